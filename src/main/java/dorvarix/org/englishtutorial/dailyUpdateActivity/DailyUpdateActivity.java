/*
 * Shows a scrolling list of word entries for one category, read from the local content store and
 * topped up from the network. onCreate reads the category from the intent, builds the views and
 * the adapter, fills the list from the store, then asks the network for newer content, using the
 * stored count as the offset. onResult reloads the list from the store after each reply, whether
 * it succeeded or failed. Scrolling near the end pages further through LoadItemIdsTask, while the
 * filter tabs and the favorite toggle each rerun LoadItemsTask with new criteria. The fields
 * items, hasMore and waitingForResponse, and the visibility of the load-more view, are the shared
 * state that gates these paths.
 */
package dorvarix.org.englishtutorial.dailyUpdateActivity;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.helper.task.AsyncThread;
import com.midanix.AdsSDK;

import dorvarix.org.englishtutorial.Activity.BaseActivity2;
import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.adapter.TodayWordAdapter;
import dorvarix.org.englishtutorial.api.ContentNetworkManager;
import dorvarix.org.englishtutorial.model.CommonModel;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Acts as its own click, refresh, near-end and network-result listener, so all those callbacks
 * land on this instance and work on the same fields.
 */
public class DailyUpdateActivity extends BaseActivity2 implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        TodayWordAdapter.NearEndListener, ContentNetworkManager.TextResultCallback
{
    /**
     * Local content store: it counts, lists and fills items, and each access here goes through
     * runInTransaction.
     */
    private ContentManager repository;
    private RecyclerView recyclerView;

    private TodayWordAdapter adapter;

    private SwipeRefreshLayout swipeRefresh;
    private View noDataView;

    /**
     * The list handed to the adapter in setupAdapter; LoadItemsTask clears and refills this same
     * object rather than assigning a new one.
     */
    private ArrayList<CommonModel> items = new ArrayList();
    /**
     * Checked by loadMore before a further page is requested; onResult and onNearEnd set it to
     * true.
     */
    private boolean hasMore = true;
    /**
     * Starts true so that an empty list does not show the No Data message before the first network
     * reply; onResult clears it on both success and failure.
     */
    private boolean waitingForResponse = true;
    /**
     * Stays 0 when the intent carries no extras.
     */
    private int categoryId = 0;

    /**
     * One slot that holds categoryId as text for the store's queries; it stays null when the
     * intent has no extras.
     */
    private String[] categoryIds = new String[1];
    private boolean refreshing = false;
    private String title = "";
    private String filter = "all";
    private View loadMoreView;
    /**
     * Static, so the favorite state is shared by every instance in the process and carries over to
     * the next time this screen opens.
     */
    public static boolean isFavorite = false;
    /**
     * Stored item count for the category, written inside the transactions in onCreate and
     * onRefresh; LoadItemIdsTask skips the store when it is 0.
     */
    int itemCount = 0;
    /**
     * Once LoadItemIdsTask sets this to false, nothing here sets it back, so every later page
     * request goes straight to fetchNextPage.
     */
    private boolean hasCachedItems = true;

