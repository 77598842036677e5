/*
 * Shows a ViewPager list in which some pages are native ads. A page whose item is null or carries
 * the native ad model id gets the single ad view built by initAdsView and bound through
 * NativeAdsUIUtil; every other page comes from the subclass's customInstantiateItem. Only the
 * Activity constructor sets activity and builds the ad view holder; the deprecated constructors
 * ask the SDK's native cache to load instead.
 */
package com.midanix;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.midanix.nativead.NativeAdsUIUtil;

import java.util.List;

public abstract class NativePagerAdapter extends PagerAdapter {

    /**
     * Items must be BaseAdModelClass or null, since instantiateItem casts each one before checking
     * it.
     */
    private List list;
    private int layoutInstall;
    private int layoutContent;
    private Activity activity;
    private RelativeLayout relativeLayout;
    /**
     * One holder shared by every ad page, so all ad pages show the same view.
     */
    NativeUnifiedAdsFullViewHolder adsViewHolder;

    @Deprecated
    private NativePagerAdapter(List list, int install, int content, Context context) {
        this.list = list;
        this.layoutInstall = install;
        this.layoutContent = content;
        relativeLayout = new RelativeLayout(context);
        if (AdsSDK.getInstance() != null && AdsSDK.getInstance().getAdsNative() != null)
            AdsSDK.getInstance().getAdsNative().cacheNativeAd(true);

    }

    @Deprecated
    public NativePagerAdapter(List list, int layoutResId, Context context) {
        this.list = list;
        this.layoutInstall = layoutResId;
        relativeLayout = new RelativeLayout(context);
        if (AdsSDK.getInstance() != null && AdsSDK.getInstance().getAdsNative() != null)
            AdsSDK.getInstance().getAdsNative().cacheNativeAd(true);

    }

    public NativePagerAdapter(List list, int layoutResId, Activity activity) {
        this.list = list;
        this.layoutInstall = layoutResId;
        this.activity = activity;
        relativeLayout = new RelativeLayout(activity);
        // The ad view is built only when the SDK has been constructed.
        if (AdsSDK.getInstance() != null) initAdsView(activity);

    }

    public void initAdsView(final Activity activity) {
        final RelativeLayout relativeLayout = new RelativeLayout(activity);
        // The ad layout is wrapped in a RelativeLayout because the holder casts its item view to
        // RelativeLayout and exposes it as parent.
        View view = LayoutInflater.from(activity).inflate(layoutInstall, null, false);
        relativeLayout.removeAllViews();
        relativeLayout.addView(view);
        adsViewHolder = new NativeUnifiedAdsFullViewHolder(relativeLayout);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        BaseAdModelClass model = (BaseAdModelClass) list.get(position);

        View view = null;
        try {

            // A null item is shown as an ad page too.
            if (model == null || model.getModelId() == AdsSDK.NATIVE_ADS_MODEL_ID) {
                try {
                    if (AdsSDK.getInstance() != null) {
                        NativeAdsUIUtil.bindUnifiedNativeAd(activity, adsViewHolder, false);
                        view = adsViewHolder.parent;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                view = customInstantiateItem(container, position);
            }

            if (view != null) {
                try {
                    // Ad pages share one view, so it is detached from any page it was added to
                    // before; adding a view that still has a parent throws IllegalStateException.
                    if (view.getParent() != null && view.getParent() instanceof ViewGroup)
                        ((ViewGroup) view.getParent()).removeView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                container.addView(view);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when an ad page could not be built or an exception was caught.
        return view;
    }

    protected abstract View customInstantiateItem(ViewGroup container, int position);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison matches
        // them.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Binding runs 100 ms later on a Handler tied to the calling thread's Looper, and is skipped
     * if the SDK or its native cache is missing at call time.
     */
    protected void loadFullAd(final RelativeLayout nativeAdLay) {
        if (AdsSDK.getInstance() != null && AdsSDK.getInstance().getAdsNative() != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (nativeAdLay != null)
                        NativeAdsUIUtil.bindUnifiedNativeAd(activity, getNative(nativeAdLay), false);
                }
            }, 100);
        }
    }

    /**
     * Replaces the layout's children with the app-install ad layout and returns a full-ad holder
     * over it.
     */
    private NativeUnifiedAdsViewHolder getNative(final RelativeLayout nativeAdLay) {
        View view = LayoutInflater.from(activity).inflate(R.layout.native_pager_ad_app_install, null, false);
        nativeAdLay.removeAllViews();
        nativeAdLay.addView(view);
        return new NativeUnifiedAdsFullViewHolder(nativeAdLay);
    }
}
