/*
 * Loads one native ad for one view holder and binds it there as soon as it arrives. It uses the ad
 * id and context of a given AdsNative but its own cache, so the shared cached ad is not touched.
 * Loading starts in the constructor only when both the AdsNative and the view holder are non-null;
 * otherwise the object does nothing.
 */
package com.midanix;

import android.text.TextUtils;

import com.midanix.util.AdsUtil;
import com.midanix.util.UnifiedNativeAdCache;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdsNativeUnique {
    /**
     * Failures are counted against this limit. At 0, the first failure already fails the check, so
     * no reload is made.
     */
    public static final int MAX_REQ_FAIL_COUNT = 0;

    private AdsNative adsNative;
    private int failedRequestCount = 0;
    private boolean isVideoAd;
    private NativeUnifiedAdsViewHolder adsViewHolder;
    private boolean isSmallNative;
    private AdLoader adLoader;
    private UnifiedNativeAdCache unifiedNativeAdCache;

    public AdsNativeUnique(
            AdsNative adsNative,
            boolean isVideoAd,
            NativeUnifiedAdsViewHolder adsViewHolder,
            boolean isSmallNative) {


        this.adsNative = adsNative;
        this.isVideoAd = isVideoAd;
        this.adsViewHolder = adsViewHolder;
        this.isSmallNative = isSmallNative;


        if (adsNative != null && adsViewHolder != null) {
            unifiedNativeAdCache = new UnifiedNativeAdCache();
            init();
        }
    }

    private void init() {
        // If the id is null or empty, or the context is null, no request is made at all.
        if (!TextUtils.isEmpty(adsNative.getAdId()) && adsNative.getContext() != null) {

            AdLoader.Builder builder = new AdLoader.Builder(adsNative.getContext(), adsNative.getAdId());
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                    // Video and image ads go into separate timestamped slots of this private
                    // cache, and binding reads from that cache.
                    if (unifiedNativeAd.getVideoController().hasVideoContent()) {//is video ad
                        unifiedNativeAdCache.getCacheVideoUNA();
                        unifiedNativeAdCache.setCacheVideoUNA(unifiedNativeAd);
                        unifiedNativeAdCache.setCacheVideoUNATime(System.currentTimeMillis());
                    } else {//is image ad
                        unifiedNativeAdCache.getCachedUNA();
                        unifiedNativeAdCache.setCachedUNA(unifiedNativeAd);
                        unifiedNativeAdCache.setCachedUNATime(System.currentTimeMillis());
                    }

                    if (adsViewHolder != null) {
                        AdsUtil.bindUnifiedNativeAd(unifiedNativeAdCache, adsViewHolder, isSmallNative);
                    }
                }
            });

            if (isVideoAd) {
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(AdsSDK.getInstance().isStartVideoAdsMuted()).build();
                NativeAdOptions videoOptionsNative = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

                builder.withNativeAdOptions(videoOptionsNative);
            }

            initAd(builder);
        }
    }

    /**
     * Initialize ads
     */
    private void initAd(final AdLoader.Builder builder) {

        adLoader = builder.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                if (failedRequestCount < MAX_REQ_FAIL_COUNT) {
                    failedRequestCount++;
                    // Each retry builds a new loader from the same builder with a new listener,
                    // and failedRequestCount is shared across those retries.
                    initAd(builder);
                }
            }
        }).build();

        adLoader.loadAd(AdsSDK.getAdRequest());
    }
}
