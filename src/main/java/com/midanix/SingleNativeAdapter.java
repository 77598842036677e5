/*
 * RecyclerView adapter whose rows are either subclass-provided items or native ads. A row is an ad
 * when its item is a BaseAdModelClass with the native ad model id; ad holders are created and
 * filled here, and normal rows go to the abstract create and bind methods. Binding the last
 * position calls the load-more listener.
 */
package com.midanix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class SingleNativeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public static final int ITEM_NORMAL = 0;
    public static final int ITEM_NATIVE_AD = 1;
    private List list;
    private OnCustomLoadMore onLoadMore;
    private int viewResId;

    public SingleNativeAdapter(List list, int viewResId, int totalCount, OnCustomLoadMore onLoadMore) {
        this.list = list;
        this.viewResId = viewResId;
        this.onLoadMore = onLoadMore;
    }

    protected abstract RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_NORMAL) {
            return onAbstractCreateViewHolder(parent, viewType);
        } else {
            // Ad rows are a RelativeLayout holding the ad layout viewResId. Their holder asks for
            // an ad to be bound and cached when it is created, not on each bind.
            return new AdsViewHolder(new RelativeLayout(parent.getContext()));
        }
    }

    protected abstract void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad holders skip subclass binding; their content is set once when the holder is created.
        if (!(holder instanceof AdsViewHolder))
            onAbstractBindViewHolder(holder, position);
        // Fires on every bind of the last row, including rebinds after scrolling back, so the
        // listener may be called more than once.
        if (onLoadMore != null && position == list.size() - 1) {
            onLoadMore.onLoadMore();
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // The size check keeps an out-of-range position as a normal row; for example, with 3
        // items, position 3 gives ITEM_NORMAL.
        if (list != null && list.size() > position && list.get(position) instanceof BaseAdModelClass && ((BaseAdModelClass) (list.get(position))).getModelId() == AdsSDK.NATIVE_ADS_MODEL_ID)
            return ITEM_NATIVE_AD;
        return ITEM_NORMAL;
    }

    class AdsViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relativeLayout;

        public AdsViewHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView;
            // With attachToRoot true the ad layout is added as a child of relativeLayout, so the
            // holder built next searches that inflated layout by tag.
            LayoutInflater.from(itemView.getContext()).inflate(viewResId, relativeLayout, true);
            if (AdsSDK.getInstance() != null && AdsSDK.getInstance().getAdsNative() != null)
                AdsSDK.getInstance().getAdsNative().bindAndCacheNativeAd(new NativeUnifiedAdsFullViewHolder(relativeLayout), false);
        }
    }
}
