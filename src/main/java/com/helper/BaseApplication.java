package com.helper;

import android.app.Application;

import com.helper.util.DayNightPreference;

/**
 * Base of the app's Application: applies the stored day/night choice before any screen opens.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DayNightPreference.setNightMode(this, DayNightPreference.isNightModeEnabled(this));
    }
}
