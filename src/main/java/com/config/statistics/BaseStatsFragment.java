/*
 * Fragment version of the stats base activities. The tracker is built in onCreate, using the host
 * activity as its context and the fragment's arguments in place of intent extras, and is then
 * driven by onResume and onDestroy. Each StatsInterface call forwards to it, returning null or a
 * new empty model while it does not exist.
 */
package com.config.statistics;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class BaseStatsFragment extends Fragment implements StatsInterface {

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached to its activity by onCreate, so the tracker reads preferences
        // and the package name through it.
        superClass = new StatsSuperClass(getActivity());
        // The arguments play the role of intent extras: a model stored under the tracker's key
        // seeds the trail, and otherwise the LastStats store is used.
        superClass.onCreate(getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (superClass != null) {
            superClass.onResume();
        }
    }

    @Override
    public void onDestroy() {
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
