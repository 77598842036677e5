/*
 * Renders a short list of words as numbered rows under a heading, used for the nested lists in
 * dictionary results. The heading is shown only above the first row. When clickable is set, the
 * words are tinted and taps go to OnWordClickListener. onCreateViewHolder and onBindViewHolder
 * only delegate to createSubViewHolder and bindSubItem.
 */
package dorvarix.org.englishtutorial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dorvarix.org.englishtutorial.R;

import java.util.List;

public class SubListAdapter extends RecyclerView.Adapter {

    private List<String> items;
    private Context context;
    private OnWordClickListener wordClickListener;
    /**
     * Heading text, shown above the first row only.
     */
    private String title = "";
    private boolean clickable = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SubListAdapter.SubListViewHolder subListHolder = (SubListAdapter.SubListViewHolder) holder;
        bindSubItem(subListHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSubViewHolder(parent, viewType);
    }


    /**
     * clickable sets whether entries are tinted and clickable. wordClickListener is needed only
     * when it is true.
     */
    public SubListAdapter(List<String> items, String title, boolean clickable, Context context, OnWordClickListener wordClickListener) {
        this.items = items;
        this.context = context;
        this.wordClickListener = wordClickListener;
        this.title = title;
        this.clickable = clickable;
    }

    public SubListAdapter.SubListViewHolder createSubViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dictionary_sublist, parent, false);

        return new SubListViewHolder(view);
    }


    public void bindSubItem(SubListAdapter.SubListViewHolder holder, final int position) {
        // Only the first row shows the heading. The else branch hides it on recycled holders that
        // showed it before.
        if (position == 0) {
            holder.wordTypeText.setText(title);
            holder.wordTypeText.setVisibility(View.VISIBLE);
        } else {
            holder.wordTypeText.setVisibility(View.GONE);
        }
        // Numbering starts at 1: position 0 holding "run" reads "1.run".
        holder.wordText.setText((position + 1) + "." + items.get(position));
        // When clickable is false, no color or listener is set here.
        if (clickable) {
            holder.wordText.setTextColor(Color.parseColor("#ff8a00"));
            // position is captured at bind, so a tap reports the word at the position this holder
            // was last bound to.
            holder.wordText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wordClickListener.onWordClick(items.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the given word list, so that list must not be null.
        return this.items.size();
    }


    public class SubListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView wordText;
        private TextView wordTypeText;

        public SubListViewHolder(View itemView) {
            super(itemView);

            wordText = itemView.findViewById(R.id.tv_item_sub_item_word);
            wordTypeText = itemView.findViewById(R.id.tv_item_sub_item_word_type);
        }

        @Override
        public void onClick(View v) {
        }
    }

    public interface OnWordClickListener {
        void onWordClick(String word);
    }
}
