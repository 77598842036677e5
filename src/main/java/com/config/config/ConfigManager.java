package com.config.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.config.util.EncryptData;
import com.config.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.helper.util.GsonParser;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Loads the app's config (the host-alias map) from the config server whose address
 * ConfigPreferences holds, and runs the app's requests against the host an alias names.
 */
public class ConfigManager {

    public static final int TYPE_GET = 0;
    public static final int TYPE_POST = 1;
    private static final String CONFIG_ENDPOINT = "get-app-config";

    /**
     * Result of a request, on the main thread: the reply body, or a reason when status is false.
     */
    public interface OnNetworkCall {
        void onComplete(boolean status, String data);
    }

    interface ApiConfig {
        @GET
        Call<ResponseBody> getData(@Url String endpoint, @QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST
        Call<ResponseBody> postData(@Url String endpoint, @FieldMap Map<String, String> params);
    }

    private static ConfigManager instance;

    private final Context context;
    private final String securityCode;
    private final boolean isDebug;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final Map<String, ApiConfig> clients = new ConcurrentHashMap<>();
    private volatile String uuidEnc;
    private volatile boolean isSecurityCodeEnc;
    private volatile Map<String, String> hostAlias = Collections.emptyMap();
    private volatile boolean configLoaded;
    private volatile String appLevelStats;

    private ConfigManager(Context context, String securityCode, String uuidEnc, boolean isDebug) {
        this.context = context.getApplicationContext();
        this.securityCode = securityCode;
        this.uuidEnc = uuidEnc;
        this.isDebug = isDebug;
        // The aliases of the last start serve until this start loads the config again.
        applyConfig(ConfigPreferences.getConfig(this.context));
    }

    /**
     * The instance, or null before getInstance(Context, ...) made it.
     */
    public static ConfigManager getInstance() {
        return instance;
    }

    public static synchronized ConfigManager getInstance(Context context, String securityCode, String uuidEnc, boolean isDebug) {
        // One instance per application (a test host starts a new application per test).
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new ConfigManager(context, securityCode, uuidEnc, isDebug);
        return instance;
    }

    public static Gson getGson() {
        return GsonParser.getGson();
    }

    public boolean isEnableStatistics() {
        return ConfigPreferences.isEnableStatistics(context);
    }

    /**
     * The current screen's statistics trail, sent with each request while statistics are enabled.
     */
    public void setAppLevelStats(String appLevelStats) {
        this.appLevelStats = appLevelStats;
    }

    /**
     * Whether the security code goes out encoded rather than plain.
     */
    public void setSecurityCodeEnc(boolean isSecurityCodeEnc) {
        this.isSecurityCodeEnc = isSecurityCodeEnc;
        clients.clear();
    }

    /**
     * The encrypted UUID sent with each request; it is empty until the remote config has come.
     */
    public void setSecurityCodeEnc(String uuidEnc) {
        this.uuidEnc = uuidEnc;
        clients.clear();
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }

    public Map<String, String> getHostAlias() {
        return hostAlias;
    }

    public void loadConfig() {
        Map<String, String> params = new HashMap<>();
        params.put("pkg", context.getPackageName());
        request(ConfigPreferences.getConfigUrl(context), TYPE_GET, CONFIG_ENDPOINT, params, (status, data) -> {
            if (status && applyConfig(data)) {
                ConfigPreferences.setConfig(context, data);
                configLoaded = true;
            } else {
                Logger.d("loadConfig failed: " + data);
            }
        });
    }

    /**
     * Reads {"enable_statistics": bool, "host_alias": {alias: base url}}; false when it is not that.
     */
    private boolean applyConfig(String json) {
        if (TextUtils.isEmpty(json)) return false;
        try {
            JsonObject config = JsonParser.parseString(json).getAsJsonObject();
            Map<String, String> aliases = getGson().fromJson(config.get("host_alias"), new TypeToken<Map<String, String>>() {
            }.getType());
            if (aliases == null) return false;
            hostAlias = Collections.unmodifiableMap(aliases);
            ConfigPreferences.setEnableStatistics(context, config.has("enable_statistics") && config.get("enable_statistics").getAsBoolean());
            return true;
        } catch (RuntimeException e) {
            Logger.d("applyConfig: " + e);
            return false;
        }
    }

    /**
     * Sends params to endpoint on the host that hostAlias names (type TYPE_GET or TYPE_POST). An
     * unknown alias, a transport failure or a reply other than 2xx report false.
     */
    public void getData(int type, String hostAlias, String endpoint, Map<String, String> params, OnNetworkCall callback) {
        String host = hostAlias != null ? this.hostAlias.get(hostAlias) : null;
        if (TextUtils.isEmpty(host)) {
            mainThread.post(() -> callback.onComplete(false, "Unknown host alias: " + hostAlias));
            return;
        }
        Map<String, String> values = params != null ? new HashMap<>(params) : new HashMap<>();
        if (!TextUtils.isEmpty(appLevelStats) && isEnableStatistics()) values.put("stats", appLevelStats);
        request(host, type, endpoint, values, callback);
    }

    private void request(String host, int type, String endpoint, Map<String, String> params, OnNetworkCall callback) {
        Call<ResponseBody> call;
        try {
            ApiConfig api = getClient(host);
            call = type == TYPE_POST ? api.postData(endpoint, params) : api.getData(endpoint, params);
        } catch (IllegalArgumentException e) {
            mainThread.post(() -> callback.onComplete(false, e.getMessage()));
            return;
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        callback.onComplete(true, response.body().string());
                    } else {
                        callback.onComplete(false, "HTTP " + response.code());
                    }
                } catch (IOException e) {
                    callback.onComplete(false, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onComplete(false, t.getMessage());
            }
        });
    }

    private ApiConfig getClient(String host) {
        ApiConfig api = clients.get(host);
        if (api == null) {
            String code = isSecurityCodeEnc ? EncryptData.encode(securityCode) : securityCode;
            api = RetrofitGenerator.getClient(host, code, uuidEnc, isDebug).create(ApiConfig.class);
            clients.put(host, api);
        }
        return api;
    }
}
