/*
 * Loads AdMob unified native ads into a cache owned by this instance and binds the cached ad to a
 * caller's view holder. cacheNativeAd starts a load. When an ad arrives, it goes into the video or
 * image slot of UnifiedNativeAdCache with a timestamp, the cached flag is set and AdsSDK is told
 * to refresh. bindAndCacheNativeAd binds what is cached, then starts the next load on the SDK's
 * AdsNative so a fresh ad is ready for the following view.
 */
package com.midanix;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.midanix.util.AdsUtil;
import com.midanix.util.UnifiedNativeAdCache;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

@SuppressWarnings("unused")
public class AdsNative {
    private Context context;
    private String adId;
    private boolean isInstallAd;
    private boolean isContentAd;
    private boolean isVideoAd;
    private UnifiedNativeAdCache unifiedNativeAdCache;
    /**
     * Set to true after the first successful load and never reset here, so it means at least one
     * ad has loaded, not that an unused ad is waiting.
     */
    private boolean isNativeAdCache = false;
    private AdLoader adLoader;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * Set all params for AdsNative
     */
    public AdsNative(Context context, String adId, boolean isInstallAd, boolean isContentAd, boolean isVideoAd) {
        this.context = context;
        this.adId = adId;
        this.isInstallAd = isInstallAd;
        this.isContentAd = isContentAd;
        this.isVideoAd = isVideoAd;
        unifiedNativeAdCache = new UnifiedNativeAdCache();
    }

    /**
     * check if the native ad cached
     */
    public boolean isNativeAdCache() {
        return isNativeAdCache;
    }


    /**
     * Cache Unified Native Ad
     */
    public void cacheNativeAd(boolean isVideoCache) {
        // No request is made without an ad id or while AdsSDK reports ads disabled, and no
        // callback fires in that case.
        if (adId != null && AdsSDK.getInstance().isIS_ADS_ENABLED()) {

            AdLoader.Builder builder = new AdLoader.Builder(context, adId);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                    // The slot is chosen by the ad's own content, not by isVideoCache. A video ad
                    // replaces the previous video entry, and an image ad replaces the previous
                    // image entry.
                    if (unifiedNativeAd.getVideoController().hasVideoContent()) {//is video ad

                        unifiedNativeAdCache.getCacheVideoUNA();
                        unifiedNativeAdCache.setCacheVideoUNA(unifiedNativeAd);
                        unifiedNativeAdCache.setCacheVideoUNATime(System.currentTimeMillis());

                    } else {//is image ad

                        unifiedNativeAdCache.getCachedUNA();
                        unifiedNativeAdCache.setCachedUNA(unifiedNativeAd);
                        unifiedNativeAdCache.setCachedUNATime(System.currentTimeMillis());
                    }

                    isNativeAdCache = true;
                    AdsSDK.getInstance().refreshAdsCallBack();
                }
            });

            // These options only set whether video creatives start muted, taken from AdsSDK.
            if (isVideoCache) {
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(AdsSDK.getInstance().isStartVideoAdsMuted()).build();
                NativeAdOptions videoOptionsNative = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

                builder.withNativeAdOptions(videoOptionsNative);
            }

            initAd(builder);
        }
    }


    /**
     * Load native ads to the UI
     */
    public void bindUnifiedNativeAd(
            NativeUnifiedAdsViewHolder adsViewHolder,
            boolean isSmallAds) {
        AdsUtil.bindUnifiedNativeAd(unifiedNativeAdCache, adsViewHolder, isSmallAds);
    }


    public void bindAndCacheNativeAd(final NativeUnifiedAdsViewHolder nativeUnifiedAdsViewHolder, final boolean isSmallNative) {

        if (nativeUnifiedAdsViewHolder != null) {

            // new Handler() binds to the calling thread's looper, so call this from a thread that
            // has one, normally the main thread. Binding runs 10 ms later, and the next cache load
            // runs 100 ms after that.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindUnifiedNativeAd(nativeUnifiedAdsViewHolder, isSmallNative);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The load goes to the AdsSDK instance's AdsNative, which need not be
                            // this object, and it always requests video options.
                            AdsSDK
                                    .getInstance()
                                    .getAdsNative()
                                    .cacheNativeAd(true);

                        }
                    }, 100);
                }
            }, 10);
        }
    }

    /**
     * Initialize ads
     */
    private void initAd(AdLoader.Builder builder) {

        // A failure is only logged with its error code; there is no retry.
        adLoader = builder.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.i("Nativeload failed", errorCode + "");
            }
        }).build();

        adLoader.loadAd(AdsSDK.getAdRequest());
    }


}
