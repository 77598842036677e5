/*
 * Gives activities built on PageAdsAppCompactActivity the same statistics tracking as the plain
 * base activity. onCreate creates a StatsSuperClass from the intent extras, onResume and onDestroy
 * forward to it after the superclass runs, and every StatsInterface call is delegated to it.
 * Before onCreate, reads return null or a new empty model and writes are ignored.
 */
package com.config.statistics;

import android.os.Bundle;

import com.midanix.PageAdsAppCompactActivity;

public class BaseStatsAdsActivity extends PageAdsAppCompactActivity implements StatsInterface {

    /**
     * Set once in onCreate; the null checks below guard calls made before that.
     */
    private StatsSuperClass superClass;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, so any statistics call made inside the superclass's own
        // onCreate is still dropped.
        superClass = new StatsSuperClass(this);
        // A model passed under the tracker's key in the extras seeds this screen's trail.
        superClass.onCreate(getIntent().getExtras());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (superClass != null) {
            superClass.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (superClass != null) {
            // Wipes the LastStats store only after setEnableOnDestroyMethod.
            superClass.onDestroy();
        }
    }

    @Override
    public StatisticsLevel getStatisticsLevel(int id, String screenName) {
        return new StatisticsLevel(id, screenName);
    }

    @Override
    public String getStatistics() {
        // Asks for the encoded form by default.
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
