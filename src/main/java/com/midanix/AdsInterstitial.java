package com.midanix;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps one interstitial loaded: it loads at once and again after each shown ad is closed.
 */
public class AdsInterstitial {

    private final InterstitialAd interstitialAd;

    public AdsInterstitial(Context context, String adUnitId) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(AdsSDK.getAdRequest());
            }
        });
        interstitialAd.loadAd(AdsSDK.getAdRequest());
    }

    /**
     * Returns false, and shows nothing, while no ad is loaded.
     */
    public boolean showInterstitial() {
        if (!interstitialAd.isLoaded())
            return false;
        interstitialAd.show();
        return true;
    }
}
