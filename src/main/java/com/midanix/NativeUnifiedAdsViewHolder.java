/*
 * Wraps an item view that must be a RelativeLayout and finds the UnifiedNativeAdView inside it by
 * tag. It then registers the media, headline and call-to-action children it finds by their tags;
 * missing tags leave that asset unregistered, and a missing ad view leaves all of them
 * unregistered.
 */
package com.midanix;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeUnifiedAdsViewHolder extends RecyclerView.ViewHolder {

    public UnifiedNativeAdView unifiedNativeAdView;
    public RelativeLayout parent;


    public NativeUnifiedAdsViewHolder(View itemView) {
        super(itemView);
        // Throws ClassCastException if the item view is not a RelativeLayout.
        parent = (RelativeLayout) itemView;

        // findViewWithTag searches the item view and all its descendants.
        unifiedNativeAdView = (UnifiedNativeAdView) itemView.findViewWithTag("unifiedNativeAdView");
        if(unifiedNativeAdView!=null){
            if (itemView.findViewWithTag("ad_media") != null) {
                com.google.android.gms.ads.formats.MediaView mediaView = (com.google.android.gms.ads.formats.MediaView) itemView.findViewWithTag("ad_media");
                unifiedNativeAdView.setMediaView(mediaView);
            } else if (itemView.findViewWithTag("ad_media") != null) {
                unifiedNativeAdView.setMediaView((com.google.android.gms.ads.formats.MediaView) itemView.findViewWithTag("ad_media"));
            }

            if (itemView.findViewWithTag("ad_headline") != null)
                unifiedNativeAdView.setHeadlineView(itemView.findViewWithTag("ad_headline"));

            if (itemView.findViewWithTag("ad_call_to_action") != null)
                unifiedNativeAdView.setCallToActionView(itemView.findViewWithTag("ad_call_to_action"));
        }
    }
}
