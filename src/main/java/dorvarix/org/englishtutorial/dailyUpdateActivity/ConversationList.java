/*
 * Shows a list of conversation or category rows for one category id, read from the local store
 * through ContentManager. For several category ids it only makes sure a table has been downloaded,
 * then opens another screen and closes itself. onCreate reads the intent extras, builds the views
 * and adapter, and calls loadData, which checks per-table preference flags and starts network
 * syncs through ContentNetworkManager; each sync reports back to onResult. onResult either opens
 * the target screen or starts ConversationLoadTask, which reads rows into the list shared with the
 * adapter. Pull to refresh and reaching the end of the list start further syncs for some
 * categories.
 */
package dorvarix.org.englishtutorial.dailyUpdateActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.helper.task.AsyncThread;

import dorvarix.org.englishtutorial.Activity.BaseActivity2;
import dorvarix.org.englishtutorial.Activity.IdiomAndPhrasesDesActivity;
import dorvarix.org.englishtutorial.Activity.PronunciationCheckActivity;
import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.Utility.PreferenceHelper;
import dorvarix.org.englishtutorial.adapter.ConversationAdapter;
import dorvarix.org.englishtutorial.api.ContentNetworkManager;
import dorvarix.org.englishtutorial.model.conversation.ConversationListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ConversationList extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener,
        ConversationAdapter.OnConversationClickListener,
        ConversationAdapter.OnLastItemListener,
        ContentNetworkManager.TextResultCallback {

    /**
     * This same instance is handed to the adapter, so it must not be reassigned;
     * ConversationLoadTask refills it on the main thread.
     */
    private List<ConversationListModel> conversationList = new ArrayList<>();
    /**
     * Comes from the "cat_id" extra and defaults to 0 when there are no extras, which selects the
     * category 0 branches everywhere.
     */
    private int categoryId = 0;
    /**
     * Id of the last list row when onEndReached last paged; a repeated call with the same last id
     * is ignored, so each distinct end position starts at most one loadMore.
     */
    private int lastLoadedId = 0;
    /**
     * Comes from "parent_id" and keys the category 0 list read; clicking a row that has sub
     * categories passes that row's id as parent_id to a new instance of this screen.
     */
    private int parentId = 0;

    private SwipeRefreshLayout swipeRefreshLayout;
    private String title;
    private View loadMoreView, noDataView;
    private String defaultTitle = "Conversation";
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * loadMore only requests a page while this is true; onResult and onEndReached set it back to
     * true.
     */
    private boolean hasMore = true;
    private ConversationAdapter adapter;
    private ContentManager dataManager;
    private boolean hasLoaded = true;
    /**
     * Cleared once a sync result arrives or the flags show the table is already stored;
     * ConversationLoadTask reacts to an empty list only after that, so an empty read during the
     * first download does not show the no-data view.
     */
    private boolean needsFetch = true;
    /**
     * While true, loadMore downloads pending ids first; it turns false the first time none are
     * pending and stays false for this instance, so later pages always come from fetchNextContent.
     */
    private boolean useCachedData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);

        dataManager = AppApplication.getInstance().getAppHelper();
        // Must run before initViews, which sets the toolbar title from the extra, and before
        // loadData, which branches on categoryId.
        readIntentExtras();
        AppUtil.showBannerAd(this, (RelativeLayout) findViewById(R.id.adViewtop));
        initViews();
        setupAdapter();
        // false keeps the stored flags in force; the list itself is read in onResume, which
        // follows onCreate.
        loadData(false);
    }

    // Syncs the tables needed by the current category, or opens the target screen when they are already cached
    private void loadData(boolean force) {
        // Category 818 asks the server for items newer than the boundary id read with true, doing
        // the read and request inside runTask.
        if (categoryId == 818) {

            dataManager.runTask(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    int lastId = dataManager
                            .getBoundaryId(true, categoryId);
                    syncCategoryItems(lastId);
                    return null;
                }
            });

        } else if (categoryId == 1) {

            // For categories 0 and 1 two tables are synced and each result goes to onResult, but
            // only the second table's flag decides needsFetch, so with that flag set and force
            // false the list is read from the store without a download.
            if (!PreferenceHelper.isFlagSet(ConversationList.this, "idiom") || force) {
                syncTable("idiom");
            }
            if (!PreferenceHelper.isFlagSet(ConversationList.this, "category") || force) {
                syncTable("category");
            } else {
                needsFetch = false;
            }
        } else if (categoryId == 0) {

            if (!PreferenceHelper.isFlagSet(ConversationList.this, "conversation_data") || force) {
                syncTable("conversation_data");
            }
            if (!PreferenceHelper.isFlagSet(ConversationList.this, "conversation_categories") || force) {
                syncTable("conversation_categories");
            } else {
                needsFetch = false;
            }
        } else if (categoryId == 2) {

            // Categories 2 and 3 need both mock test tables; with both flags set and force false
            // the quiz opens at once and this screen finishes, otherwise syncMockTestData
            // downloads whichever is missing.
            if (PreferenceHelper.isFlagSet(ConversationList.this, "mock_test_list") && !force && PreferenceHelper.isFlagSet(ConversationList.this, "article_list")) {
                needsFetch = false;
                openQuiz(categoryId, "Idioms Quizzes", false, false);
                finish();
            } else {
                syncMockTestData();
            }
        } else if (categoryId == 3) {
            if (PreferenceHelper.isFlagSet(ConversationList.this, "mock_test_list") && !force && PreferenceHelper.isFlagSet(ConversationList.this, "article_list")) {
                needsFetch = false;
                openQuiz(categoryId, "Phrases Verb Quizzes", false, false);
                finish();
            } else {
                syncMockTestData();
            }
        } else if (categoryId == 44) {
            // Categories 44 to 47 show no list here: with their table flag set they open
            // IdiomAndPhrasesDesActivity at once, otherwise onResult opens it after the sync.
            // Category 47 checks the "idiom" flag and uses its own title.
            if (PreferenceHelper.isFlagSet(ConversationList.this, "proverb") && !force) {
                openIdiomDescription(categoryId, "proverb");
                finish();
            } else {
                syncTable("proverb");
            }
        } else if (categoryId == 45) {
            if (PreferenceHelper.isFlagSet(ConversationList.this, "verb") && !force) {
                openIdiomDescription(categoryId, "verb");
                finish();
            } else {
                syncTable("verb");
            }
        } else if (categoryId == 46) {
            if (PreferenceHelper.isFlagSet(ConversationList.this, "slang") && !force) {
                openIdiomDescription(categoryId, "slang");
                finish();
            } else {
                syncTable("slang");
            }
        } else if (categoryId == 47) {
            if (PreferenceHelper.isFlagSet(ConversationList.this, "idiom") && !force) {
                openIdiomDescription(categoryId, "Idioms Dictionary");
                finish();
            } else {
                syncTable("idiom");
            }
        } else if (categoryId == 48) {
            // Category 48 follows the same pattern with the "prounction" table and
            // PronunciationCheckActivity.
            if (PreferenceHelper.isFlagSet(ConversationList.this, "prounction") && !force) {
                Intent intent = new Intent(ConversationList.this, PronunciationCheckActivity.class);
                startActivity(intent);
                finish();
            } else {
                syncTable("prounction");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Categories 44 to 48 skip the list read since they only forward to another screen; every
        // other id re-reads the stored list on each resume.
        if (categoryId != 44 && categoryId != 45 && categoryId != 46 && categoryId != 47 && categoryId != 48) {
            new ConversationLoadTask().execute();
        }
    }

    private void syncCategoryItems(int lastId) {
        // fetchLatestContent takes the newest stored id; its result arrives in onResult.
        ContentNetworkManager.fetchLatestContent(categoryId, lastId, this, this);
    }

    private void syncTable(String tableName) {
        syncTable(tableName, false);
    }

    /**
     * The single-argument overload passes isMock as false.
     */
    private void syncTable(String tableName, boolean isMock) {
        ContentNetworkManager.fetchTableData(tableName, isMock, this, this);
    }

    // Downloads the mock test list first, then the article list
    private void syncMockTestData() {
        // After a successful mock_test_list sync the callback re-enters this method, which checks
        // the flags again; a failure reports to onResult. article_list is requested only after
        // the mock_test_list flag is set, and that request reports to onResult, which opens the quiz.
        if (!PreferenceHelper.isFlagSet(this, "mock_test_list")) {
            // isMock is true, so the rows go into the MCQ SDK's database.
            ContentNetworkManager.fetchTableData("mock_test_list", true, new ContentNetworkManager.TextResultCallback() {
                @Override
                public void onResult(boolean isSuccess, String message) {
                    if (isSuccess) syncMockTestData(); else ConversationList.this.onResult(false, message);
                }
            }, this);
        } else if (!PreferenceHelper.isFlagSet(ConversationList.this, "article_list")) {
            // When both flags are already set neither branch runs, so no request is made and no
            // callback fires.
            ContentNetworkManager.fetchTableData("article_list", true, this, this);
        }

    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Without a "Title" extra the toolbar keeps the title it already has.
            if (!TextUtils.isEmpty(title)) {
                getSupportActionBar().setTitle(title);
            }
        }

        recyclerView = (RecyclerView) findViewById(R.id.itemsRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // onResult and ConversationLoadTask toggle these two views; loadMore uses loadMoreView's
        // visibility as its busy marker.
        noDataView = findViewById(R.id.ll_no_data);
        loadMoreView = findViewById(R.id.ll_load_more);

    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key, so a missing cat_id means category 0 and
            // a missing parent_id reads under parent 0.
            categoryId = extras.getInt("cat_id");
            parentId = extras.getInt("parent_id");
            title = extras.getString("Title");
        }
    }

    private void setupAdapter() {
        // This activity is passed as both the click listener and the end-of-list listener.
        adapter = new ConversationAdapter(this, conversationList, "conversation", this, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Pull to refresh syncs category 818 from its newest id, and categories 0 and 1 download
        // their tables again; onResult stops the spinner.
        if (categoryId == 818) {
            dataManager.runTask(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    int lastId = dataManager
                            .getBoundaryId(true, categoryId);
                    syncCategoryItems(lastId);
                    return null;
                }
            });

        } else if (categoryId == 0 || categoryId == 1) {
            loadData(true);
        }
    }

    /**
     * Every sync reports here. On success the forwarding categories open their screen and finish,
     * and the list categories stop the spinner and reload from the store. On failure the no-data
     * view appears only when the list is empty, reading "No Internet" when offline and "No Data"
     * otherwise.
     */
    @Override
    public void onResult(boolean isSuccess, String message) {
        if (isSuccess) {
            if (categoryId == 44) {
                openIdiomDescription(categoryId, "proverb");
                finish();
            } else if (categoryId == 45) {
                openIdiomDescription(categoryId, "verb");
                finish();
            } else if (categoryId == 46) {
                openIdiomDescription(categoryId, "slang");
                finish();
            } else if (categoryId == 47) {
                openIdiomDescription(categoryId, "Idioms Dictionary");
                finish();
            } else if (categoryId == 48) {
                Intent intent = new Intent(ConversationList.this, PronunciationCheckActivity.class);
                startActivity(intent);
                finish();

            } else if (categoryId == 2) {
                openQuiz(categoryId, "Idioms Quizzes", false, false);
                finish();
            } else if (categoryId == 3) {
                openQuiz(categoryId, "Phrases Verb Quizzes", false, false);
                finish();
            } else {
                needsFetch = false;
                hasMore = true;
                swipeRefreshLayout.setRefreshing(false);
                new ConversationLoadTask().execute();
            }
        } else {
            needsFetch = false;
            swipeRefreshLayout.setRefreshing(false);
            hasMore = true;
            if (noDataView != null) {
                // needsFetch was cleared just above, so an empty list here always reaches the
                // message branch.
                if (conversationList != null && conversationList.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                } else if (!needsFetch) {
                    noDataView.setVisibility(View.VISIBLE);
                    TextView noDataTv = (TextView) findViewById(R.id.tv_no_data);
                    noDataTv.setVisibility(View.VISIBLE);
                    if (AppUtil.isNetworkConnected(ConversationList.this)) {

                        noDataTv.setText("No Data");
                    } else {
                        noDataTv.setText("No Internet");
                    }
                    findViewById(R.id.player_progressbar).setVisibility(View.GONE);
                }
            }
        }
        // Hiding this after any result lets loadMore run again, since it only requests while the
        // view is gone.
        loadMoreView.setVisibility(View.GONE);

    }

    /**
     * Opens the category for catId through AppUtil.openCategory; the other arguments are not read.
     */
    private void openQuiz(int catId, String title, boolean isQuiz, boolean isQuizReview) {
        AppUtil.openCategory(this, catId);
    }

    // Downloads pending items first; once none are left, pages on from the last stored id
    private void loadMore() {
        // A visible loadMoreView means a page request is in flight, so a second end-of-list event
        // does nothing until onResult hides it.
        if (loadMoreView.getVisibility() == View.GONE) {
            if (hasMore) {

                dataManager.runTask(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        String[] ids = dataManager.getPendingDownloadIds(categoryId);
                        // Example: with pending ids "5" and "9" both are fetched by product id; on
                        // a later call with none pending, useCachedData becomes false and paging
                        // continues from the boundary id read with false.
                        if (ids != null && ids.length > 0 && useCachedData) {
                            downloadItems(ids);
                            loadMoreView.setVisibility(View.VISIBLE);
                        } else {
                            useCachedData = false;
                            int lastId = dataManager
                                    .getBoundaryId(false, categoryId);
                            loadCategoryItems(lastId);
                            loadMoreView.setVisibility(View.VISIBLE);
                        }


                        return null;
                    }
                });
            }
        }
    }

    public void downloadItems(String[] ids) {
        // Fetches the given pending ids for this category; the result arrives in onResult.
        ContentNetworkManager.fetchContentByProductIds(ids, this, this,categoryId);
    }


    private void loadCategoryItems(int lastId) {
        // Requests the page after lastId; the result arrives in onResult, which reloads the list.
        ContentNetworkManager.fetchNextContent(categoryId, lastId, this, this);


    }


    @Override
    public void onEndReached() {
        // Only category 818 pages. Example: last row id 120 with lastLoadedId 0 stores 120 and
        // calls loadMore; a second call while the last row is still 120 does nothing.
        if (categoryId == 818) {
            if (lastLoadedId != conversationList.get(conversationList.size() - 1).getId()) {
                lastLoadedId = conversationList.get(conversationList.size() - 1).getId();
                hasMore = true;
                loadMore();
            }
        }
    }

    @Override
    public void onItemClick(final int position) {
        // For category 0 the sub-category check runs inside runTask. A row with sub categories
        // opens this screen again one level down; a leaf opens the chat once the
        // "conversation_data" flag is set, otherwise a toast asks the user to wait.
        if (categoryId == 0) {

            dataManager.runTask(new Callable<Void>() {
                @Override
                public Void call() throws Exception {

                    // This local parentId is the clicked row's id and shadows the field.
                    int parentId = conversationList.get(position).getId();

                    if (dataManager.hasSubCategories(parentId)) {
                        Intent intent = new Intent(ConversationList.this, ConversationList.class);
                        intent.putExtra("cat_id", categoryId);
                        intent.putExtra("parent_id", parentId);
                        startActivity(intent);
                    } else {
                        if (PreferenceHelper.isFlagSet(ConversationList.this, "conversation_data")) {
                            openConversationChat(position, "category_conversation");
                        } else {
                            Toast.makeText(ConversationList.this, "Please Wait we are downloading Conversation..", Toast.LENGTH_SHORT).show();
                        }
                    }


                    return null;
                }
            });


        } else {
            // Other categories route by the row's own catId: 1 opens the description screen with
            // the row id, 2 and 3 only show a toast, and any other value opens the chat as an
            // online conversation.
            if (conversationList.get(position).getCatId() == 1) {
                openIdiomDescription(conversationList.get(position).getId(), conversationList.get(position).getName());
            } else if (conversationList.get(position).getCatId() == 2) {
                Toast.makeText(ConversationList.this, "MCQ", Toast.LENGTH_SHORT).show();
            } else if (conversationList.get(position).getCatId() == 3) {
                Toast.makeText(ConversationList.this, "MCQ Phrasal", Toast.LENGTH_SHORT).show();
            } else {
                openConversationChat(position, "online_conversation");
            }
        }
    }

    /**
     * Sends the row id as both "id" and "data" and the row's catId as "query", with "from" fixed
     * to "offline".
     */
    private void openConversationChat(int position, String type) {
        Intent intent = new Intent(ConversationList.this, ConversationChatActivity.class);
        intent.putExtra("id", "" + conversationList.get(position).getId());
        intent.putExtra("name", conversationList.get(position).getName());
        intent.putExtra("from", "offline");
        intent.putExtra("conversation_type", type);
        intent.putExtra("data", "" + conversationList.get(position).getId());
        intent.putExtra("query", "" + conversationList.get(position).getCatId());
        startActivity(intent);
    }

    /**
     * id goes into "cat_id": loadData passes the category id here, while onItemClick passes a row
     * id.
     */
    private void openIdiomDescription(int id, String name) {
        Intent intentDescription = new Intent(ConversationList.this, IdiomAndPhrasesDesActivity.class);
        intentDescription.putExtra("cat_id", id);
        intentDescription.putExtra("title", name);
        startActivity(intentDescription);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in initViews behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Reads the current category's rows through ContentManager and then replaces the adapter's
     * list contents.
     */
    class ConversationLoadTask extends AsyncThread<Void, Void, Void> {
        // Filled off the main thread, then put into the adapter's list on it.
        private final List<ConversationListModel> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            dataManager.runTask(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Only categories 818, 1 and 0 read anything; any other id leaves loaded
                    // empty.
                    if (categoryId == 818) {
                        dataManager
                                .fetchConversationList(true, loaded, categoryId);
                    } else if (categoryId == 1) {
                        dataManager
                                .fetchCategoryList(true, loaded, categoryId);
                    } else if (categoryId == 0) {
                        // Category 0 reads by parentId, so each nested screen lists the children
                        // of the row that opened it.
                        dataManager
                                .fetchConversationCategoryList(true, loaded, parentId);
                    }


                    return null;
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void object) {
            super.onPostExecute(object);
            // clear and addAll keep the adapter's list instance while swapping in the newly read
            // rows.
            conversationList.clear();
            conversationList.addAll(loaded);
            if (noDataView != null) {
                if (conversationList.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else if (!needsFetch) {
                    // Nothing stored locally: download again when online
                    if (AppUtil.isNetworkConnected(ConversationList.this)) {
                        // force makes categories 0 and 1 download again despite their flags; the
                        // sync's onResult then reruns this task.
                        loadData(true);
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                        TextView noDataTv = (TextView) findViewById(R.id.tv_no_data);
                        noDataTv.setVisibility(View.VISIBLE);
                        noDataTv.setText("No Internet");
                        findViewById(R.id.player_progressbar).setVisibility(View.GONE);
                    }
                }
            }
        }

    }


}
