/*
 * Sets up a process-wide ad facade: each constructor runs init, which stores the object as the
 * static instance, starts AdsId loading the ad unit ids and creates the banner helper. When AdsId
 * calls back OnAdsLoad, initAds builds the interstitial, the native ad manager and the native ad
 * cache, so getAdsInterstitial and getAdsNative return null until then. The banner methods first
 * ask AdsId to load again if it has not preloaded, then place a banner only while ads are enabled,
 * choosing test or real ids by isTestAds. The class also keeps the video-ads mute choice in the
 * default SharedPreferences and a tag-keyed set of callbacks that refreshAdsCallBack notifies.
 */
package com.midanix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.midanix.nativead.NativeAdManager;
import com.midanix.util.AdsCallBack;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;

public class AdsSDK implements AdsId.OnAdsLoadListener {

    public static final String VIDEO_ADS_MUTE_SETTING = "video_ads_mute_setting";
    public static final int NATIVE_ADS_MODEL_ID = 1;
    /**
     * Overwritten by every constructor call, so getInstance returns the most recently built
     * object, or null before any is built.
     */
    private static AdsSDK adsSDK;
    private AdsId adsId;
    private Context context;
    private String packageName;
    private AdsBanner adsBanner;
    private AdsNative adsNative;
    /**
     * When false, the banner methods skip placing an ad after the id reload check has run.
     */
    private boolean IS_ADS_ENABLED = true;
    private boolean isTestAds = false;
    /**
     * Both page counters are only read and written through their accessors in this class; the
     * default threshold is 8.
     */
    private int pageCount = 0;
    private int PAGE_COUNT_SHOW_ADS = 8;
    private AdsInterstitial adsInterstitial;
    /**
     * Keyed by tag; registering an existing tag replaces its callback.
     */
    private HashMap<String, AdsCallBack> adsCallBackHashMap = new HashMap<>();
    private NativeAdManager nativeAdManager;
    /**
     * In-memory flag with its own accessors, separate from the persisted choice that
     * isStartVideoAdsMuted reads.
     */
    private boolean isVideoNativeAdMuteStart = true;

    private AdsSDK() {

    }

    public AdsSDK(Context context, String packageName) {
        init(context, packageName);
    }

    public AdsSDK(Context context, boolean isTestAds, String packageName) {
        this.isTestAds = isTestAds;
        init(context, packageName);
    }

    public boolean isIS_ADS_ENABLED() {
        return IS_ADS_ENABLED;
    }

    public int getPAGE_COUNT_SHOW_ADS() {
        return PAGE_COUNT_SHOW_ADS;
    }

    public void setPAGE_COUNT_SHOW_ADS(int PAGE_COUNT_SHOW_ADS) {
        this.PAGE_COUNT_SHOW_ADS = PAGE_COUNT_SHOW_ADS;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public AdsInterstitial getAdsInterstitial() {
        return adsInterstitial;
    }

    public static AdsSDK getInstance() {
        return adsSDK;
    }

    public void setIS_ADS_ENABLED(boolean IS_ADS_ENABLED) {
        this.IS_ADS_ENABLED = IS_ADS_ENABLED;
    }

    public void setTestAds(boolean testAds) {
        isTestAds = testAds;
    }

    public void setBannerAdsOnView(RelativeLayout relativeLayout) {
        handleNetwork();
        if (IS_ADS_ENABLED)
            adsBanner.initAds(relativeLayout, isTestAds ? adsId.getTEST_ID_BANNER() : adsId.getBannerAdId(), AdSize.BANNER, context);
    }

    public void setSmartBannerAdsOnView(RelativeLayout relativeLayout) {
        handleNetwork();
        if (IS_ADS_ENABLED)
            adsBanner.initAds(relativeLayout, isTestAds ? adsId.getTEST_ID_BANNER() : adsId.getBannerAdId(), AdSize.SMART_BANNER, context);
    }

    /**
     * The ad size comes from adsBanner.getAdSize for the given activity, not from a fixed size.
     */
    public void setAdoptiveBannerAdsOnView(RelativeLayout relativeLayout, Activity activity) {
        handleNetwork();
        if (IS_ADS_ENABLED)
            adsBanner.initAds(relativeLayout, isTestAds ? adsId.getTEST_ID_BANNER() : adsId.getBannerAdId(), adsBanner.getAdSize(activity), context);
    }

    public boolean isStartVideoAdsMuted() {
        // Returns true, meaning muted, when no choice has been saved yet.
        return getDefaultSharedPref(context).getBoolean(VIDEO_ADS_MUTE_SETTING, true);
    }

    /**
     * Static, so it works without an instance; every request it builds marks the listed devices as
     * test devices.
     */
    public static AdRequest getAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice("5E62EBE064E4C61119FB0CB9A7DB46DB")
                .addTestDevice("2C502BDCCFA0DF20E4CD1D517A6185DB")
                .addTestDevice("A33A4581C994482CD90FB4F780716B11")
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
    }

