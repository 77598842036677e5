/*
 * Converts a StatisticsModel to and from JSON with Gson, including only fields marked with @Expose
 * and writing null fields explicitly. Any failure is printed and turned into an empty string when
 * writing or null when parsing, so callers never see an exception.
 */
package com.config.statistics;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public class StatsJsonCreator {


    public static String toJson(StatisticsModel statisticModel) {
        return toJson(statisticModel, new TypeToken<StatisticsModel>() {
        });
    }
    public static StatisticsModel fromJson(String json) {
        return fromJson(json, new TypeToken<StatisticsModel>() {
        });
    }


    public static <T> String toJson(Object object, TypeToken<T> type) {
        Gson gson = null;
        try {
            // A new Gson is built on every call with the same settings in both directions, so a
            // round trip keeps the same set of fields.
            gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
            return gson.toJson(object, type.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static <T> T fromJson(String json, TypeToken<T> type) {
        Gson gson = null;
        try {
            gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
            // Malformed or mismatched JSON ends in the catch block and returns null.
            return gson.fromJson(json, type.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
