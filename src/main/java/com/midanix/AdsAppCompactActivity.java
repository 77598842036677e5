package com.midanix;

import androidx.appcompat.app.AppCompatActivity;

/**
 * AppCompat screen that can show the ads SDK's interstitial.
 */
public class AdsAppCompactActivity extends AppCompatActivity {

    /**
     * Returns false when ads are off, the SDK is not built yet or no interstitial is loaded.
     */
    protected boolean showInterstitialAd() {
        AdsSDK adsSDK = AdsSDK.getInstance();
        return adsSDK != null && adsSDK.isIS_ADS_ENABLED() && adsSDK.getAdsInterstitial() != null
                && adsSDK.getAdsInterstitial().showInterstitial();
    }
}
