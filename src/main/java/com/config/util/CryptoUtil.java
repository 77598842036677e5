package com.config.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.config.config.ConfigPreferences;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The install's UUID, plain and encrypted. The encrypted form is sent with every request; it is
 * made with the key the remote config gives, so it stays empty until the remote config has come.
 */
public class CryptoUtil {

    private static final String KEY_UUID_KEY = "uuid_encrypt_key";
    private static final long CACHE_EXPIRATION = 3600;

    public interface onRemoteConfigLoad {
        void onRemoteConfigLoad();
    }

    /**
     * Made once per install.
     */
    public static synchronized String getUuidSimple(Context context) {
        String uuid = ConfigPreferences.getUuid(context);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            ConfigPreferences.setUuid(context, uuid);
        }
        return uuid;
    }

    public static String getUuidEncrypt(Context context) {
        return ConfigPreferences.getUuidEncrypt(context);
    }

    /**
     * Fetches the remote config, keeps the UUID encrypted with its key (the package name when it
     * gives none) and then calls back on the main thread.
     */
    public static void initRemoteConfig(Context context, onRemoteConfigLoad callback) {
        Context appContext = context.getApplicationContext();
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetch(CACHE_EXPIRATION).addOnCompleteListener(task -> {
            if (task.isSuccessful()) remoteConfig.activateFetched();
            String key = remoteConfig.getString(KEY_UUID_KEY);
            String encrypted = encrypt(getUuidSimple(appContext), TextUtils.isEmpty(key) ? appContext.getPackageName() : key);
            if (encrypted != null) ConfigPreferences.setUuidEncrypt(appContext, encrypted);
            if (callback != null) callback.onRemoteConfigLoad();
        });
    }

    private static String encrypt(String text, String key) {
        try {
            byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.d("encrypt: " + e);
            return null;
        }
    }
}
