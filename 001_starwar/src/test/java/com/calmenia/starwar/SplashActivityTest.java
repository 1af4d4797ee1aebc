/*
 * Checks the app's start flow under Robolectric: the manifest's launcher activity must be
 * SplashActivity, and once its queued tasks have run, a first start shows a consent dialog while a
 * later start opens MainActivity at once. Each test goes through launchAndEndSplash, then acts on
 * the dialog and checks three results: the "base" preferences file, the next started activity, and
 * whether the process was killed. The tests treat the "isFirstStart" key in "base" as the only
 * state between runs: absent means a first start, false means consent was given.
 */
package com.calmenia.starwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;

import com.qk.game.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;
    private SharedPreferences base;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Starting an activity that the manifest does not declare then fails, as on a device.
        shadowOf(app).checkActivities(true);
        // Opened with the same file name and mode the app writes, so the assertions see the app's
        // own writes.
        base = app.getSharedPreferences("base", Context.MODE_PRIVATE);
    }

    /** Launches the manifest's launcher activity and lets the splash time pass. */
    private SplashActivity launchAndEndSplash() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails here if the manifest's launcher entry points anywhere else.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The dialog must not exist while the splash is still running, before its delayed task has
        // fired.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Moves the paused main looper's clock past every posted delayed task, including the
        // splash timer, so the splash ends without real waiting.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        return splash;
    }

    private void assertGameStarted(SplashActivity splash) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so a
        // second call sees the next one or null.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private void assertNothingWrittenNorStarted(SplashActivity splash) {
        assertFalse(base.contains("isFirstStart"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void firstStartAsksForConsentAfterTheSplash() {
        launchAndEndSplash();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("隐私协议", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("隐私政策"));
        assertEquals("拒绝", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("同意", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // A dialog that cannot be cancelled is dismissed only by its buttons; the back test checks
        // this from the user's side.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void agreeSavesConsentAndStartsTheGame() {
        SplashActivity splash = launchAndEndSplash();

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click may post work to the main looper, and a paused looper runs it only when it is
        // told to idle.
        shadowOf(Looper.getMainLooper()).idle();

        // The default of true means false can only come from a stored value.
        assertFalse(base.getBoolean("isFirstStart", true));
        assertGameStarted(splash);
    }

    @Test
    public void refuseKillsTheProcessAndWritesNothing() {
        SplashActivity splash = launchAndEndSplash();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // ShadowProcess records the kill instead of ending the test's JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNothingWrittenNorStarted(splash);
    }

    @Test
    public void backLeavesTheDialogShowingWithoutConsentOrGame() {
        SplashActivity splash = launchAndEndSplash();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertNothingWrittenNorStarted(splash);
        assertFalse(splash.isFinishing());
    }

    @Test
    public void laterStartGoesStraightToTheGame() {
        // commit writes the value before the activity is launched, so the splash sees a later
        // start.
        base.edit().putBoolean("isFirstStart", false).commit();

        SplashActivity splash = launchAndEndSplash();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertGameStarted(splash);
    }
}
