/*
 * Keeps the app's rating state in one private preferences file per package. It stores the
 * installation and last usage dates as formatted strings, plus flags for the first install check,
 * a submitted rating and show-only-once. The constructor writes each date only when its key is
 * absent, so dates set on first run survive later launches. All writes use apply() and are
 * asynchronous.
 */
package com.norlevan.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * The rating state of the app, in the preferences file "<package>.apps.feature". The installation
 * and last usage dates are set on first use.
 */
public class UserPreference {

    private static final String INSTALLATION_DATE = "installation_date";
    private static final String LAST_USAGE_DATE = "last_usage_date";
    private static final String FIRST_INSTALL_CHECK = "first_install_check";
    private static final String RATING_SUBMITTED = "rating_submitted";
    private static final String RATING_SHOW_ONLY_ONCE = "rating_show_only_once";
    private final SharedPreferences preferences;

    public UserPreference(Context context, String packageName) {
        preferences = context.getSharedPreferences(packageName + ".apps.feature", Context.MODE_PRIVATE);
        // Keeps an existing install date; reInitializeInstallationDate is the only shown call that
        // moves it.
        if (!preferences.contains(INSTALLATION_DATE))
            reInitializeInstallationDate();
        if (!preferences.contains(LAST_USAGE_DATE))
            updateLastUsageDate();
    }

    public String getCurrentDate() {
        return DateUtil.format(new Date());
    }

    public String getInstallationDate() {
        // Falls back to now, so an absent date is zero hours old in DateUtil.differenceBetween.
        return preferences.getString(INSTALLATION_DATE, getCurrentDate());
    }

    public void reInitializeInstallationDate() {
        preferences.edit().putString(INSTALLATION_DATE, getCurrentDate()).apply();
    }

    public String getLastUsageDate() {
        return preferences.getString(LAST_USAGE_DATE, getCurrentDate());
    }

    public void updateLastUsageDate() {
        preferences.edit().putString(LAST_USAGE_DATE, getCurrentDate()).apply();
    }

    public boolean isFirstInstallCheck() {
        // Reads true until false has been stored.
        return preferences.getBoolean(FIRST_INSTALL_CHECK, true);
    }

    public void setFirstInstallCheck(boolean check) {
        preferences.edit().putBoolean(FIRST_INSTALL_CHECK, check).apply();
    }

    public boolean isRatingSubmitted() {
        return preferences.getBoolean(RATING_SUBMITTED, false);
    }

    public void ratingSubmitted() {
        preferences.edit().putBoolean(RATING_SUBMITTED, true).apply();
    }

    public void setRatingShowOnlyOnce(boolean showOnlyOnce) {
        preferences.edit().putBoolean(RATING_SHOW_ONLY_ONCE, showOnlyOnce).apply();
    }
}
