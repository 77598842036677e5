/*
 * Lists one category of entries, chosen by the "cat_id" extra, and opens a detail screen for a
 * tapped row or a searched entry. onCreate reads the extras and the shared ContentManager, then
 * LoadIdiomsTask fills the idioms list inside a repository transaction. A non-empty result is
 * shown in a RecyclerView and the floating search view is wired; an empty one stores a false flag
 * for the category and closes the screen. Search suggestions and exact lookups go to the
 * repository for the same category. A voice query comes back through onActivityResult. Every
 * detail view is opened through openDetail, which passes five string extras to
 * IdiomCompleteDesActivity.
 */
package dorvarix.org.englishtutorial.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.helper.task.AsyncThread;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.Utility.PreferenceHelper;
import dorvarix.org.englishtutorial.Utility.SpeechHelper;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.adapter.IdiomsAdapter;
import dorvarix.org.englishtutorial.model.DictionaryModel;
import dorvarix.org.englishtutorial.model.IdiomsDb;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class IdiomAndPhrasesDesActivity extends BaseActivity2 implements IdiomsAdapter.IdiomClickListener {
    private ContentManager idiomRepository;
    private String lastQuery = "";
    /**
     * 44 loads proverbs, 45 verbs and 46 slang; any other value loads idioms of that category,
     * including 0 when the extra is absent.
     */
    private int categoryId;
    private String title;
    /**
     * Filled by the background load; the adapter shows it and onIdiomSelected reads it by row
     * position.
     */
    private ArrayList<IdiomsDb> idioms = new ArrayList<>();
    private FloatingSearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idiom_and_phrases_des);

        AppUtil.showBannerAd(this, (RelativeLayout) this.findViewById(R.id.adViewtop));
        readIntentExtras();

        // Runs after readIntentExtras because the load needs both categoryId and the repository.
        new LoadIdiomsTask().execute();
    }

    class LoadIdiomsTask extends AsyncThread<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // All loads for the screen happen inside one repository transaction.
            idiomRepository.runInTransaction(new Callable<Void>() {
                @Override
                public Void call() {
                    if (categoryId == 44) {
                        idiomRepository.loadProverbs(true, idioms);
                    } else if (categoryId == 45) {
                        idiomRepository.loadVerbs(true, idioms);
                    } else if (categoryId == 46) {
                        idiomRepository.loadSlangs(true, idioms);
                    } else {
                        idiomRepository.loadIdioms(true, idioms, categoryId);
                    }

                    return null;
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // An empty result never shows the list or wires the search view.
            if (idioms.size() > 0) {
                showResults();
            } else {
                closeByCategory(true);
            }
        }
    }

    private void showResults() {
        TextView titleTV = (TextView) findViewById(R.id.tv_title);
        titleTV.setText(title);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.itemsRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new IdiomsAdapter(idioms, this, this));
        // Search is wired only after a successful load, so searchView stays unset for an empty
        // category.
        setupSearch();
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt gives 0 when "cat_id" is missing.
            categoryId = bundle.getInt("cat_id");
            title = bundle.getString("title");
        }

        // The repository is fetched even when there are no extras, because the load task always
        // uses it.
        idiomRepository = AppApplication.getInstance().getAppHelper();
    }

    public void setupSearch() {
        searchView = (FloatingSearchView) findViewById(R.id.floating_search_view);

        searchView.setOnHomeActionClickListener(new FloatingSearchView.OnHomeActionClickListener() {
            @Override
            public void onHomeClicked() {
                onBackPressed();
            }
        });

        searchView.setOnQueryChangeListener(new FloatingSearchView.OnQueryChangeListener() {
            @Override
            public void onSearchTextChanged(String oldQuery, final String newQuery) {
                // Clearing a non-empty query removes the suggestions. Any other change, including
                // the first letters typed into an empty box, swaps in repository matches for
                // newQuery within this category; the progress indicator surrounds that synchronous
                // call.
                if (!oldQuery.equals("") && newQuery.equals("")) {
                    searchView.clearSuggestions();
                } else {
                    searchView.showProgress();

                    searchView.swapSuggestions(idiomRepository.getSearchSuggestions(newQuery, categoryId));

                    searchView.hideProgress();
                }
            }
        });

        searchView.setOnMenuItemClickListener(new FloatingSearchView.OnMenuItemClickListener() {
            @Override
            public void onActionMenuItemSelected(MenuItem item) {

                if (item.getItemId() == R.id.action_voice_rec) {
                    SpeechHelper.promptSpeechInput(IdiomAndPhrasesDesActivity.this,
                            getString(R.string.speech_prompt),
                            42);
                }
            }
        });

        searchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
                // The suggestions given to swapSuggestions are read back here as DictionaryModel.
                DictionaryModel dict = (DictionaryModel) searchSuggestion;

                openDetail(dict.getWord(), dict.getMeaning(), dict.getExplain(), dict.getEtymology(), dict.getSynonyms());
                lastQuery = searchSuggestion.getBody();
            }

            @Override
            public void onSearchAction(String currentQuery) {
                lastQuery = currentQuery;
            }
        });

        searchView.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
            @Override
            public void onFocus() {
                // When the box gains focus with text in it, an exact entry lookup either opens its
                // detail or shows a not-found toast.
                String query = searchView.getQuery();
                if (!query.equalsIgnoreCase("")) {
                    DictionaryModel dict = idiomRepository.findEntry(query, categoryId);
                    if (dict != null) {
                        openDetail(dict.getWord(), dict.getMeaning(), dict.getExplain(), dict.getEtymology(), dict.getSynonyms());
                    } else {
                        Toast.makeText(IdiomAndPhrasesDesActivity.this, "Word not Found Please try Again", Toast.LENGTH_SHORT).show();
                    }

                }

            }


            @Override
            public void onFocusCleared() {
            }
        });
    }

    @Override
    public void onIdiomSelected(int position, boolean favoriteChange) {

        // Only slang (46) passes etymology and synonyms; other categories pass empty strings,
        // which the detail screen treats as absent and leaves those cards hidden.
        if (categoryId == 46) {
            openDetail(idioms.get(position).getIdiom(), idioms.get(position).getDefine(),
                    idioms.get(position).getExplanation(), idioms.get(position).getEtymology(), idioms.get(position).getSynonyms());
        } else {
            openDetail(idioms.get(position).getIdiom(), idioms.get(position).getDefine(),
                    idioms.get(position).getExplanation(), "", "");
        }
    }

    private void closeByCategory(boolean result) {
        // Categories 44 to 47 store a false flag under their own key and close; any other id
        // leaves the screen open on an empty view.
        if (categoryId == 44) {
            PreferenceHelper.storeFlag(this, "proverb", false);
            finish();
        } else if (categoryId == 45) {
            PreferenceHelper.storeFlag(this, "verb", false);
            finish();
        } else if (categoryId == 46) {
            PreferenceHelper.storeFlag(this, "slang", false);
            finish();
        } else if (categoryId == 47) {
            PreferenceHelper.storeFlag(this, "idiom", false);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 42 matches the voice request made from the search menu; the first recognition result is
        // put in the box and the box is focused.
        if (requestCode == 42 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            searchView.setActivated(true);
            searchView.setSearchText(result.get(0));
            searchView.setSearchFocused(true);
            searchView.setShowMoveUpSuggestion(true);
        }

    }

    /**
     * The extra keys must match exactly, spelling and case included, the keys
     * IdiomCompleteDesActivity reads.
     */
    private void openDetail(String title, String define, String explain, String etymology, String synonyms) {
        Intent intent = new Intent(this, IdiomCompleteDesActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("define", define);
        intent.putExtra("expain", explain);
        intent.putExtra("Etymology", etymology);
        intent.putExtra("Synonyms", synonyms);
        startActivity(intent);

    }

}
