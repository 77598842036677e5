package com.config.statistics;

/**
 * What a screen offers for its statistics trail; BaseStatsActivity, BaseStatsAdsActivity,
 * BaseStatsFragment and AppStatistics forward it to a StatsSuperClass.
 */
public interface StatsInterface {

    StatisticsModel getStatisticsModel();

    StatsSuperClass getSuperClass();

    StatisticsLevel getStatisticsLevel(int id, String screenName);

    String getStatistics();

    String getStatistics(boolean isEncode);

    String getStatisticsWithoutMaintainState(StatisticsLevel statisticsLevel, String levelType);

    void addNewStatistics(StatisticsLevel statisticsLevel);

    void addStatistics(StatisticsLevel statisticsLevel);

    void addStatisticsContent(StatisticsLevel statisticsLevel);

    void addStatistics(StatisticsLevel statisticsLevel, String levelType);

    void setEnableOnDestroyMethod();

    void setDisableOnResumeMethod();
}
