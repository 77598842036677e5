/*
 * Keeps one process-wide native ad loader. init replaces the singleton and starts a load, and
 * bindWhenLoaded queues a holder and starts another load. Each loaded ad goes into the cache's
 * video or image slot, depending on whether it has video content. When an ad arrives, every queued
 * holder is bound from the cache in insertion order, the queue is cleared and AdsSDK's refresh
 * callback runs. The loading flag allows one request at a time, and a failure only clears it, so
 * the next bindWhenLoaded retries.
 */
package com.midanix.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.midanix.AdsSDK;
import com.midanix.NativeUnifiedAdsViewHolder;
import com.midanix.util.AdsUtil;
import com.midanix.util.UnifiedNativeAdCache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads native ads for the native ad unit into one cache. Holders that asked while the cache was
 * empty are bound when the next ad arrives; the AdsSDK callbacks are told too.
 */
public class NativeAdManager {

    /**
     * Null until init runs; while it is null, NativeAdsUIUtil hides ad rows.
     */
    private static NativeAdManager instance;
    private final Context context;
    private final String adUnitId;
    private final UnifiedNativeAdCache cache = new UnifiedNativeAdCache();
    /** The holders waiting for the next ad, each with its isShowMediaView. */
    private final Map<NativeUnifiedAdsViewHolder, Boolean> waiting = new LinkedHashMap<>();
    /**
     * Set while a request is in flight and cleared by either listener, which keeps loadAd from
     * starting parallel requests.
     */
    private boolean loading = false;

    private NativeAdManager(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /**
     * Replaces the shared manager and starts loading the first ad.
     */
    public static NativeAdManager init(Context context, String adUnitId) {
        // A second init drops the old manager together with its cache and queue.
        instance = new NativeAdManager(context, adUnitId);
        instance.loadAd();
        return instance;
    }

    public static NativeAdManager getInstance() {
        return instance;
    }

    public UnifiedNativeAdCache getCache() {
        return cache;
    }

    /**
     * Binds the holder when the next ad has loaded.
     */
    public void bindWhenLoaded(NativeUnifiedAdsViewHolder holder, boolean showMedia) {
        // putIfAbsent keeps the first showMedia value for a holder that is already waiting, so
        // each holder is bound once per loaded ad.
        waiting.putIfAbsent(holder, showMedia);
        loadAd();
    }

    private void loadAd() {
        // With an empty ad unit or ads disabled nothing loads, and queued holders stay waiting.
        if (loading || TextUtils.isEmpty(adUnitId) || !AdsSDK.getInstance().isIS_ADS_ENABLED())
            return;
        loading = true;
        // The muted setting is read anew for each request.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(AdsSDK.getInstance().isStartVideoAdsMuted()).build();
        new AdLoader.Builder(context, adUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        loading = false;
                        // Video and image ads use separate slots, each stamped with its load time
                        // so the cache can expire it after an hour.
                        if (unifiedNativeAd.getVideoController().hasVideoContent()) {
                            cache.setCacheVideoUNA(unifiedNativeAd);
                            cache.setCacheVideoUNATime(System.currentTimeMillis());
                        } else {
                            cache.setCachedUNA(unifiedNativeAd);
                            cache.setCachedUNATime(System.currentTimeMillis());
                        }
                        // Each waiting holder is bound with the showMedia value it was queued
                        // with.
                        for (Map.Entry<NativeUnifiedAdsViewHolder, Boolean> entry : waiting.entrySet()) {
                            AdsUtil.bindUnifiedNativeAd(cache, entry.getKey(), entry.getValue());
                        }
                        // Cleared after the loop, since removing entries while iterating the entry
                        // set would throw.
                        waiting.clear();
                        AdsSDK.getInstance().refreshAdsCallBack();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Only the flag is reset, so queued holders wait for a later successful
                        // load.
                        loading = false;
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build())
                .build()
                .loadAd(AdsSDK.getAdRequest());
    }
}
