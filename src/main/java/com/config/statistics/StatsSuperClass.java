/*
 * Keeps a per-screen trail of statistics levels and mirrors it to the LastStats store and to the
 * app-wide ConfigManager value. onCreate seeds the trail from a model passed in extras or from the
 * LastStats store, then stamps it with app details. Later add, remove and onResume calls change or
 * re-save the trail through updateLastStats. Levels are numbered by position from 1, each id may
 * appear once, and there is at most one content level, never first. Output is the model's JSON,
 * optionally passed through EncryptData.encode, and is null when statistics are disabled or the
 * trail is empty.
 */
package com.config.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.config.util.ConfigUtil;
import com.config.util.CryptoUtil;
import com.config.util.EncryptData;

public class StatsSuperClass implements StatsInterface {

    private static final String KEY_STATISTICS = "statistics";
    private final Context context;
    /**
     * Set by setEnableOnDestroyMethod; makes onDestroy wipe the LastStats store.
     */
    private boolean isClearLastSavedData = false;
    /**
     * Set by setDisableOnResumeMethod; stops onResume from re-saving this trail over the LastStats
     * store.
     */
    private boolean isDisableOnResumeMethod = false;
    private StatisticsModel statisticsModel;

    @Override
    public StatisticsModel getStatisticsModel() {
        if (statisticsModel != null){
            return statisticsModel.getClone();
        }
        return new StatisticsModel();
    }

    @Override
    public StatsSuperClass getSuperClass() {
        return this;
    }

    public StatsSuperClass(Context context) {
        this.context=context;
    }


    public void onCreate(Bundle extras) {
        // A model passed under the statistics key wins and is saved at once. Otherwise an existing
        // trail is kept, and only a null one is loaded from the LastStats store.
        if (extras != null && extras.getSerializable(KEY_STATISTICS) instanceof StatisticsModel) {
            statisticsModel = ((StatisticsModel) extras.getSerializable(KEY_STATISTICS)).getClone();
            updateLastStats();
        } else {
            if (statisticsModel==null){
                statisticsModel =LastStats.getLastStats(context).getClone();
            }
        }
        // Runs on both paths, so package name, version, type, uuid and timestamp are refreshed on
        // every onCreate.
        addMoreDetails();
    }

    public void onResume() {
        if (!isDisableOnResumeMethod)
            updateLastStats();
    }

    public void attachStatsModel(Intent intent) {
        if (intent != null) {
            // Stores the current trail under the same key onCreate reads, so a screen started with
            // this intent begins from it.
            intent.putExtra(KEY_STATISTICS, statisticsModel);
        }
    }

    public void onDestroy() {
        if (isClearLastSavedData)
            LastStats.clear(context);
    }

    public StatisticsLevel getStatisticsLevel(int id, String screenName) {
        return new StatisticsLevel(id, screenName);
    }

    @Override
    public String getStatistics() {
        return getStatistics(true);
    }

    public String getStatistics(boolean isEncode) {
        // A disabled preference and an empty trail both give null rather than empty JSON.
        if (!ConfigPreferences.isEnableStatistics(context)) return null;
        if (statisticsModel != null && statisticsModel.getLevels().size() != 0) {
            if (isEncode) {
                return EncryptData.encode(StatsJsonCreator.toJson(statisticsModel));
            } else {
                return StatsJsonCreator.toJson(statisticsModel);
            }
        } else {
            return null;
        }

    }

    public String getStatisticsWithoutMaintainState(StatisticsLevel statisticsLevel, String levelType) {
        if (!ConfigPreferences.isEnableStatistics(context)) return null;
        // The result is built from the LastStats store plus the given level. Nothing here calls
        // setLastStats, and isMaintainState is false, so a rejected content level clears nothing.
        StatisticsModel model = LastStats.getLastStats(context).getClone();

        if (model != null && model.getLevels().size() != 0) {
            if (isValidData(statisticsLevel, levelType, false)) {
                // The level number is its position plus one: with two saved levels, the new one
                // becomes level 3.
                statisticsLevel.setLevel(model.getLevels() != null ? model.getLevels().size() + 1 : 0);
                statisticsLevel.setLevelType(levelType);
                model.getLevels().add(statisticsLevel);
                // Details are stamped only when the saved model has no application id.
                if (TextUtils.isEmpty(model.getApplicationId())) {
                    addMoreDetails(model);
                }
            }
            // Always encoded, unlike getStatistics(false).
            return EncryptData.encode(StatsJsonCreator.toJson(model));
        } else {
            return null;
        }
    }

