/*
 * Sends error messages to Android's log and builds a "class.method" tag, e.g. Logger.class with
 * "e" gives com.landelio.util.Logger.e.
 */
package com.landelio.util;

import android.util.Log;

public class Logger {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static String getClassPath(Class<?> cls, String method) {
        return cls.getName() + "." + method;
    }
}
