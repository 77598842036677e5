package com.config.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the config library. The config server address is the one address the app reads
 * first; every other host comes from the host aliases that server gives.
 */
public class ConfigPreferences {

    /**
     * Shipped default of the config server address: this machine, where the replacement server runs.
     */
    public static final String DEFAULT_CONFIG_URL = "http://127.0.0.1:8080/";

    private static final String KEY_CONFIG_URL = "config_url";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_ENABLE_STATISTICS = "enable_statistics";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_UUID_ENCRYPT = "uuid_encrypt";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("config_preferences", Context.MODE_PRIVATE);
    }

    public static String getConfigUrl(Context context) {
        return getPreferences(context).getString(KEY_CONFIG_URL, DEFAULT_CONFIG_URL);
    }

    public static void setConfigUrl(Context context, String url) {
        getPreferences(context).edit().putString(KEY_CONFIG_URL, url).apply();
    }

    public static boolean isEnableStatistics(Context context) {
        return getPreferences(context).getBoolean(KEY_ENABLE_STATISTICS, false);
    }

    static void setEnableStatistics(Context context, boolean enable) {
        getPreferences(context).edit().putBoolean(KEY_ENABLE_STATISTICS, enable).apply();
    }

    /**
     * The last config the server gave, so the host aliases are known before this start loads it.
     */
    static String getConfig(Context context) {
        return getPreferences(context).getString(KEY_CONFIG, null);
    }

    static void setConfig(Context context, String config) {
        getPreferences(context).edit().putString(KEY_CONFIG, config).apply();
    }

    public static String getUuid(Context context) {
        return getPreferences(context).getString(KEY_UUID, null);
    }

    public static void setUuid(Context context, String uuid) {
        getPreferences(context).edit().putString(KEY_UUID, uuid).apply();
    }

    public static String getUuidEncrypt(Context context) {
        return getPreferences(context).getString(KEY_UUID_ENCRYPT, "");
    }

    public static void setUuidEncrypt(Context context, String uuidEncrypt) {
        getPreferences(context).edit().putString(KEY_UUID_ENCRYPT, uuidEncrypt).apply();
    }
}
