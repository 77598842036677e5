/*
 * Binds a list of AdItemModel rows into a RecyclerView on top of NativeAdsListAdapter, which
 * receives the same list and the native ad card layout for its ad rows. Each row shows a trimmed
 * title, an icon and, when enabled, a subtitle label and a speaker button that reads the title
 * aloud through TtsHelper. The display flags are read when holders are created, so
 * setSpeakerVisible and setShowName must be called before the list first lays out. Row taps go to
 * OnItemClickListener with the bound position. Binding the last content row, or the row before a
 * trailing native ad, fires OnEndReachedListener so the caller can load more.
 */
package dorvarix.org.englishtutorial.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.AdsSDK;
import com.midanix.adapter.NativeAdsListAdapter;

import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AdItemModel;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.TtsHelper;

import java.util.ArrayList;

public class CategoryListAdapter extends NativeAdsListAdapter {

    /**
     * Rows are read from this list by position at bind time and at click time.
     */
    private ArrayList<AdItemModel> items;
    private int defaultIcon = R.drawable.grammer;
    private OnEndReachedListener endReachedListener;
    private OnItemClickListener clickListener;
    private boolean speakerVisible = false;
    private boolean showName = false;
    private int layoutRes;

    /**
     * Optional per-position icons. While null, every row gets defaultIcon; otherwise it needs an
     * entry for every bound position.
     */
    private int[] iconResIds = null;

    /**
     * layoutRes is the row layout and must contain the ids looked up in CategoryViewHolder;
     * endReachedListener may be null.
     */
    public CategoryListAdapter(ArrayList<AdItemModel> items, OnItemClickListener clickListener, @LayoutRes int layoutRes, Activity activity, OnEndReachedListener endReachedListener) {
        super(activity, items, R.layout.ads_native_unified_card, null);
        this.items = items;
        this.clickListener = clickListener;
        this.layoutRes = layoutRes;
        this.endReachedListener = endReachedListener;
    }

    public void setSpeakerVisible(boolean speakerVisible) {
        this.speakerVisible = speakerVisible;
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    public void setDefaultIcon(@DrawableRes int iconResId) {
        this.defaultIcon = iconResId;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);

        // The flags are copied into the holder here, so changing them later affects only holders
        // created afterwards.
        return new CategoryViewHolder(view, clickListener, speakerVisible, showName);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
            // Stored on every bind because holders are recycled, so a tap reports the position
            // this holder was last bound to.
            categoryHolder.position = position;
            if (!AppUtil.isNullOrEmpty(items.get(position).getTitle())) {
                categoryHolder.titleText.setText(items.get(position).getTitle().trim());
            }
            categoryHolder.iconView.setImageResource(iconResIds == null ? defaultIcon : iconResIds[position]);
            // nameText is only looked up when showName was set, hence the null check. The subtitle
            // is followed by " | " as a separator.
            if (categoryHolder.nameText != null && !AppUtil.isNullOrEmpty(items.get(position).getSubtitle())) {
                categoryHolder.nameText.setText(items.get(position).getSubtitle().trim() + " | ");
            }
            // When the list ends with a native ad row, the last content row is one place earlier.
            // For example, with 10 items whose last is an ad, offset is 2 and the listener fires
            // at position 8; otherwise it fires at 9.
            int offset = items.get((items.size() - 1)).getModelId() == AdsSDK.NATIVE_ADS_MODEL_ID ? 2 : 1;
            if (endReachedListener != null && position == items.size() - offset) {
                endReachedListener.onEndReached();
            }
        }
    }

    /**
     * Not static, so onClick can read the adapter's items list.
     */
    class CategoryViewHolder extends BaseViewHolder implements View.OnClickListener {
        int position;
        TextView titleText;
        ImageView iconView;
        ImageView speakerView;
        TextView nameText = null;

        OnItemClickListener clickListener;

        CategoryViewHolder(View itemView, OnItemClickListener clickListener, boolean showSpeaker, boolean showName) {
            super(itemView);
            this.clickListener = clickListener;

            titleText = itemView.findViewById(R.id.item_cat_tv);
            iconView = itemView.findViewById(R.id.item_cat_iv);
            speakerView = itemView.findViewById(R.id.item_cat_speaker);
            itemView.setOnClickListener(this);

            // When showSpeaker is set, the layout must contain item_cat_speaker; that view then
            // becomes visible and uses this holder as its listener.
            if (showSpeaker) {
                speakerView.setVisibility(View.VISIBLE);
                speakerView.setOnClickListener(this);
            }

            // Name mode shows the subtitle view and hides the icon, so the layout must then
            // contain item_cat_tv_name.
            if (showName) {
                nameText = itemView.findViewById(R.id.item_cat_tv_name);
                nameText.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // A speaker tap reads the row's title aloud. Any other tap, including one on the row
            // itself, reports the position.
            if (view.getId() == R.id.item_cat_speaker) {
                TtsHelper.speak(items.get(position).getTitle());
            } else {
                clickListener.onItemClick(position);
            }
        }
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnEndReachedListener {
        void onEndReached();
    }
}
