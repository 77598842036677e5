/*
 * Shows dated CommonModel cards in a NativeAdsListAdapter. The category number given to the
 * constructor decides which model fields fill each card and what happens when the read-more
 * control or the card body is tapped. Each bind fills the views, installs fresh click listeners
 * that capture the bound position, and calls the NearEndListener when the last content row is
 * bound. On tap, categories 8 and 1935 open TodayWordDescription, 9 copies the text, 839 opens
 * GrammerDescripitionActivity and 4 opens DescActivity.
 */
package dorvarix.org.englishtutorial.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.AdsSDK;
import com.midanix.adapter.NativeAdsListAdapter;

import dorvarix.org.englishtutorial.Activity.DescActivity;
import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.AppUtils;
import dorvarix.org.englishtutorial.dailyUpdateActivity.GrammerDescripitionActivity;
import dorvarix.org.englishtutorial.dailyUpdateActivity.TodayWordDescription;
import dorvarix.org.englishtutorial.model.CommonModel;

import java.util.List;

public class TodayWordAdapter extends NativeAdsListAdapter {
    private Context context;
    private List<CommonModel> items;
    private NearEndListener listener;
    /**
     * Only the constructor assigns category, so every row of one adapter takes the same branch in
     * bind and in the click handlers; that is why the branches don't reset views that another
     * category would set.
     */
    private int category;
    public interface NearEndListener {
        void onNearEnd();
    }
    public TodayWordAdapter(Activity activity, List<CommonModel> items, NearEndListener onNearEndListener, int category) {
        super(activity,items,R.layout.ads_native_unified_card,null);
        this.context=activity;
        this.items = items;
        this.listener = onNearEndListener;
        this.category=category;
    }

    public class TodayWordViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private TextView wordView;
        private TextView meaningView;
        private TextView shareView;
        private TextView readMoreView,pageTitleView;
        private ImageView speakView;
        private LinearLayout todayLayout;

