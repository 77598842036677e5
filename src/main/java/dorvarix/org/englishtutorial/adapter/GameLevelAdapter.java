/*
 * Lists game levels in a RecyclerView, one row per GameLevel, showing its title and a lock overlay
 * for closed levels. onCreateViewHolder hands off to createHolder, which inflates a row and gives
 * it the adapter's listener. onBindViewHolder hands off to bindLevel, which writes the row's data
 * and stores its position in the holder. A tap on a row sends that stored position to the
 * LevelClickListener, so the listener gets the index into levels of the row as last bound.
 */
package dorvarix.org.englishtutorial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.model.GameLevel;

import java.util.ArrayList;

public class GameLevelAdapter extends RecyclerView.Adapter {
    private Context context;
    ArrayList<GameLevel> levels;
    private LevelClickListener listener;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders are made here, and it
        // always returns a GameLevelViewHolder.
        this.bindLevel((GameLevelViewHolder)  holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    public class GameLevelViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{
        private TextView numberView;
        private LinearLayout lockView;
        private LevelClickListener listener;
        /**
         * Index of the row as last bound; bindLevel writes it and onClick reads it.
         */
        private int position;

        public GameLevelViewHolder(View itemView, LevelClickListener listener)
        {
            super(itemView);
            this.listener=listener;
            numberView=itemView.findViewById(R.id.tv_level_number);
            lockView=itemView.findViewById(R.id.ll_leve_lock);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onLevelClick(position);
        }
    }
    public GameLevelAdapter(Context context, ArrayList<GameLevel> levels, LevelClickListener listener) {
        this.context = context;
        this.levels=levels;
        this.listener=listener;

    }

    public GameLevelViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.levels_game_list, parent, false);
        return new GameLevelViewHolder(v, listener);
    }


    public void bindLevel(GameLevelViewHolder holder, int position) {
        holder.position = position;
        // The lock is hidden only when getIs_open() is exactly 1; any other value, such as 0,
        // shows it.
        holder.lockView.setVisibility(levels.get(position).getIs_open()==1 ? View.GONE : View.VISIBLE);
        holder.numberView.setText(levels.get(position).getTitle());
    }


    @Override
    public int getItemCount() {
        return levels.size();
    }

    public interface LevelClickListener{
        void onLevelClick(int position);
    }
}
