/*
 * Writes debug messages to logcat under one fixed tag.
 */
package com.config.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "config";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
