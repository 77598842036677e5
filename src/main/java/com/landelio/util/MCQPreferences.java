/*
 * Wraps one private SharedPreferences file, mcq_sdk_preferences, with typed getters and setters.
 * Every call looks the file up again through the given context.
 */
package com.landelio.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own settings: database name and version, privacy-policy url and the login detail.
 */
public class MCQPreferences {

    private static SharedPreferences get(Context context) {
        // MODE_PRIVATE keeps the file to this app, and Android hands back the same cached instance
        // for the same name.
        return context.getSharedPreferences("mcq_sdk_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    /**
     * apply() updates memory at once and writes to disk later, so a following get sees the value
     * before it reaches disk.
     */
    public static void setString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return get(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    /**
     * An absent key reads as false.
     */
    public static boolean getBoolean(Context context, String key) {
        return get(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }
}
