/*
 * Fetches ad unit IDs from Firebase Remote Config, stores them in app-private SharedPreferences
 * and tells a listener when IDs are ready. startLoadingId fires the listener at once when an
 * earlier run already stored IDs, then fetches. A successful fetch activates the values, copies
 * each non-empty one into preferences and marks the first load done. It then fires the listener
 * only if it has not fired yet. The getters read from preferences, so they return null until some
 * fetch has stored a value.
 */
package com.midanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

@SuppressWarnings("unchecked")
public class AdsId {

    /**
     * UnitÃ©s d'annonces AdMob
     * Necessary for Admob Iintialization
     */
    private String bannerAdId = "banner_id";
    /**
     * These strings are used both as SharedPreferences keys and as suffixes of Remote Config keys;
     * they are not the ad IDs themselves.
     */
    private String interstitialId = "interstitial_id";
    private String nativeId = "naitve_id";
    private String FIRST_LOAD = "first_load";
    private String rewardedVideoId = "reward_id";
    private String appId = "app_id";
    /**
     * This is read once in the constructor, so it stays false for this instance even after a fetch
     * marks the first load. isAdsPreLoad() reads the live preference instead.
     */
    private boolean isAdsPreLoad;

    /**
     * Variabled used for remoteConfig
     * Configuration Ã  distance des annonces
     */
    private String packageName;
    private final FirebaseRemoteConfig remoteConfig;
    /**
     * Passed to fetch as the cache lifetime in seconds, so fetched values younger than an hour may
     * be reused without contacting the server.
     */
    long cacheExpiration = 3600;//1 hour in seconds.

    /**
     * ID for the testing purpose
     * ClÃ© de test pour les annonces
     */
    String TEST_ID_APP = "ca-app-pub-3940256099942544~3347511713";

    String TEST_ID_BANNER = "ca-app-pub-3940256099942544/6300978111";
    String TEST_ID_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
    String TEST_ID_REWARDED_VIDEO = "ca-app-pub-3940256099942544/5224354917";
    String TEST_ID_NATIVE_ADVANCED = "ca-app-pub-3940256099942544/2247696110";
    String TEST_ID_NATIVE_UNIFIED_VIDEO = "ca-app-pub-3940256099942544/1044960115";


    private Context context;
    private OnAdsLoadListener onAdsLoadListener;
    private SharedPreferences preferences;

    public AdsId(Context context, OnAdsLoadListener onAdsLoadListener, String packageName) {
        this.context = context;
        this.packageName = packageName;
        this.onAdsLoadListener = onAdsLoadListener;
        preferences = getDefaultSharedPref();

        isAdsPreLoad = preferences.getBoolean(FIRST_LOAD, false);
        remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    public boolean isAdsPreLoad() {
        return preferences.getBoolean(FIRST_LOAD, false);
    }

    /**
     * On a first run the listener fires only after a successful fetch. A failed fetch only prints
     * its stack trace, and the listener is not called.
     */
    public void startLoadingId() {
        if (isAdsPreLoad) {
            onAdsLoadListener.OnAdsLoad();
        }
        initAdsId();
    }

    public String getTEST_ID_APP() {
        return TEST_ID_APP;
    }

    public String getTEST_ID_BANNER() {
        return TEST_ID_BANNER;
    }

    public String getTEST_ID_INTERSTITIAL() {
        return TEST_ID_INTERSTITIAL;
    }

    public String getTEST_ID_REWARDED_VIDEO() {
        return TEST_ID_REWARDED_VIDEO;
    }

    public String getTEST_ID_NATIVE_ADVANCED() {
        return TEST_ID_NATIVE_ADVANCED;
    }

    /**
     * Cloud/Firebase ID loading
     * Chargement de l'identifiant Cloud / Firebase
     */
    private void initAdsId() {
        remoteConfig
                .fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Fetched values must be activated before getString returns them.
                            remoteConfig.activateFetched();
                            handleRemoteConfig(remoteConfig);
                            // This call is skipped when startLoadingId already fired the listener,
                            // so each call fires it at most once.
                            if (!isAdsPreLoad)
                                onAdsLoadListener.OnAdsLoad();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                });
    }


    public static boolean isEmptyOrNull(String adId) {
        return adId == null || TextUtils.isEmpty(adId);
    }

    interface OnAdsLoadListener {
        void OnAdsLoad();
    }

    /**
     * A key that is missing or empty in Remote Config leaves the previously stored ID in place.
     * FIRST_LOAD is set even when no key had a value, so the next instance fires the listener
     * before fetching.
     */
    private void handleRemoteConfig(FirebaseRemoteConfig remoteConfig) {
        if (!isEmptyOrNull(getString(remoteConfig, appId)))
            setAppId(getString(remoteConfig, appId));

        if (!isEmptyOrNull(getString(remoteConfig, rewardedVideoId)))
            setRewardedVideoId(getString(remoteConfig, rewardedVideoId));

        if (!isEmptyOrNull(getString(remoteConfig, bannerAdId)))
            setBannerAdId(getString(remoteConfig, bannerAdId));

        if (!isEmptyOrNull(getString(remoteConfig, interstitialId)))
            setInterstitialId(getString(remoteConfig, interstitialId));

        if (!isEmptyOrNull(getString(remoteConfig, nativeId)))
            setNativeId(getString(remoteConfig, nativeId));

        // commit writes synchronously, so the flag is stored before the listener runs.
        preferences
                .edit()
                .putBoolean(FIRST_LOAD, true)
                .commit();

    }

    private String getString(FirebaseRemoteConfig remoteConfig, String key) {
        // The package name is used with its dots turned into underscores: "com.example.app" with
        // "banner_id" gives "com_example_app_banner_id". This uses the constructor argument, not
        // context.getPackageName().
        return remoteConfig.getString(packageName.replaceAll("\\.", "_").concat("_") + key);
    }


    public SharedPreferences getDefaultSharedPref() {
        // The file is named after the running app's package with ".ads.sdk" appended, for example
        // "com.example.app.ads.sdk".
        return context.getSharedPreferences(context.getPackageName() + ".ads.sdk", Context.MODE_PRIVATE);
    }

    public String getAppId() {
        return preferences.getString(appId, null);
    }

    public void setAppId(String appId) {
        // this.appId is the preference key and the parameter is the value stored; every setter
        // below follows the same pattern.
        preferences.edit().putString(this.appId, appId).commit();
    }

    public String getBannerAdId() {
        return preferences.getString(bannerAdId, null);
    }

    public void setBannerAdId(String bannerAdId) {
        preferences.edit().putString(this.bannerAdId, bannerAdId).commit();
    }

    public String getInterstitialId() {
        return preferences.getString(interstitialId, null);
    }

    public void setInterstitialId(String interstitialId) {
        preferences.edit().putString(this.interstitialId, interstitialId).commit();
    }

    public String getNativeId() {
        return preferences.getString(nativeId, null);
    }

    public void setNativeId(String nativeId) {
        preferences.edit().putString(this.nativeId, nativeId).commit();
    }

    public String getRewardedVideoId() {
        return preferences.getString(rewardedVideoId, null);
    }

    public void setRewardedVideoId(String rewardedVideoId) {
        preferences.edit().putString(this.rewardedVideoId, rewardedVideoId).commit();
    }

}
