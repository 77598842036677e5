/*
 * Builds an AdMob banner view, puts it into a caller's RelativeLayout, retries failed loads and
 * picks a banner size from the screen width. initAds creates the AdView, requests an ad with
 * AdsSDK's shared request and swaps the view into the layout. Its listener reloads on failure, up
 * to FAILED_MAX_COUNT times, while AdsSDK reports a connection. Every banner started from one
 * instance shares the same failCount.
 */
package com.midanix;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdsBanner {
    /**
     * With 3, failCount goes 0, 1, 2 before the check fails. So a banner makes at most one initial
     * request plus three reloads, four attempts in all.
     */
    static final int FAILED_MAX_COUNT = 3;
    private int failCount = 0;

    /**
     * Initialising Admob Banner
     */
    void initAds(final RelativeLayout relativeLayout, String adId, AdSize adSize, Context mContext) {

        if (!AdsId.isEmptyOrNull(adId) && mContext != null && relativeLayout != null) {
            // Reset here so a new banner gets its full retry budget even if an earlier banner from
            // this instance used it up.
            failCount = 0;
            final AdView adView = new AdView(mContext);
            adView.setAdUnitId(adId);
            adView.setAdSize(adSize);
            adView.loadAd(AdsSDK.getAdRequest());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                    // A reload is made only while AdsSDK reports a connection, so offline failures
                    // end the retries at once.
                    if (failCount < FAILED_MAX_COUNT && AdsSDK.getInstance().isConnected()) {
                        failCount++;
                        adView.loadAd(AdsSDK.getAdRequest());
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    failCount = 0;

                    if (relativeLayout != null) {
                        // Removing earlier children first keeps exactly one banner in the
                        // container.
                        relativeLayout.removeAllViews();
                        relativeLayout.addView(adView);
                    }
                }
            });

            if (relativeLayout != null) {
                relativeLayout.removeAllViews();
                relativeLayout.addView(adView);
            }

        }
    }


    public AdSize getAdSize(Activity mActivity) {

        if (mActivity != null) {
            Display display = mActivity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            // Adaptive banners take their width in dp. For example, 1080 px at density 2.75 is
            // 392.7, and the cast truncates it to 392.
            int adWidth = (int) (widthPixels / density);

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
        } else {
            // Without an activity there is no display to measure, so the fixed smart size is
            // returned instead.
            return AdSize.SMART_BANNER;
        }
    }
}
