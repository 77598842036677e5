/*
 * Shows pronunciation entries as rows of a NativeAdsListAdapter, using one layout that holds two
 * alternative sections. Position 0 is a header whose IdiomsDb item supplies a string resource id
 * through getCategory_id() and an image resource id through getId(). Every later position shows
 * the word and its getSb() text. Its speak button reads the word through the application's
 * text-to-speech helper, and its share button sends "word/sb" through AppUtil.shareText.
 */
package dorvarix.org.englishtutorial.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.model.IdiomsDb;

import java.util.ArrayList;

public class PronunciationAdapter extends NativeAdsListAdapter {
    private ArrayList<IdiomsDb> items;
    private PronunciationClickListener listener;
    private Context context;
    /**
     * The activity is kept as context because bind needs it to resolve the header string and to
     * share text.
     */
    public PronunciationAdapter(Activity activity,ArrayList<IdiomsDb> items, PronunciationClickListener listener) {
        super(activity,items,R.layout.ads_native_unified_card,null);
        this.items = items;
        this.listener = listener;
        this.context = activity;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_pronuncation_check, viewGroup, false);
        return new PronunciationViewHolder(v, listener);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof PronunciationViewHolder){
            PronunciationViewHolder holder = (PronunciationViewHolder)viewHolder;
            // Both sections sit in the same inflated row, so each branch sets both visibilities;
            // otherwise a recycled holder would keep the section of the row it showed before.
            if(position==0)
            {
                holder.firstLayout.setVisibility(View.VISIBLE);
                holder.secondLayout.setVisibility(View.GONE);
                // Here getCategory_id() and getId() are used as resource ids, so item 0 must hold
                // a valid string id and a valid drawable id.
                holder. pronunciationView.setText(context.getString(items.get(position).getCategory_id()));
                holder.imageView.setImageResource(items.get(position).getId());
            }
            else
            {
                holder.firstLayout.setVisibility(View.GONE);
                holder.secondLayout.setVisibility(View.VISIBLE);

                holder.wordView.setText(items.get(position).getWord());

                holder.slangView.setText(items.get(position).getSb());
                // These listeners are replaced on every bind and capture this bind's position, so
                // a tap acts on the item the row currently shows.
                holder.speakView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppApplication.getInstance().getTextToSpeechHelper().speak(items.get(position).getWord(), 0.5f);

                    }
                });
                holder.shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: word "read" with sb "red" is shared as the single string
                        // "read/red".
                        AppUtil.shareText(items.get(position).getWord()+"/"+items.get(position).getSb(),context);
                    }
                });
            }

        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    class PronunciationViewHolder extends PronunciationBaseHolder implements View.OnClickListener{

        int position;
        PronunciationClickListener listener;
        private TextView wordView;
        private TextView slangView;
        private ImageView speakView;
        private ImageView shareView;
        private ImageView imageView;
        private TextView pronunciationView;
        /**
         * Exactly one of these is visible per row: firstLayout at position 0 and secondLayout
         * everywhere else.
         */
        private LinearLayout firstLayout,secondLayout;

        public PronunciationViewHolder(View itemView, PronunciationClickListener listener) {
            super(itemView);
            this.listener = listener;
            imageView=itemView.findViewById(R.id.iv_pronuncation_img);
            shareView=itemView.findViewById(R.id.iv_pronuncation_share);
            speakView=itemView.findViewById(R.id.iv_pronuncation_speck);
            pronunciationView=itemView.findViewById(R.id.tv_pronuncation);
            firstLayout=itemView.findViewById(R.id.ll_item_pronuncation_check_first);
            secondLayout=itemView.findViewById(R.id.ll_item_pronuncation_check_second);
            wordView=itemView.findViewById(R.id.tv_pronuncation_check_word);
            slangView=itemView.findViewById(R.id.tv_pronuncation_check_slang);



        }

        @Override
        public void onClick(View v) {
            listener.onPronunciationClick(position,true);
        }
    }

    static class PronunciationBaseHolder extends RecyclerView.ViewHolder{

        public PronunciationBaseHolder(View itemView) {
            super(itemView);
        }
    }

    public interface PronunciationClickListener{
        void onPronunciationClick(int positon,boolean isNavigate);
    }
}