    public void addNewStatistics(StatisticsLevel statisticsLevel) {
        // Starts a fresh trail: the saved stats and current levels are dropped first, so a valid
        // level becomes level 1.
        LastStats.clear(context);
        if (statisticsModel != null && statisticsModel.getLevels() != null)
            statisticsModel.getLevels().clear();
        addStatistics(statisticsLevel, "category");

    }

    public void addStatistics(StatisticsLevel statisticsLevel) {
        addStatistics(statisticsLevel, "category");
    }

    public void addStatisticsContent(StatisticsLevel statisticsLevel) {
        addStatistics(statisticsLevel, "content");
    }

    public void addStatistics(StatisticsLevel statisticsLevel, String levelType) {
        if (statisticsModel != null) {
            if (isValidData(statisticsLevel, levelType, true)) {
                // For example, with levels 1 and 2 present, the new level gets 3.
                statisticsLevel.setLevel(statisticsModel.getLevels() != null ? statisticsModel.getLevels().size() + 1 : 0);
                statisticsLevel.setLevelType(levelType);
                statisticsModel.getLevels().add(statisticsLevel);
            }
        }
        // Saves even when the level was rejected, so a content rejection that cleared the trail is
        // saved as empty.
        updateLastStats();
    }

    private void addMoreDetails() {
        addMoreDetails(statisticsModel);
    }

    private void addMoreDetails(StatisticsModel model) {
        if (model != null) {
            model.setApplicationId(context.getPackageName());
            model.setVersion(1);
            model.setStatsType(1);
            model.setUuid(CryptoUtil.getUuidSimple(context));
            model.setTimestamp(ConfigUtil.getCurrentTimeStamp());

        }
    }

    private boolean isValidData(StatisticsLevel statisticsLevel, String levelType, boolean isMaintainState) {
        // Rejected when statistics are disabled, when there is no trail, when the level is null,
        // or when its id is 0.
        if (ConfigPreferences.isEnableStatistics(context) && statisticsModel != null && statisticsLevel != null && statisticsLevel.getId()!=0) {
            // For example, with the trail [category 5, content 9]: content 12 is rejected as a
            // second content level, category 5 as a duplicate id, and category 7 is accepted.
            boolean isDuplicateCategory = false;
            boolean isDuplicateContent = false;
            // For content, both flags are gathered over the whole trail; for other types the scan
            // stops at the first matching id.
            for (StatisticsLevel level : statisticsModel.getLevels()) {
                if (levelType.equalsIgnoreCase("content")) {
                    if (level.getLevelType().equalsIgnoreCase("content"))
                        isDuplicateContent = true;
                    if (level.getId()==statisticsLevel.getId())
                        isDuplicateCategory = true;
                } else {
                    if (level.getId()==statisticsLevel.getId()) {
                        isDuplicateCategory = true;
                        break;
                    }
                }
            }

            // A content level is rejected, and when maintaining state the whole trail is cleared,
            // when one content level already exists or the trail is empty. Otherwise any level
            // whose id is already present is rejected.
            if (levelType.equalsIgnoreCase("content") && (isDuplicateContent || statisticsModel.getLevels().size() == 0)) {
                if (isMaintainState) {
                    if (statisticsModel!=null) statisticsModel.getLevels().clear();
                    LastStats.clear(context);
                }
                return false;
            } else {
                if (isDuplicateCategory) return false;
                else return true;
            }
        } else {
            // Invalid content input also clears the saved stats when maintaining state.
            if (isMaintainState && levelType.equalsIgnoreCase("content")) {
                LastStats.clear(context);
            }
            return false;
        }

    }

    public void removeLastStatistics() {
        if (statisticsModel != null && statisticsModel.getLevels().size() > 0) {
            // Removing only from the end keeps the numbers of the remaining levels equal to their
            // positions.
            statisticsModel.getLevels().remove(statisticsModel.getLevels().size() - 1);
        }
        // Saves even when there was nothing to remove.
        updateLastStats();
    }

    private void updateLastStats() {
        // When statistics are disabled, nothing is saved or published.
        if (ConfigPreferences.isEnableStatistics(context)) {
            if (statisticsModel != null) {
                LastStats.setLastStats(context, statisticsModel.getClone());

            }
            // Publishes the encoded form, which is null for an empty trail.
            if (ConfigManager.getInstance() != null)
                ConfigManager.getInstance().setAppLevelStats(getStatistics());
        }

    }


    public void setEnableOnDestroyMethod() {
        isClearLastSavedData = true;
    }

    public void setDisableOnResumeMethod() {
        isDisableOnResumeMethod = true;
    }
}
