package com.midanix.util;

/**
 * Told through AdsSDK.refreshAdsCallBack when a new native ad is in the cache.
 */
public interface AdsCallBack {
    void onNativeAdsCache();
}
