package com.midanix;

import android.os.Bundle;

/**
 * Counts the pages opened across the app in AdsSDK's page count, and shows the interstitial once
 * the count reaches PAGE_COUNT_SHOW_ADS. The count starts again after an ad was shown; while no ad
 * is loaded it keeps growing, so the next page tries again.
 */
public class PageAdsAppCompactActivity extends AdsAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsSDK adsSDK = AdsSDK.getInstance();
        if (adsSDK != null) {
            adsSDK.setPageCount(adsSDK.getPageCount() + 1);
            if (adsSDK.getPageCount() >= adsSDK.getPAGE_COUNT_SHOW_ADS() && showInterstitialAd())
                adsSDK.setPageCount(0);
        }
    }
}