    public void showVideoAdsMutedSettings(final Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Video Ads Audio Setting");
        // Index 0 is "Play with No Sound" and stands for a stored true; for example, a stored
        // false gives checkItem 1, "Play with Sound".
        final int checkItem = getDefaultSharedPref(activity).getBoolean(VIDEO_ADS_MUTE_SETTING, true) == true ? 0 : 1;
        builder.setSingleChoiceItems(new String[]{"Play with No Sound", "Play with Sound"}, checkItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Writes only when the choice changes; picking index 0 stores true (muted) and
                // index 1 stores false.
                if (which != checkItem) {
                    getDefaultSharedPref(activity).edit().putBoolean(VIDEO_ADS_MUTE_SETTING, which == 0).apply();
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public SharedPreferences getDefaultSharedPref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Uses the context saved by init; a network that is still connecting also counts as connected.
     */
    boolean isConnected() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    static boolean isEmptyOrNull(String s) {
        return s == null || TextUtils.isEmpty(s);
    }

    public AdsNative getAdsNative() {
        return adsNative;
    }

    public void setAdsNative(AdsNative adsNative) {
        this.adsNative = adsNative;
    }

    public void setAdsCallBack(String tag, AdsCallBack adsCallBack) {
        this.adsCallBackHashMap.put(tag, adsCallBack);
    }

    public void removeAdsCallBack(String tag) {
        this.adsCallBackHashMap.remove(tag);
    }

    public void refreshAdsCallBack() {
        if (adsCallBackHashMap != null && adsCallBackHashMap.size() > 0) {
            // Keys are copied to an array first, so a callback that adds or removes tags while
            // being notified does not break the iteration with a ConcurrentModificationException.
            String[] keys = adsCallBackHashMap.keySet().toArray(new String[adsCallBackHashMap.keySet().size()]);
            for (String key : keys) {
                // Tags mapped to a null callback are skipped.
                if (adsCallBackHashMap.get(key) != null)
                    adsCallBackHashMap.get(key).onNativeAdsCache();
            }
        }
    }

    public boolean isVideoNativeAdMuteStart() {
        return isVideoNativeAdMuteStart;
    }

    public void setVideoNativeAdMuteStart(boolean videoNativeAdMuteStart) {
        isVideoNativeAdMuteStart = videoNativeAdMuteStart;
    }

    private void init(Context context, String packageName) {
        adsSDK = this;
        this.context = context;
        this.packageName = packageName;
        adsId = new AdsId(context, this, packageName);
        // Id loading starts at construction; initAds runs only after AdsId calls OnAdsLoad.
        adsId.startLoadingId();
        adsBanner = new AdsBanner();
    }

    private void handleNetwork() {
        // Retries loading only while AdsId reports the ids as not preloaded; the banner still uses
        // whatever ids the getters return now.
        if (!adsId.isAdsPreLoad()) adsId.startLoadingId();
    }

    @Override
    public void OnAdsLoad() {
        // Each callback rebuilds the interstitial, native manager and native cache from the
        // current ids.
        initAds();
    }

    /**
     * These format flags are passed to AdsNative in initAds, so changes take effect only if made
     * before OnAdsLoad fires.
     */
    private boolean isInstallAd = true, isContentAd = true, isVideoAd = true;

    public void setInstallAd(boolean installAd) {
        isInstallAd = installAd;
    }

    public void setContentAd(boolean contentAd) {
        isContentAd = contentAd;
    }

    public void setVideoAd(boolean videoAd) {
        isVideoAd = videoAd;
    }

    /**
     * isTestAds is read here, so calling setTestAds after this point does not change units that
     * already exist. The app id is passed before the interstitial and native units are built, and
     * the first native ad is cached at once.
     */
    private void initAds() {
        MobileAds.initialize(context, isTestAds ? adsId.getTEST_ID_APP() : adsId.getAppId());
        adsInterstitial = new AdsInterstitial(context, isTestAds ? adsId.getTEST_ID_INTERSTITIAL() : adsId.getInterstitialId());
        nativeAdManager = NativeAdManager.init(context, isTestAds ? adsId.getTEST_ID_NATIVE_ADVANCED() : adsId.getNativeId());
        // The cached native ads that SingleNativeAdapter, NativePagerAdapter and AdsNativeUnique use.
        adsNative = new AdsNative(context, isTestAds ? adsId.getTEST_ID_NATIVE_ADVANCED() : adsId.getNativeId(), isInstallAd, isContentAd, isVideoAd);
        adsNative.cacheNativeAd(false);
    }

}
