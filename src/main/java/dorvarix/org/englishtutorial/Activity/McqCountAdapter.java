/*
 * Draws one numbered cell per question, total cells in all. Each bind reads the states map afresh,
 * so the owner can change the map and notify the adapter to recolour the cells. A tap goes from
 * the holder to the listener with the cell's adapter position.
 */
package dorvarix.org.englishtutorial.Activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dorvarix.org.englishtutorial.R;

import java.util.HashMap;

/**
 * The strip of question numbers over an MCQ test: answered ones green (right) or red (wrong), the
 * current one framed; a tap reports its 0-based index.
 */
public class McqCountAdapter extends RecyclerView.Adapter<McqCountAdapter.CountHolder> {

    public interface PositionListener {
        void onPositionSelected(int position);
    }

    private final int current;
    private final int total;
    private final PositionListener listener;
    private final HashMap<Integer, Integer> states;

    /**
     * current is 1-based; states maps a 0-based index to 0 (unanswered), 1 (right) or 2 (wrong).
     */
    public McqCountAdapter(int current, int total, PositionListener listener, HashMap<Integer, Integer> states) {
        this.current = current;
        this.total = total;
        this.listener = listener;
        this.states = states;
    }

    @Override
    public CountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mcq_count, parent, false));
    }

    @Override
    public void onBindViewHolder(CountHolder holder, int position) {
        // A null map or a missing entry counts as unanswered and is drawn black.
        Integer state = states == null ? null : states.get(position);
        holder.count.setText(String.valueOf(position + 1));
        // position is 0-based and current is 1-based, so with current 3 the third cell (position
        // 2) gets the framed background.
        holder.count.setBackgroundResource(position + 1 == current ? R.drawable.mcq_count_current : R.drawable.mcq_count);
        // Any state other than null, 0 or 1 is drawn in the same red as 2.
        holder.count.setTextColor(state == null || state == 0 ? Color.BLACK : state == 1 ? Color.parseColor("#1cce6e") : Color.parseColor("#ff7374"));
    }

    @Override
    public int getItemCount() {
        return total;
    }

    class CountHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView count;

        CountHolder(View itemView) {
            super(itemView);
            count = itemView.findViewById(R.id.tv_count);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener gets the position the adapter reports at tap time, which is
            // RecyclerView.NO_POSITION (-1) while a layout update is pending.
            listener.onPositionSelected(getAdapterPosition());
        }
    }
}
