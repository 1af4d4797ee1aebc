/*
 * Launches whatever class the manifest names as its launcher activity and runs the main looper's
 * posted tasks. It then prints either the showing dialog's title and button labels or the class of
 * the activity started next. It asserts nothing; the printed lines are its only output.
 */
package com.calmenia.starwar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app, run by name (see README): does the launcher's part, lets the splash time pass
 * and prints what is then on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        System.out.println("launched: " + splash.getClass().getName());
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog is null when no dialog was built during the run.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle());
            System.out.println("buttons: " + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText()
                    + " | " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        } else {
            // If no dialog is showing and no activity was started, the null intent ends the run
            // with a NullPointerException.
            System.out.println("started: " + shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
