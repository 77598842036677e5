// Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAd (Google Mobile Ads,
// play-services-ads 19), which no registry here serves: a plain test ad with every asset filled.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

/**
 * Every getter returns a fixed value and never null, whereas the real ad's assets come from the
 * server and optional ones may be null.
 */
public class UnifiedNativeAd extends NativeAd {

    private final VideoController videoController = new VideoController();

    public String getHeadline() {
        return "Test ad";
    }

    public String getBody() {
        return "A plain ad from the ads stand-in.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public NativeAd.Image getIcon() {
        return new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(Color.rgb(255, 160, 0));
            }
        };
    }

    public String getAdvertiser() {
        return "Test advertiser";
    }

    public Double getStarRating() {
        return 4.0;
    }

    public String getStore() {
        return "Store";
    }

    public String getPrice() {
        return "Free";
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
