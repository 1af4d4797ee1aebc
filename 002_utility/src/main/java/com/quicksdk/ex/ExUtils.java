package com.quicksdk.ex;

import android.util.Log;

/**
 * 异常工具
 */
public class ExUtils {

    /**
     * Logs a caught exception with its stack trace under the tag "quick".
     */
    public static void printThrowableInfo(Throwable t) {
        Log.e("quick", "Exception: " + t.toString(), t);
    }
}