    private TextView tvAll, tvAntonyms, tvSynonyms, tvRootWord, tvSubstitution, tvGreVocab, tvIeltsVocab
            , tvToeflVocab, tvSimilarWords, tvPhrasalVerbs;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_daily_update);

        repository = AppApplication.getInstance().getAppHelper();
        AppUtil.showBannerAd(this, (RelativeLayout) findViewById(R.id.adViewtop));

        // readIntentExtras must run before initViews, because initViews reads title for the
        // toolbar and categoryId for the filter bar.
        readIntentExtras();
        initViews();

        // The adapter needs recyclerView, which only exists after initViews.
        setupAdapter();

        // On a fresh start items is empty, so this always runs LoadItemsTask and shows what the
        // store already holds while the network request below is in flight.
        loadIfEmpty();
        repository.runInTransaction(new Callable<Void>()
        {
            @Override
            public Void call() throws Exception
            {
                // The stored count becomes the offset of the latest-content request; with 25
                // stored items, the request asks from offset 25.
                itemCount = repository.countItems(categoryIds, "DESC");
                fetchItems(itemCount);
                return null;
            }
        });
    }

    private MenuItem favMenuItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_desc, menu);
        favMenuItem = menu.findItem(R.id.action_fav);
        // The icon follows the static isFavorite, so a state toggled in an earlier instance shows
        // up correctly here.
        favMenuItem.setIcon(isFavorite ? R.drawable.like_fill : R.drawable.like_non_fill);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home)
        {
            // The toolbar's up arrow acts like the back button.
            onBackPressed();
            return true;
        }

        if (id == R.id.action_fav)
        {
            toggleFavorite();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void toggleFavorite()
    {
        // The icon is set before the field changes and may be skipped when the menu has not been
        // built yet, but the field and the reload below always happen.
        boolean fav = !isFavorite;

        if (favMenuItem != null)
            favMenuItem.setIcon(fav ? R.drawable.like_fill : R.drawable.like_non_fill);

        isFavorite = fav;
        // Reloads the list from the store with the new favorite flag passed to fillItems.
        new LoadItemsTask().execute();
    }

    private void loadIfEmpty()
    {
        if (items.size() == 0)
        {
            new LoadItemsTask().execute();
        } else
            noDataView.setVisibility(View.GONE);
    }

    private void initViews()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Assumes the layout's toolbar was installed by setSupportActionBar, otherwise
        // getSupportActionBar returns null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        recyclerView = (RecyclerView) findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);

        noDataView = findViewById(R.id.ll_no_data);
        loadMoreView = findViewById(R.id.ll_load_more);

        // The horizontal filter bar is shown only when categoryId equals 1935; for any other
        // category it keeps its layout visibility.
        if (categoryId == 1935)
        {
            findViewById(R.id.hsv).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.ll_all).setOnClickListener(this);
        findViewById(R.id.ll_antonyms).setOnClickListener(this);
        findViewById(R.id.ll_Synonyms).setOnClickListener(this);
        findViewById(R.id.ll_root_word).setOnClickListener(this);
        findViewById(R.id.ll_substitution).setOnClickListener(this);
        findViewById(R.id.ll_gre_vocab).setOnClickListener(this);
        findViewById(R.id.ll_ielts_vocab).setOnClickListener(this);
        findViewById(R.id.ll_toefl_vocab).setOnClickListener(this);
        findViewById(R.id.ll_similar_words).setOnClickListener(this);
        findViewById(R.id.ll_phrasal_verbs).setOnClickListener(this);

        tvAll = (TextView) findViewById(R.id.tv_hsv_all);
        tvAntonyms = (TextView) findViewById(R.id.tv_hsv_antonyms);
        tvSynonyms = (TextView) findViewById(R.id.tv_hsv_Synonyms);
        tvRootWord = (TextView) findViewById(R.id.tv_hsv_root_word);
        tvSubstitution = (TextView) findViewById(R.id.tv_hsv_substitution);
        tvGreVocab = (TextView) findViewById(R.id.tv_hsv_gre_vocab);
        tvIeltsVocab = (TextView) findViewById(R.id.tv_hsv_ielts_vocab);
        tvToeflVocab = (TextView) findViewById(R.id.tv_hsv_toefl_vocab);
        tvSimilarWords = (TextView) findViewById(R.id.tv_hsv_similar_words);
        tvPhrasalVerbs = (TextView) findViewById(R.id.tv_phrasal_verbs);

        // At start the All tab uses themeTextColor, while a tab click later uses themeTitleColor
        // for the selected one.
        tvAll.setTextColor(getColorCompat(R.color.themeTextColor));
    }

    public int getColorCompat(int colorRes)
    {
        // Context.getColor exists from API 23; older devices fall back to the deprecated
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            return getColor(colorRes);
        } else
        {
            return getResources().getColor(colorRes);
        }
    }

    private void setupAdapter()
    {
        adapter = new TodayWordAdapter(this, items, this, categoryId);
        recyclerView.setAdapter(adapter);
    }

    private void readIntentExtras()
    {
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // getInt returns 0 when cat_id is missing, and the title falls back to Learn English
            // only when its key is absent or null.
            categoryId = extras.getInt("cat_id");
            title = extras.getString("title", "Learn English");
            // For a categoryId of 42 the slot holds the string 42.
            categoryIds[0] = categoryId + "";
        }
    }

    private void fetchNextPage(int offset)
    {
        // Used by LoadItemIdsTask when no cached ids are used; the reply arrives in onResult.
        ContentNetworkManager.fetchNextContent(categoryId, offset, this, this);
    }

    private void fetchItems(int offset)
    {
        // Requests newer content past the given offset; both this and fetchNextPage report back
        // through onResult.
        ContentNetworkManager.fetchLatestContent(categoryId, offset, this, this);
    }

    private void loadSortedPage()
    {
        // Unlike fetchItems, the offset here comes from an ascending count; this runs only after a
        // successful reply.
        int lastIndex = repository.countItems(categoryIds, "ASC");
        ContentNetworkManager.fetchContentIdsAndSubcats(categoryId, lastIndex, this);
    }

    public void loadByIds(String[] ids)
    {
        // Fetches full entries for the given ids; its result also comes back through onResult.
        ContentNetworkManager.fetchContentByProductIds(ids, this, this, 0);
    }

    /**
     * Both branches clear the waiting flag and the refresh spinner, keep paging enabled and reload
     * the list, which shows No Data or No Internet when it is empty.
     */
    @Override
    public void onResult(boolean success, String error)
    {
        if (success)
        {
            waitingForResponse = false;
            hasMore = true;
            swipeRefresh.setRefreshing(false);
            new LoadItemsTask().execute();
            // Only a successful reply goes on to request ids and subcategories.
            loadSortedPage();
        } else
        {
            waitingForResponse = false;
            new LoadItemsTask().execute();
            swipeRefresh.setRefreshing(false);
            hasMore = true;
        }
        // Hiding the load-more view reopens loadMore, which only starts a new page while this view
        // is gone.
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onRefresh()
    {
        // Repeats the onCreate request: recount the stored items and ask for content past that
        // count.
        if (!refreshing)
        {
            repository.runInTransaction(new Callable<Void>()
            {
                @Override
                public Void call() throws Exception
                {
                    itemCount = repository.countItems(categoryIds, "DESC");
                    fetchItems(itemCount);
                    return null;
                }
            });
        }
    }

    /**
     * Id of the last real entry for which a page was last requested, so repeated near-end calls
     * for the same tail do not request it twice.
     */
    private int lastItemId = 0;

    @Override
    public void onNearEnd()
    {
        // Assumes items is not empty; with a trailing ad entry it needs at least two items.
        if (!refreshing)
        {
            // A trailing ad entry (NATIVE_ADS_MODEL_ID) is skipped and the one before it is used.
            // With 20 items where items[19] is an ad entry, the id of items[18] is compared.
            int back = 1;
            if (items.get(items.size() - 1).getModelId() == AdsSDK.NATIVE_ADS_MODEL_ID)
            {
                back = 2;
            }

            if (lastItemId != items.get(items.size() - back).getId())
            {
                lastItemId = items.get(items.size() - back).getId();
                hasMore = true;
                loadMore();
            }
        } else
        {
            swipeRefresh.setRefreshing(false);
        }
    }

    private void loadMore()
    {
        // A visible load-more view means a page request is still open, since onIdsLoaded shows it
        // and onResult hides it.
        if (loadMoreView.getVisibility() == View.GONE && hasMore)
        {
            new LoadItemIdsTask().execute();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Each case colors its own tab with themeTitleColor and the other nine with
            // themeNavItemColor, then reloads with that tab's string as the filter.
            case R.id.ll_all:
                tvAll.setTextColor(getColorCompat(R.color.themeTitleColor));
                tvAntonyms.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSynonyms.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvRootWord.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSubstitution.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvGreVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvIeltsVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvToeflVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSimilarWords.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvPhrasalVerbs.setTextColor(getColorCompat(R.color.themeNavItemColor));
                setFilter(getString(R.string.all));
                break;
            case R.id.ll_antonyms:
                tvAll.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvAntonyms.setTextColor(getColorCompat(R.color.themeTitleColor));
                tvSynonyms.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvRootWord.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSubstitution.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvGreVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvIeltsVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvToeflVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSimilarWords.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvPhrasalVerbs.setTextColor(getColorCompat(R.color.themeNavItemColor));
                setFilter(getString(R.string.antonyms));
                break;
            case R.id.ll_Synonyms:
                tvAll.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvAntonyms.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSynonyms.setTextColor(getColorCompat(R.color.themeTitleColor));
                tvRootWord.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSubstitution.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvGreVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvIeltsVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvToeflVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSimilarWords.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvPhrasalVerbs.setTextColor(getColorCompat(R.color.themeNavItemColor));
                setFilter(getString(R.string.Synonyms));
                break;
            case R.id.ll_root_word:
                tvAll.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvAntonyms.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSynonyms.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvRootWord.setTextColor(getColorCompat(R.color.themeTitleColor));
                tvSubstitution.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvGreVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvIeltsVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvToeflVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSimilarWords.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvPhrasalVerbs.setTextColor(getColorCompat(R.color.themeNavItemColor));
                setFilter(getString(R.string.root_word));
                break;
            case R.id.ll_substitution:
                tvAll.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvAntonyms.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSynonyms.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvRootWord.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSubstitution.setTextColor(getColorCompat(R.color.themeTitleColor));
                tvGreVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvIeltsVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvToeflVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSimilarWords.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvPhrasalVerbs.setTextColor(getColorCompat(R.color.themeNavItemColor));
                setFilter(getString(R.string.substitution));
                break;
            case R.id.ll_gre_vocab:
                tvAll.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvAntonyms.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSynonyms.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvRootWord.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSubstitution.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvGreVocab.setTextColor(getColorCompat(R.color.themeTitleColor));
                tvIeltsVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvToeflVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSimilarWords.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvPhrasalVerbs.setTextColor(getColorCompat(R.color.themeNavItemColor));
                setFilter(getString(R.string.gre_vocab));
                break;
            case R.id.ll_ielts_vocab:
                tvAll.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvAntonyms.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSynonyms.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvRootWord.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSubstitution.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvGreVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvIeltsVocab.setTextColor(getColorCompat(R.color.themeTitleColor));
                tvToeflVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSimilarWords.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvPhrasalVerbs.setTextColor(getColorCompat(R.color.themeNavItemColor));
                setFilter(getString(R.string.ielts_vocab));
                break;
            case R.id.ll_toefl_vocab:
                tvAll.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvAntonyms.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSynonyms.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvRootWord.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSubstitution.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvGreVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvIeltsVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvToeflVocab.setTextColor(getColorCompat(R.color.themeTitleColor));
                tvSimilarWords.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvPhrasalVerbs.setTextColor(getColorCompat(R.color.themeNavItemColor));
                setFilter(getString(R.string.toefl_vocab));
                break;
            case R.id.ll_similar_words:
                tvAll.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvAntonyms.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSynonyms.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvRootWord.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSubstitution.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvGreVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvIeltsVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvToeflVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSimilarWords.setTextColor(getColorCompat(R.color.themeTitleColor));
                tvPhrasalVerbs.setTextColor(getColorCompat(R.color.themeNavItemColor));
                setFilter(getString(R.string.similar_words));
                break;
            case R.id.ll_phrasal_verbs:
                tvAll.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvAntonyms.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSynonyms.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvRootWord.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSubstitution.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvGreVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvIeltsVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvToeflVocab.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvSimilarWords.setTextColor(getColorCompat(R.color.themeNavItemColor));
                tvPhrasalVerbs.setTextColor(getColorCompat(R.color.themeTitleColor));
                setFilter(getString(R.string.phrasal_verbs));
                break;
        }
    }

    private void setFilter(String filter)
    {
        // The new filter is read by the next LoadItemsTask in fillItems, so it must be stored
        // before the task starts.
        this.filter = filter;
        new LoadItemsTask().execute();
    }

    class LoadItemIdsTask extends AsyncThread
    {
        @Override
        protected Object doInBackground(Object[] params)
        {
            // AsyncThread passes raw Object arrays, which are no Void[]; the typed helper ignores
            // its arguments, so none are passed on.
            return loadIds();
        }

        @Override
        protected void onPostExecute(Object result)
        {
            onIdsLoaded((String[]) result);
        }

        protected String[] loadIds(Void... params)
        {
            // The ids array is created with length zero and handed to fillIds as is.
            final String[] ids = new String[]{};
            // With a stored count of 0 the store is not queried and the empty array is returned.
            if (itemCount != 0)
                repository.runInTransaction(new Callable<Void>()
                {
                    @Override
                    public Void call() throws Exception
                    {
                        repository.fillIds(categoryIds, ids);
                        return null;
                    }
                });
            return ids;
        }

        protected void onIdsLoaded(String[] ids)
        {
            super.onPostExecute(ids);
            // Cached ids are used only while hasCachedItems is still true; an empty result, or a
            // null one, switches to the network path for good.
            if (ids != null && ids.length > 0 && hasCachedItems)
            {
                // The load-more view is shown in both branches so that loadMore stays blocked
                // until onResult hides it again.
                loadByIds(ids);
                loadMoreView.setVisibility(View.VISIBLE);
            } else
            {
                hasCachedItems = false;
                repository.runInTransaction(new Callable<Void>()
                {
                    @Override
                    public Void call() throws Exception
                    {
                        // The offset is the ascending stored count; with 40 stored items the next
                        // page starts at 40.
                        fetchNextPage(repository.countItems(categoryIds, "ASC"));
                        return null;
                    }
                });
                loadMoreView.setVisibility(View.VISIBLE);
            }
        }
    }

    class LoadItemsTask extends AsyncThread
    {
        // Filled off the main thread, then put into the adapter's list on it.
        private final ArrayList<CommonModel> loaded = new ArrayList<>();

        @Override
        protected Object doInBackground(Object[] params)
        {
            return loadItems();
        }

        @Override
        protected void onPostExecute(Object result)
        {
            onItemsLoaded((Void) result);
        }

        protected Void loadItems(Void... params)
        {
            repository.runInTransaction(new Callable<Void>()
            {
                @Override
                public Void call() throws Exception
                {
                    // Reads the entries for the category with the current isFavorite and filter
                    // values at the moment the task runs.
                    repository.fillItems(true, loaded, categoryIds, isFavorite, filter, 0);
                    return null;
                }

            });
            return null;
        }

        protected void onItemsLoaded(Void param)
        {
            super.onPostExecute(param);
            // The whole list is replaced, not appended, so any rows added since the task started
            // are dropped.
            items.clear();
            items.addAll(loaded);

            if (noDataView != null)
            {
                // An empty list shows the message only once a network reply has come in; before
                // that the view keeps its current state.
                if (items.size() > 0)
                {
                    noDataView.setVisibility(View.GONE);
                } else if (!waitingForResponse)
                {
                    noDataView.setVisibility(View.VISIBLE);
                    TextView noDataText = (TextView) findViewById(R.id.tv_no_data);
                    noDataText.setVisibility(View.VISIBLE);
                    // The text depends on the connection at the time of display: No Data when
                    // connected, No Internet otherwise.
                    noDataText.setText(AppUtil.isNetworkConnected(DailyUpdateActivity.this) ?
                            "No Data" : "No Internet");
                    findViewById(R.id.player_progressbar).setVisibility(View.GONE);
                }

                // The adapter is told to redraw only when noDataView was found, which initViews
                // sets before any task can finish.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