        TodayWordViewHolder(View view) {
            super(view);
            dateView = view.findViewById(R.id.tv_date);
            wordView = view.findViewById(R.id.tv_word);
            meaningView = view.findViewById(R.id.tv_meaning);
            shareView = view.findViewById(R.id.tv_share);
            readMoreView = view.findViewById(R.id.tv_readmore);
            pageTitleView = view.findViewById(R.id.tv_page_tittle);
            speakView = view.findViewById(R.id.iv_speak);
            todayLayout=view.findViewById(R.id.ll_today);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.child_today_word_content, viewGroup, false);
        return new TodayWordViewHolder(view);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof TodayWordViewHolder) {
            final TodayWordViewHolder holder = (TodayWordViewHolder) viewHolder;
            // Returning on an empty list also keeps the later items.get(items.size()-1) from
            // running against an empty list.
            if (items.size() == 0) {
                return;
            }
            CommonModel model = items.get(position);
            // The date is set first because the category 8 and 9 checks compare the TextView's
            // text, not the model field, with AppUtils.getTodayDate().
            holder.dateView.setText(model.getUpdatedAt());
            // The page title appears only when the date string equals today's exactly; any other
            // card gets an empty title.
            if (category == 8) {
                if (holder.dateView.getText().toString().equals(AppUtils.getTodayDate()))
                    holder.pageTitleView.setText("Word of the Day");
                else
                    holder.pageTitleView.setText("");
                holder.wordView.setText(Html.fromHtml(model.getOptionQuestion()));
                holder.meaningView.setText(Html.fromHtml(model.getOptionA()));

            }
            // This is a plain if, not an else-if. Category 8 matches none of the tests below, so
            // this chain handles 9, 1935, 839 and 4. Any other category leaves the word, meaning
            // and title views as inflated.
            if (category == 9) {
                if (holder.dateView.getText().toString().equals(AppUtils.getTodayDate()))
                    holder.pageTitleView.setText("Quote of the Day");
                else
                    holder.pageTitleView.setText("");
                // The read-more label becomes "Copy" because for category 9 its click copies the
                // word text instead of opening a screen.
                holder.readMoreView.setText("Copy");
                holder.wordView.setText(Html.fromHtml(model.getOptionQuestion()));
                holder.meaningView.setText(Html.fromHtml(model.getOptionA()));

            } else if (category == 1935) {
                holder.readMoreView.setText("Read More");
                holder.meaningView.setVisibility(View.VISIBLE);
                // The "" + prefix turns a null field into the text "null" before Html.fromHtml
                // parses it.
                holder.wordView.setText(Html.fromHtml("" + model.getOptionQuestion()));
                // Every "null" substring is removed from optionA, so a meaning of "nullSome text"
                // displays as "Some text".
                holder.meaningView.setText(Html.fromHtml("" + model.getOptionA().replace("null", "")));
                holder.pageTitleView.setText(AppUtils.cleanHtmlText(model.getOptionC()));
            } else if (category == 839||category==4) {
                holder.pageTitleView.setVisibility(View.GONE);
                holder.wordView.setText(Html.fromHtml("" + model.getTitle()));
                holder.meaningView.setVisibility(View.GONE);
            }

            // A new listener is set on every bind and captures this bind's position and holder, so
            // it acts on the item the row currently shows.
            holder.readMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (category == 8 || category == 1935) {
                        Intent intent = new Intent(context, TodayWordDescription.class);
                        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing TodayWordDescription
                        // in the task to the front rather than stacking a new one; the id,
                        // category and "all" extras go with the intent.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("id", items.get(position).getId());
                        intent.putExtra("cat_id", category);
                        intent.putExtra("word", "all");
                        context.startActivity(intent);

                    }
                    if (category == 9) {

                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the text already rendered in wordView, not the raw HTML of
                        // optionQuestion.
                        clipboard.setText(holder.wordView.getText());

                        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    } else if (category == 839) {
                        Intent intent = new Intent(context, GrammerDescripitionActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("id", items.get(position).getId());
                        intent.putExtra("cat_id", category);
                        intent.putExtra("word", "all");
                        context.startActivity(intent);
                    }
                    else if(category==4)
                    {
                        Intent intent = new Intent(context, DescActivity.class);
                        // DescActivity takes the id under "data" and the category id as a string
                        // under "query", unlike the extras the other screens receive.
                        intent.putExtra("data",items.get(position).getId());
                        intent.putExtra("query",""+items.get(position).getCategoryId());
                                context.startActivity(intent);
                    }
                }
            });

            // Tapping the card body does the same as the read-more control, branch for branch.
            holder.todayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (category == 8 || category == 1935) {
                        Intent intent = new Intent(context, TodayWordDescription.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("id", items.get(position).getId());
                        intent.putExtra("cat_id", category);
                        intent.putExtra("word", "all");
                        context.startActivity(intent);

                    }
                    if (category == 9) {

                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(holder.wordView.getText());

                        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    } else if (category == 839) {
                        Intent intent = new Intent(context, GrammerDescripitionActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("id", items.get(position).getId());
                        intent.putExtra("cat_id", category);
                        intent.putExtra("word", "all");
                        context.startActivity(intent);
                    }
                    else if(category==4)
                    {
                        Intent intent = new Intent(context, DescActivity.class);
                        intent.putExtra("data",items.get(position).getId());
                        intent.putExtra("query",""+items.get(position).getCategoryId());
                        context.startActivity(intent);
                    }
                }
            });

            holder.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the shown text as plain text with a trailing newline: the title for
                    // categories 4 and 839, the question for all others.
                    if(category!=4 && category!=839)
                        AppUtil.shareText(Html.fromHtml(items.get(position).getOptionQuestion()).toString() + "\n", context);
                    else
                        AppUtil.shareText(Html.fromHtml(items.get(position).getTitle()).toString() + "\n", context);
                }
            });

            holder.speakView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Speaks the same text the share button sends, the title for 4 and 839 and the
                    // question otherwise, with markup stripped by Html.fromHtml.
                    if(category!=4 && category!=839)
                        AppApplication.getInstance().getTextToSpeechHelper().speak(Html.fromHtml(items.get(position).getOptionQuestion()).toString(), 1f);
                    else
                        AppApplication.getInstance().getTextToSpeechHelper().speak(Html.fromHtml(items.get(position).getTitle()).toString(), 1f);

                }
            });

            // tells the listener once the end of the list is bound
            int offset = ( items.get(items.size()-1).getModelId() == AdsSDK.NATIVE_ADS_MODEL_ID ? 2 : 1 );
            // Example: with 20 items whose last has model id AdsSDK.NATIVE_ADS_MODEL_ID, offset is
            // 2 and the call fires when position 18 is bound; if the last item has any other model
            // id, it fires at position 19. It fires again each time that position is rebound, and
            // never when listener is null.
            if (listener != null && position == items.size() - offset) {
                listener.onNearEnd();
            }
        }
    }

}
