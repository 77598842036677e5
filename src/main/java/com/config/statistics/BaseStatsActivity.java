/*
 * Base activity that gives every subclass a statistics tracker. onCreate builds a StatsSuperClass
 * seeded from the launching intent's extras, and onResume and onDestroy pass through to it after
 * the framework's own handling. Each StatsInterface method forwards to that tracker, returning
 * null or a new empty model while it does not exist yet. Subclasses must call super.onCreate
 * before any statistics call, or their calls are dropped.
 */
package com.config.statistics;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseStatsActivity extends AppCompatActivity implements StatsInterface {

    /**
     * Created in onCreate and shared by every forwarding method below.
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
        // The extras may carry a model stored under the tracker's key by a previous screen; when
        // absent, the tracker falls back to the LastStats store.
        superClass = new StatsSuperClass(this);
        superClass.onCreate(getIntent().getExtras());
    }

    @Override
    protected void onResume() {
        // The framework's onResume runs first, then the tracker re-saves its trail unless that was
        // disabled.
        super.onResume();
        if (superClass != null) {
            superClass.onResume();
        }
    }

    @Override
    public Intent getIntent() {
        // Only defers to the framework and adds no behaviour.
        return super.getIntent();
    }

    @Override
    protected void onDestroy() {
        // The tracker clears the LastStats store here only if setEnableOnDestroyMethod was called
        // earlier.
        super.onDestroy();
        if (superClass != null) {
            superClass.onDestroy();
        }
    }

    @Override
    public StatisticsLevel getStatisticsLevel(int id, String screenName) {
        return new StatisticsLevel(id, screenName);
    }

    @Override
    public String getStatistics() {
        // Asks for the encoded form; pass false to get plain JSON.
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
