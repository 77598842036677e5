package com.midanix.nativead;

import android.app.Activity;
import android.view.View;

import com.midanix.NativeUnifiedAdsViewHolder;
import com.midanix.util.AdsUtil;

/**
 * Binds the NativeAdManager's cached ad to a holder. Without a valid ad the holder's parent is
 * hidden until the manager has loaded one.
 */
public class NativeAdsUIUtil {

    public static void bindUnifiedNativeAd(Activity activity, NativeUnifiedAdsViewHolder holder, boolean isShowMediaView) {
        if (holder == null)
            return;
        NativeAdManager manager = NativeAdManager.getInstance();
        if (manager == null) {
            holder.parent.setVisibility(View.GONE);
            return;
        }
        AdsUtil.bindUnifiedNativeAd(manager.getCache(), holder, isShowMediaView);
        if (holder.parent.getVisibility() != View.VISIBLE && holder.unifiedNativeAdView != null)
            manager.bindWhenLoaded(holder, isShowMediaView);
    }
}
