/*
 * Writes messages to logcat under one fixed tag, at info or debug level; a null message logs as
 * "null".
 */
package com.fennerel.baozhi.helper;

import android.util.Log;

public class Logger {

    private static final String TAG = "BaoZhi";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
