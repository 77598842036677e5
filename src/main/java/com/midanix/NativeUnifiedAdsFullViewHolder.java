package com.midanix;

import android.view.View;

/**
 * Holder of a full native ad: besides the views of NativeUnifiedAdsViewHolder it registers the
 * body, icon, price, store, star rating and advertiser views, found by their tags.
 */
public class NativeUnifiedAdsFullViewHolder extends NativeUnifiedAdsViewHolder {

    public NativeUnifiedAdsFullViewHolder(View itemView) {
        super(itemView);
        if (unifiedNativeAdView != null) {
            unifiedNativeAdView.setBodyView(itemView.findViewWithTag("ad_body"));
            unifiedNativeAdView.setIconView(itemView.findViewWithTag("ad_icon"));
            unifiedNativeAdView.setPriceView(itemView.findViewWithTag("ad_price"));
            unifiedNativeAdView.setStoreView(itemView.findViewWithTag("ad_store"));
            unifiedNativeAdView.setStarRatingView(itemView.findViewWithTag("ad_stars"));
            unifiedNativeAdView.setAdvertiserView(itemView.findViewWithTag("ad_advertiser"));
        }
    }
}
