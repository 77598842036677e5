/*
 * Lets an activity that does not extend the stats base classes take part in statistics tracking.
 * It owns a StatsSuperClass and forwards each StatsInterface call to it. The host must call
 * onCreate first, then onResume and onDestroy from its matching lifecycle callbacks. Until
 * onCreate has run with an activity that has an intent, reads return null or a new empty model,
 * and every add or setter call is dropped.
 */
package com.config.statistics;

import android.app.Activity;

public class AppStatistics implements StatsInterface{

    /**
     * Null until onCreate succeeds. Each forwarding method checks it, so earlier calls do nothing
     * instead of failing.
     */
    private StatsSuperClass superClass;

    public AppStatistics() {
    }

    @Override
    public StatisticsModel getStatisticsModel() {
        if (superClass != null){
            return superClass.getStatisticsModel();
        }
        return new StatisticsModel();
    }
    @Override
    public StatsSuperClass getSuperClass() {
        return superClass;
    }

    public void onCreate(Activity activity) {
        // Without an intent no delegate is made and the object stays inert. Null extras are still
        // accepted, and the delegate then starts from the LastStats store.
        if (activity.getIntent() != null) {
            superClass = new StatsSuperClass(activity);
            superClass.onCreate(activity.getIntent().getExtras());
        }
    }

    public void onResume() {
        if (superClass != null) {
            // Forwarded so the delegate can re-save its trail when the activity returns, unless
            // setDisableOnResumeMethod was called.
            superClass.onResume();
        }
    }

    public void onDestroy() {
        if (superClass != null) {
            superClass.onDestroy();
        }
    }

    @Override
    public StatisticsLevel getStatisticsLevel(int id, String screenName) {
        // Built directly without the delegate, so this works even before onCreate.
        return new StatisticsLevel(id, screenName);
    }

    @Override
    public String getStatistics() {
        // The no-argument form asks for the encoded output.
        return getStatistics(true);
    }

    @Override
    public String getStatistics(boolean isEncode) {
        if (superClass == null)
            return null;
        return superClass.getStatistics(isEncode);
    }

    @Override
    public String getStatisticsWithoutMaintainState(StatisticsLevel statisticsLevel, String levelType) {
        if (superClass == null)
            return null;
        return superClass.getStatisticsWithoutMaintainState(statisticsLevel,levelType);
    }

    @Override
    public void addNewStatistics(StatisticsLevel statisticsLevel) {
        if (superClass != null) {
            superClass.addNewStatistics(statisticsLevel);
        }
    }

    @Override
    public void addStatistics(StatisticsLevel statisticsLevel) {
        if (superClass != null) {
            superClass.addStatistics(statisticsLevel);
        }
    }

    @Override
    public void addStatisticsContent(StatisticsLevel statisticsLevel) {
        if (superClass != null) {
            superClass.addStatisticsContent(statisticsLevel);
        }
    }

    @Override
    public void addStatistics(StatisticsLevel statisticsLevel, String levelType) {
        if (superClass != null) {
            superClass.addStatistics(statisticsLevel, levelType);
        }
    }

    @Override
    public void setEnableOnDestroyMethod() {
        if (superClass != null) {
            superClass.setEnableOnDestroyMethod();
        }
    }

    @Override
    public void setDisableOnResumeMethod() {
        if (superClass != null) {
            superClass.setDisableOnResumeMethod();
        }
    }
}
