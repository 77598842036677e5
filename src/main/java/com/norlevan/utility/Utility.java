/*
 * Static helpers that log a debug line under the tag "AppsFeature" (a null message logs as "null")
 * and show a short toast.
 */
package com.norlevan.utility;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class Utility {

    public static void log(String message) {
        Log.d("AppsFeature", String.valueOf(message));
    }

    public static void toast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
