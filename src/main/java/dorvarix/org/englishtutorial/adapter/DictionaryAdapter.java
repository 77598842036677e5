/*
 * Shows dictionary senses (Result items) as rows in a RecyclerView on NativeAdsListAdapter. Each
 * row shows the part of speech, the definition and a label looked up by part of speech, with the
 * "all" entry as fallback. Below that it adds a nested, non-scrolling list for each of examples,
 * synonyms, type-of, has-types and derivation that is present. The nested lists use
 * SubListAdapter; every one except examples is clickable and passes tapped words to the shared
 * OnWordClickListener. The nested lists are rebuilt on every bind.
 */
package dorvarix.org.englishtutorial.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;

import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.model.wordDictionay.Result;

import java.util.HashMap;
import java.util.List;

public class DictionaryAdapter extends NativeAdsListAdapter {

    private List<Result> results;
    private Activity activity;
    /**
     * Passed to every nested list; only the clickable ones call it.
     */
    private SubListAdapter.OnWordClickListener wordClickListener;
    /**
     * Maps a part of speech to the text shown in the pronunciation view, with key "all" as the
     * fallback. A null map leaves that view untouched.
     */
    private HashMap<String, String> labels;

    public DictionaryAdapter(List<Result> results, HashMap<String, String> labels, SubListAdapter.OnWordClickListener wordClickListener, Activity activity) {
        // The base class gets the same results list and the pager ad layout for its ad rows.
        super(activity, results, R.layout.native_pager_ad_app_install, null);
        this.results = results;
        this.wordClickListener = wordClickListener;
        this.labels = labels;
        this.activity = activity;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dictionary_result, parent, false);

        return new DictionaryViewHolder(view);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DictionaryViewHolder) {
            DictionaryViewHolder dictionaryViewHolder = (DictionaryViewHolder) holder;
            // A recycled holder still holds the lists of the sense it showed before.
            dictionaryViewHolder.extrasLayout.removeAllViews();
            Result dictionaryItem = results.get(position);

            // Stored on each bind; the holder's onClick does nothing with it.
            dictionaryViewHolder.position = position;

            if (dictionaryItem.getPartOfSpeech() != null) {
                dictionaryViewHolder.partOfSpeechText.setText(dictionaryItem.getPartOfSpeech().trim());
            }

            if (dictionaryItem.getDefinition() != null) {
                dictionaryViewHolder.definitionText.setText(dictionaryItem.getDefinition());
            }

            if (labels != null) {
                // For example, for part of speech "noun" with labels holding only "all", the row
                // shows the "all" value; if a "noun" key exists, its value is shown instead.
                if (labels.get(dictionaryItem.getPartOfSpeech()) != null) {
                    dictionaryViewHolder.pronunciationText.setText(labels.get(dictionaryItem.getPartOfSpeech()));
                } else
                    dictionaryViewHolder.pronunciationText.setText(labels.get("all"));

            }
            // Examples use a non-clickable sub-list, so their entries are numbered but cannot be
            // tapped.
            if (dictionaryItem.getExamples() != null) {
                RecyclerView subListRecyclerView = new RecyclerView(activity);
                // Vertical scrolling is turned off so swipes are left to the outer list.
                subListRecyclerView.setLayoutManager(new LinearLayoutManager(activity) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                SubListAdapter subListAdapter = new SubListAdapter(dictionaryItem.getExamples(), "Example", false, activity, wordClickListener);
                subListRecyclerView.setAdapter(subListAdapter);
                dictionaryViewHolder.extrasLayout.addView(subListRecyclerView);
            }
            // The Synonyms, TypeOf, Types and Derivation lists are built the same way but
            // clickable. They are added in this fixed order after the examples.
            if (dictionaryItem.getSynonyms() != null) {
                RecyclerView subListRecyclerView = new RecyclerView(activity);
                subListRecyclerView.setLayoutManager(new LinearLayoutManager(activity) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                SubListAdapter subListAdapter = new SubListAdapter(dictionaryItem.getSynonyms(), "Synonyms", true, activity, wordClickListener);
                subListRecyclerView.setAdapter(subListAdapter);
                dictionaryViewHolder.extrasLayout.addView(subListRecyclerView);
            }
            if (dictionaryItem.getTypeOf() != null) {
                RecyclerView subListRecyclerView = new RecyclerView(activity);
                subListRecyclerView.setLayoutManager(new LinearLayoutManager(activity) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                SubListAdapter subListAdapter = new SubListAdapter(dictionaryItem.getTypeOf(), "TypeOf", true, activity, wordClickListener);
                subListRecyclerView.setAdapter(subListAdapter);
                dictionaryViewHolder.extrasLayout.addView(subListRecyclerView);
            }
            if (dictionaryItem.getHasTypes() != null) {
                RecyclerView subListRecyclerView = new RecyclerView(activity);
                subListRecyclerView.setLayoutManager(new LinearLayoutManager(activity) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                SubListAdapter subListAdapter = new SubListAdapter(dictionaryItem.getHasTypes(), "Types", true, activity, wordClickListener);
                subListRecyclerView.setAdapter(subListAdapter);
                dictionaryViewHolder.extrasLayout.addView(subListRecyclerView);
            }
            if (dictionaryItem.getDerivation() != null) {
                RecyclerView subListRecyclerView = new RecyclerView(activity);
                subListRecyclerView.setLayoutManager(new LinearLayoutManager(activity) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                SubListAdapter subListAdapter = new SubListAdapter(dictionaryItem.getDerivation(), "Derivation", true, activity, wordClickListener);
                subListRecyclerView.setAdapter(subListAdapter);
                dictionaryViewHolder.extrasLayout.addView(subListRecyclerView);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the results list alone.
        return results.size();
    }

    class DictionaryViewHolder extends BaseViewHolder implements View.OnClickListener {
        int position;
        TextView partOfSpeechText;
        TextView pronunciationText;
        TextView definitionText;

        /**
         * Container for the nested lists; it is emptied at the start of each bind.
         */
        LinearLayout extrasLayout;

        public DictionaryViewHolder(View itemView) {
            super(itemView);

            partOfSpeechText = itemView.findViewById(R.id.tv_item_dic_partOfSpeech);
            pronunciationText = itemView.findViewById(R.id.tv_item_dic_pronunciation);
            definitionText = itemView.findViewById(R.id.tv_dic_item_definition);
            extrasLayout = itemView.findViewById(R.id.ll_item_dic_addLayout);
        }

        @Override
        public void onClick(View view) {

        }
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

}
