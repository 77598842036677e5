/*
 * Lays out a sentence game's words as tiles in a RecyclerView, one per string in words.
 * onCreateViewHolder and onBindViewHolder hand off to createSentenceHolder and bindSentence.
 * Binding stores the row's position in the holder, so a tap reports the index into words.
 */
package dorvarix.org.englishtutorial.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dorvarix.org.englishtutorial.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Word tiles for the sentence game; recyclerId picks the tile style and is passed back on click.
 */
public class SentenceGameAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> words;
    private WordClickListener listener;
     int recyclerId=0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createSentenceHolder is the only place holders are made here.
        this.bindSentence((SentenceViewHolder)  holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createSentenceHolder(parent, viewType);
    }

    public class SentenceViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{
        public TextView wordView;
        private WordClickListener listener;
        /**
         * Index into words of the tile as last bound; bindSentence writes it and onClick reads it.
         */
        private int position;

        public SentenceViewHolder(View itemView, WordClickListener listener)
        {
            super(itemView);
            this.listener=listener;
            wordView=itemView.findViewById(R.id.tv_game_word);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the adapter's current recyclerId, not the value at bind time.
            listener.onWordClick(position,recyclerId);
        }
    }
    public SentenceGameAdapter(Context context, ArrayList<String> words, WordClickListener listener,int recyclerId) {
        this.context = context;
        this.words=words;
        this.listener=listener;
        this.recyclerId=recyclerId;

    }

    public SentenceViewHolder createSentenceHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sentence_game_list, parent, false);
        Log.i("check","check here");
        return new SentenceViewHolder(v, listener);
    }


    public void bindSentence(SentenceViewHolder holder, int position) {
        holder.position = position;
        Drawable  draw;
        holder.wordView.setText(words.get(position));
        // Both branches set the text colour and the background, so a reused tile never keeps the
        // other style. Example: recyclerId 1 gives background_check_upper with textwhitecolor,
        // while 0 or 2 give background_check_button with textblackecolor.
        if(recyclerId==1)
        {

            holder.wordView.setTextColor(context.getResources().getColor(R.color.textwhitecolor));
            draw=context.getResources().getDrawable(R.drawable.background_check_upper);
            holder.wordView.setBackgroundDrawable(draw);


        }else
        {

            draw=context.getResources().getDrawable(R.drawable.background_check_button);
            holder.wordView.setBackgroundDrawable(draw);
            holder.wordView.setTextColor(context.getResources().getColor(R.color.textblackecolor));
        }

    }


    @Override
    public int getItemCount() {
        // The tile count follows words, so the list's length at layout time decides how many tiles
        // appear.
        return words.size();
    }

    public interface WordClickListener{
        void onWordClick(int position, int recyclerId);
    }
}
