package com.midanix.util;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * One image ad and one video ad with their load times. A cached ad is valid for an hour, the time
 * after which an ad server no longer counts a native ad's impression.
 */
public class UnifiedNativeAdCache {

    private static final long VALID_TIME = 60 * 60 * 1000;

    private UnifiedNativeAd cachedUNA;
    private long cachedUNATime;
    private UnifiedNativeAd cacheVideoUNA;
    private long cacheVideoUNATime;

    public UnifiedNativeAd getCachedUNA() {
        return cachedUNA;
    }

    public void setCachedUNA(UnifiedNativeAd cachedUNA) {
        this.cachedUNA = cachedUNA;
    }

    public void setCachedUNATime(long cachedUNATime) {
        this.cachedUNATime = cachedUNATime;
    }

    public boolean isCachedUNAValid() {
        return cachedUNA != null && System.currentTimeMillis() - cachedUNATime < VALID_TIME;
    }

    public UnifiedNativeAd getCacheVideoUNA() {
        return cacheVideoUNA;
    }

    public void setCacheVideoUNA(UnifiedNativeAd cacheVideoUNA) {
        this.cacheVideoUNA = cacheVideoUNA;
    }

    public void setCacheVideoUNATime(long cacheVideoUNATime) {
        this.cacheVideoUNATime = cacheVideoUNATime;
    }

    public boolean isCachedVideoUNAValid() {
        return cacheVideoUNA != null && System.currentTimeMillis() - cacheVideoUNATime < VALID_TIME;
    }
}
