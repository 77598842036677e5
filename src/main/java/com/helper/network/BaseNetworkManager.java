/*
 * Parses a server reply string with the shared Gson into the caller's Type and reports through one
 * of two callbacks. One form treats the whole reply as the data; the other reads an envelope with
 * status, message and the data under a named key.
 */
package com.helper.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.helper.util.GsonParser;

import java.lang.reflect.Type;

/**
 * Turns a server reply into objects of the given type and reports the outcome.
 */
public class BaseNetworkManager {

    public interface ParserConfigDataSimple {
        void onSuccess(Object data);

        void onFailure(Exception e);
    }

    public interface ParserConfigData {
        void onSuccess(Object data, String status, String message);

        void onFailure(Exception e);
    }

    /**
     * The whole reply is the data.
     */
    public static void parseConfigData(String json, Type type, ParserConfigDataSimple callback) {
        Object data;
        try {
            // Gson returns null for a null or empty string, so onSuccess can receive null data.
            data = GsonParser.getGson().fromJson(json, type);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        // Called outside the try, so an exception thrown by the callback is not reported again as
        // a parse failure.
        callback.onSuccess(data);
    }

    /**
     * The reply is an object {"status": .., "message": .., key: data}.
     */
    public static void parseConfigData(String json, String key, Type type, ParserConfigData callback) {
        Object data;
        String status;
        String message;
        try {
            // A reply that is not a JSON object throws here and goes to onFailure.
            JsonObject reply = JsonParser.parseString(json).getAsJsonObject();
            // A missing key makes reply.get(key) null, which Gson turns into null data rather than
            // a failure.
            data = GsonParser.getGson().fromJson(reply.get(key), type);
            status = asString(reply.get("status"));
            message = asString(reply.get("message"));
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(data, status, message);
    }

    private static String asString(JsonElement element) {
        // Missing or JSON-null fields give null, and a number gives its text, so 1 becomes "1". A
        // nested object throws, and the caller reports that as onFailure.
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
