/*
 * Stores the night-mode flag in the default shared preferences and applies it through
 * AppCompatDelegate; BaseApplication reapplies the stored flag at start.
 */
package com.helper.util;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * The day/night choice: kept in the default preferences and applied to every screen.
 */
public class DayNightPreference {

    private static final String NIGHT_MODE = "night_mode";

    public static boolean isNightModeEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(NIGHT_MODE, false);
    }

    public static void setNightMode(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(NIGHT_MODE, enabled).apply();
        // Applies to the whole process, and only YES or NO are ever chosen, so following the
        // system setting is never selected.
        AppCompatDelegate.setDefaultNightMode(enabled ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
