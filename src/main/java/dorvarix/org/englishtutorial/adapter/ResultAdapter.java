/*
 * Lists article results as rows of a NativeAdsListAdapter, each with the title, a "category | item
 * category" line and, for completed items, the score and time taken. Completion decides both what
 * a row shows and how taps are reported. The retake button always calls the ResultClickListener
 * with isNavigate false. A tap elsewhere on the row calls it with true only when the item is
 * completed, and does nothing otherwise. The holder's position field, set at bind, is the index
 * used for both.
 */
package dorvarix.org.englishtutorial.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;

import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.model2.ArticleItem;

import java.util.ArrayList;

public class ResultAdapter extends NativeAdsListAdapter {

    private ArrayList<ArticleItem> results;
    private ResultClickListener listener;
    private String categoryName;


    public ResultAdapter(ArrayList<ArticleItem> results, ResultClickListener listener,String categoryName, Activity activity) {
        super(activity,results,R.layout.ads_native_unified_card,null);
        this.results = results;
        this.listener = listener;
        this.categoryName = categoryName;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_result, viewGroup, false);
        return new ResultViewHolder(v, listener);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof ResultViewHolder){
            ResultViewHolder holder = (ResultViewHolder)viewHolder;

            ArticleItem item = results.get(position);

            holder.position = position;

            String title = item.getTitle().trim() ;
            holder.titleView.setText(title);

            // categoryName is the same for the whole adapter and goes before each item's own
            // category, e.g. "Grammar" and "Tenses" give "Grammar | Tenses".
            holder.categoryView.setText(categoryName+" | "+item.getCategory());

            // Completed rows show the score block and hide the incomplete marker, and incomplete
            // rows do the reverse; both visibilities are set every time because holders are reused
            // across items.
            if(item.isCompleted()){
                // Score reads as correct over total, e.g. 7 correct answers of 10 questions gives
                // "7/10".
                holder.scoreView.setText(item.getCorrectAnswers()+"/"+item.getTotalQuestions());
                holder.timeView.setText(item.getTimeTaken());

                holder.contentView.setVisibility(View.VISIBLE);
                holder.incompleteView.setVisibility(View.GONE);
            }else{
                holder.contentView.setVisibility(View.GONE);
                holder.incompleteView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    class ResultViewHolder extends ResultBaseHolder implements View.OnClickListener{

        int position;
        ResultClickListener listener;
        TextView titleView;
        TextView categoryView;
        TextView scoreView;
        TextView timeView;
        View incompleteView;
        View contentView;

        public ResultViewHolder(View itemView, ResultClickListener listener) {
            super(itemView);
            this.listener = listener;
            titleView = itemView.findViewById(R.id.item_tv_title);
            categoryView = itemView.findViewById(R.id.item_tv_cat);
            scoreView = itemView.findViewById(R.id.item_tv_score);
            timeView = itemView.findViewById(R.id.item_tv_time);
            incompleteView = itemView.findViewById(R.id.item_tv_not_complete);
            contentView = itemView.findViewById(R.id.ll_result_data);

            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.bt_retake).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The retake button has this same handler registered, so its view id tells a retake
            // apart from a tap on the rest of the row.
            if(v.getId()==R.id.bt_retake){
                listener.onResultClick(position,false);
            }else{
                // Completion is read from the list at click time, not from what was shown at bind
                // time.
                if(results.get(position).isCompleted()){
                    listener.onResultClick(position,true);
                }
            }
        }
    }

    static class ResultBaseHolder extends RecyclerView.ViewHolder{

        public ResultBaseHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ResultClickListener{
        void onResultClick(int positon,boolean isNavigate);
    }
}
