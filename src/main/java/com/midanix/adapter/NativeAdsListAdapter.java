/*
 * Mixes native ad rows into a RecyclerView list. getItemViewType marks items by model id,
 * onCreateViewHolder builds ad holders, and onBindViewHolder fills them from the shared native ad
 * cache. Every other row goes to the subclass's abstract methods. Binding the last position also
 * fires the load-more callback, so paging follows scrolling.
 */
package com.midanix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.AdsSDK;
import com.midanix.BaseAdModelClass;
import com.midanix.NativeUnifiedAdsFullViewHolder;
import com.midanix.OnCustomLoadMore;
import com.midanix.nativead.NativeAdsUIUtil;

import java.util.List;

/**
 * Recycler adapter in which items whose model id is AdsSDK.NATIVE_ADS_MODEL_ID become native ad
 * cards of the given layout. All other rows (view type 0, or the subclass's own types) are created
 * and bound by the subclass.
 */
public abstract class NativeAdsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_NORMAL = 0;
    public static final int ITEM_NATIVE_AD = 1;
    private final Activity activity;
    /**
     * Held by reference, so the caller's later changes are what the adapter counts and binds.
     */
    private final List list;
    private final int adLayoutRes;
    private final OnCustomLoadMore onLoadMore;

    public NativeAdsListAdapter(Activity activity, List list, @LayoutRes int adLayoutRes, OnCustomLoadMore onLoadMore) {
        this.activity = activity;
        this.list = list;
        this.adLayoutRes = adLayoutRes;
        this.onLoadMore = onLoadMore;
    }

    protected abstract RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type other than ITEM_NATIVE_AD goes to the subclass, so its own view types must
        // not use the value 1.
        if (viewType != ITEM_NATIVE_AD)
            return onAbstractCreateViewHolder(parent, viewType);
        // The ad layout is inflated into a full-width RelativeLayout wrapper, which becomes the
        // holder's item view.
        RelativeLayout adRow = new RelativeLayout(parent.getContext());
        adRow.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(parent.getContext()).inflate(adLayoutRes, adRow, true);
        return new NativeUnifiedAdsFullViewHolder(adRow);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad holders are bound without the media view.
        if (holder instanceof NativeUnifiedAdsFullViewHolder)
            NativeAdsUIUtil.bindUnifiedNativeAd(activity, (NativeUnifiedAdsFullViewHolder) holder, false);
        else
            onAbstractBindViewHolder(holder, position);
        // Fires on each bind of the last position, so rebinding that row calls it again; an empty
        // list never matches.
        if (onLoadMore != null && position == list.size() - 1)
            onLoadMore.onLoadMore();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The size check keeps a stale position from throwing, and items that aren't
        // BaseAdModelClass are always normal rows; for example, [row, ad, row] gives types 0, 1,
        // 0.
        if (list != null && list.size() > position && list.get(position) instanceof BaseAdModelClass
                && ((BaseAdModelClass) list.get(position)).getModelId() == AdsSDK.NATIVE_ADS_MODEL_ID)
            return ITEM_NATIVE_AD;
        return ITEM_NORMAL;
    }
}
