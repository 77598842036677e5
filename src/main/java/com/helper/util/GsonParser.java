/*
 * Converts objects to and from JSON with Gson, reading and writing only fields marked @Expose and
 * writing nulls explicitly. Each conversion builds its own Gson, so the shared instance from
 * getGson is not used by them. Failures are printed, not thrown.
 */
package com.helper.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public class GsonParser {
    public static Gson getGson() {
        if (gson == null) gson = new Gson();
        return gson;
    }

    private static Gson gson = new Gson();

    /**
     * Returns an empty string if serialization throws.
     */
    public static <T>String toJson(Object object,TypeToken<T> type){
        String json = "";
        try {
            final Gson g = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .serializeNulls()
                    .create();
            json = g.toJson(object,type.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns null on malformed JSON or any other failure, so a null result can mean either
     * failure or JSON null.
     */
    public static <T>T fromJson(String json, TypeToken<T> typeToken){
        try {
            final Gson g = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .serializeNulls()
                    .create();
            return g.fromJson(json,typeToken.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
