/*
 * Lists conversations in a RecyclerView on NativeAdsListAdapter, which also holds the list and
 * handles the ad rows. Normal rows show the conversation name and update date and report taps by
 * position. Rating rows host a rating view supplied by the application's feature object. Binding
 * the last conversation row, or the row before a trailing native ad, calls OnLastItemListener so
 * the caller can fetch more.
 */
package dorvarix.org.englishtutorial.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.AdsSDK;
import com.midanix.adapter.NativeAdsListAdapter;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.model.conversation.ConversationListModel;

import java.util.List;

/**
 * Conversation list on NativeAdsListAdapter. Rows with model id RATING_MODEL_ID become rating rows
 * and all others become conversation rows.
 */
public class ConversationAdapter extends NativeAdsListAdapter {

    private Context context;

    /**
     * Returned by getItemViewType for rating rows and matched in onAbstractCreateViewHolder.
     */
    private final int ratingViewType = 11;

    private List<ConversationListModel> conversations;
    private String userName;
    /**
     * May be null; binding then skips the end-of-list callback.
     */
    private OnLastItemListener endReachedListener;
    private OnConversationClickListener itemClickListener;

    public ConversationAdapter(Activity activity, List<ConversationListModel> conversations, String userName, OnLastItemListener endReachedListener, OnConversationClickListener listener) {
        super(activity, conversations, R.layout.ads_native_unified_card, null);
        this.context = activity;
        this.conversations = conversations;
        this.userName = userName;

        this.itemClickListener = listener;
        this.endReachedListener = endReachedListener;
    }

    /**
     * The size check sends positions past the list to the base class. Only items with model id
     * RATING_MODEL_ID get ratingViewType.
     */
    @Override
    public int getItemViewType(int pos) {

        // For example, in a list of 5 with a rating item at index 2, position 2 gets
        // ratingViewType and positions 0, 1, 3 and 4 get the base class's type.
        if (conversations != null && conversations.size() > pos) {
            if (conversations.get(pos).getModelId() == ContentManager.RATING_MODEL_ID) {
                return ratingViewType;
            }
        }

        return super.getItemViewType(pos);
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v = null;

        // Only ITEM_NORMAL and ratingViewType get a holder here.
        if (viewType == ITEM_NORMAL) {
            // Normal rows use the conversation layout, which must contain tv_con_text and tv_date.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_conversation_content, parent, false);
            holder = new ConversationViewHolder(v, itemClickListener);
        } else if (viewType == ratingViewType) {
            // Rating rows need no layout file: a bare RelativeLayout serves as the container the
            // rating view is shown in.
            v = new RelativeLayout(parent.getContext());
            holder = new ConversationAdapter.RatingViewHolder(v);
        }

        return holder;
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ConversationViewHolder) {

            ConversationViewHolder conversationHolder = (ConversationViewHolder) holder;

            ConversationListModel conversationListModel = conversations.get(position);
            conversationHolder.messageText.setText(conversationListModel.getName());
            conversationHolder.dateText.setText(conversationListModel.getUpdateDate());
            // Stored on every bind because holders are recycled; a tap reports the position this
            // holder was last bound to.
            conversationHolder.position = position;

            // the end is reported one position earlier when the last item has model id 1
            int offset = (conversations.get((conversations.size() - 1)).getModelId() == AdsSDK.NATIVE_ADS_MODEL_ID) ? 2 : 1;

            // For example, 20 entries ending in a native ad give offset 2, so the listener fires
            // at position 18.
            if (endReachedListener != null && position == conversations.size() - offset) {
                endReachedListener.onEndReached();
            }
        }
    }

    class RatingViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout ratingLayout;

        public RatingViewHolder(View itemView) {
            super(itemView);
            ratingLayout = (RelativeLayout) itemView;

            // Each link is checked for null, and remote sync must be on. Otherwise the rating row
            // stays an empty container.
            if (AppApplication.getInstance() != null && AppApplication.getInstance().peekAppsFeature() != null && AppApplication.getInstance().peekAppsFeature().isRemoteSync()) {
                AppApplication.getInstance().peekAppsFeature().showRating(ratingLayout);
            }
        }
    }

    class ConversationViewHolder extends SimpleViewHolder implements View.OnClickListener {
        private TextView messageText;
        private TextView dateText;
        int position;
        OnConversationClickListener clickListener;

        private ConversationViewHolder(View itemView, OnConversationClickListener listener) {
            super(itemView);
            clickListener = listener;
            messageText = itemView.findViewById(R.id.tv_con_text);
            dateText = itemView.findViewById(R.id.tv_date);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The click listener is called without a null check, so the adapter must be given one.
            clickListener.onItemClick(position);
        }
    }

    static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnLastItemListener {
        void onEndReached();
    }

    public interface OnConversationClickListener {
        void onItemClick(int position);
    }

}
