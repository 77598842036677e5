/*
 * Builds a Retrofit client for one base URL. An interceptor adds the security-code and uuid
 * headers to each request when their values are non-empty, and callbacks run through a main-thread
 * Handler. The header values are fixed when the client is built, which is why ConfigManager clears
 * its per-host cache when either value changes.
 */
package com.config.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.config.util.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients that send the app's security code and encrypted UUID with every request and
 * report results on the main thread.
 */
public class RetrofitGenerator {

    public static final String HEADER_SECURITY_CODE = "security-code";
    public static final String HEADER_UUID = "uuid";

    /**
     * Each client comes from newBuilder on this one instance, so all clients share its connection
     * pool and threads.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    public static Retrofit getClient(String baseUrl, String securityCode, String uuidEnc, boolean isDebug) {
        OkHttpClient client = BASE_CLIENT.newBuilder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            if (!TextUtils.isEmpty(securityCode)) request.header(HEADER_SECURITY_CODE, securityCode);
            if (!TextUtils.isEmpty(uuidEnc)) request.header(HEADER_UUID, uuidEnc);
            if (isDebug) Logger.d(chain.request().method() + " " + chain.request().url());
            return chain.proceed(request.build());
        }).build();
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
