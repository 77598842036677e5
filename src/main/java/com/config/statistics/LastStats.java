package com.config.statistics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last saved trail, kept across screens and starts, so the next screen continues it.
 */
public class LastStats {

    private static final String KEY_LAST_STATS = "last_stats";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("config_statistics", Context.MODE_PRIVATE);
    }

    /**
     * Never null: an empty model when nothing is saved.
     */
    public static StatisticsModel getLastStats(Context context) {
        String json = getPreferences(context).getString(KEY_LAST_STATS, null);
        StatisticsModel model = json != null ? StatsJsonCreator.fromJson(json) : null;
        return model != null ? model : new StatisticsModel();
    }

    public static void setLastStats(Context context, StatisticsModel model) {
        getPreferences(context).edit().putString(KEY_LAST_STATS, StatsJsonCreator.toJson(model)).apply();
    }

    public static void clear(Context context) {
        getPreferences(context).edit().remove(KEY_LAST_STATS).apply();
    }
}
