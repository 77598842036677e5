/*
 * Fills a Google Mobile Ads unified native ad layout from a cached ad and sets whether its
 * container is shown. bindUnifiedNativeAd picks the cached video ad first and the plain cached ad
 * second, each only when the cache reports it valid, and passes it to populateUnifiedNativeAdView.
 * If no valid ad is found, it collapses the holder's parent instead. populateUnifiedNativeAdView
 * copies each asset into whichever asset views the layout registered and hides the views whose
 * asset is missing. It then optionally chooses between the media view and the icon, and finally
 * attaches the ad to the view.
 */
package com.midanix.util;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.midanix.AdsSDK;
import com.midanix.NativeUnifiedAdsViewHolder;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdsUtil {

    public static void bindUnifiedNativeAd(UnifiedNativeAdCache unifiedNativeAdCache, NativeUnifiedAdsViewHolder nativeViewHolder, boolean isShowMediaView) {
        // When ads are disabled SDK-wide, the parent is collapsed with GONE so no layout space is
        // reserved, and the cache is never consulted.
        if (!AdsSDK.getInstance().isIS_ADS_ENABLED()) {
            nativeViewHolder.parent.setVisibility(View.GONE);
            return;
        }
        if (nativeViewHolder.unifiedNativeAdView != null) {

            // The null check comes first, so the validity check is only reached for an ad that is
            // present; a valid video ad takes priority over the plain one.
            if (unifiedNativeAdCache.getCacheVideoUNA() != null && unifiedNativeAdCache.isCachedVideoUNAValid()) {
                populateUnifiedNativeAdView(unifiedNativeAdCache.getCacheVideoUNA(), nativeViewHolder.unifiedNativeAdView, isShowMediaView);
                // Both the ad view and the parent are made visible because the other paths in this
                // method set the parent to GONE, so a holder hidden by an earlier call is shown
                // again.
                nativeViewHolder.unifiedNativeAdView.setVisibility(View.VISIBLE);
                nativeViewHolder.parent.setVisibility(View.VISIBLE);
            } else if (unifiedNativeAdCache.getCachedUNA() != null && unifiedNativeAdCache.isCachedUNAValid()) {
                populateUnifiedNativeAdView(unifiedNativeAdCache.getCachedUNA(), nativeViewHolder.unifiedNativeAdView, isShowMediaView);
                nativeViewHolder.unifiedNativeAdView.setVisibility(View.VISIBLE);
                nativeViewHolder.parent.setVisibility(View.VISIBLE);
            } else{
                // Neither cached ad is both present and valid.
                nativeViewHolder.parent.setVisibility(View.GONE);
            }
        } else {
            // Without a registered ad view there is nothing to populate into.
            nativeViewHolder.parent.setVisibility(View.GONE);

        }
    }

    /**
     * Returns silently when either argument is null. Each asset view is only written when the
     * layout registered it with the expected widget type, so a layout may leave out any asset.
     */
    public static void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, boolean isShowMediaView) {
        if (adView == null || nativeAd == null) {
            return;
        }
        if (adView.getHeadlineView() != null && adView.getHeadlineView() instanceof TextView) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }
        if (adView.getBodyView() != null && adView.getBodyView() instanceof TextView) {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (adView.getCallToActionView() != null && adView.getCallToActionView() instanceof Button) {
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // A missing icon collapses the icon view with GONE, and the media step below reads that
        // state.
        NativeAd.Image icon = nativeAd.getIcon();

        if (adView.getIconView() != null && adView.getIconView() instanceof ImageView) {
            // Example: an ad with no icon and no video leaves the icon GONE here, so the media
            // step shows the media view and keeps the icon hidden.
            if (icon == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }
        // When false, media view visibility is not changed here and the icon keeps the state set
        // above. Since && binds tighter than ||, media is shown and the icon hidden when
        // getVideoController() is non-null with hasVideoContent() true, or there is no icon view,
        // or the icon was hidden for lack of an image.
        if (isShowMediaView) {
            if (nativeAd.getVideoController() != null && nativeAd.getVideoController().hasVideoContent() || adView.getIconView() == null || adView.getIconView() != null && adView.getIconView().getVisibility() == View.GONE) {
                // The media and icon views are each null-checked because a layout may register
                // only one of them.
                if (adView.getMediaView() != null) {
                    adView.getMediaView().setVisibility(View.VISIBLE);
                }
                if (adView.getIconView() != null) {
                    adView.getIconView().setVisibility(View.GONE);
                }
            } else {
                // This branch is reached only for an ad without video content whose icon view
                // exists and was made visible above, so the icon replaces the media view.
                if (adView.getMediaView() != null) {
                    adView.getMediaView().setVisibility(View.GONE);
                }
                if (adView.getIconView() != null) {
                    adView.getIconView().setVisibility(View.VISIBLE);
                }
            }
        }

        // Missing price, store, rating and advertiser values use INVISIBLE rather than GONE, so
        // these views keep their space and the layout does not shift.
        if (adView.getPriceView() != null && adView.getPriceView() instanceof TextView) {
            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
        }

        if (adView.getStoreView() != null && adView.getStoreView() instanceof TextView) {
            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }
        }

        // The star rating arrives as a Double and is converted to float for RatingBar.
        if (adView.getStarRatingView() != null && adView.getStarRatingView() instanceof RatingBar) {
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }

        if (adView.getAdvertiserView() != null && adView.getAdvertiserView() instanceof TextView) {
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        }

        // Called last, after every asset view has been filled, so the SDK registers the ad against
        // a fully populated view for impression and click tracking.
        adView.setNativeAd(nativeAd);

    }

}
