/*
 * Lists the items of one category from the local database and keeps them in step with the server
 * by paging. On create it reads the intent extras, then on the database task runner finds the
 * first id in descending order and requests the latest content, while a separate thread does an
 * ascending lookup and requests content ids and subcategories. Every resume and every network
 * result run LoadItemsTask, which loads the category's items off the main thread and rebuilds the
 * RecyclerView. Reaching the list's end calls loadMoreData, which tries stored ids first and then
 * next-page requests; pull-to-refresh requests the newest page.
 */
package dorvarix.org.englishtutorial.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.helper.task.AsyncThread;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AdItemModel;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.adapter.CategoryListAdapter;
import dorvarix.org.englishtutorial.api.ContentNetworkManager;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class GrammarActivity extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener,CategoryListAdapter.OnItemClickListener,
        CategoryListAdapter.OnEndReachedListener,ContentNetworkManager.TextResultCallback
{

    private String query;
    private String data;
    private int categoryId,iconResId,parentId;
    private ContentManager contentManager;
    private SwipeRefreshLayout swipeRefresh;
    private View noDataView;
    private View loadMoreView;
    /**
     * One-element argument array holding the category id as text, passed to ContentManager
     * queries; set in readIntentExtras and again in BackgroundLoader.
     */
    private String[] categoryArgs=new String[1];
    /**
     * Shared by the descending lookup in onCreate and the ascending one in BackgroundLoader, so
     * whichever runs last leaves its value here.
     */
    private int pageCount=0;
    /**
     * Last item's position at the time the end was last reached, used to ignore repeated end
     * events for the same last item.
     */
    private int lastItemId=0;
    /**
     * firstLoad keeps an empty first load from showing "No Data" while network results may still
     * be pending.
     */
    private boolean canLoadMore =true,firstLoad=true;
    private ArrayList<AdItemModel> items=new ArrayList<>();
    /**
     * Once stored ids are found missing this turns false and never back, so later loads always use
     * next-page requests.
     */
    private boolean localDataAvailable=true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        AppUtil.showBannerAd(this,(RelativeLayout) findViewById(R.id.adViewtop));
        readIntentExtras();
        setupToolbar(data);
        setupSwipeRefresh();
        // Runs on ContentManager's database task runner; the descending first id becomes the page
        // passed to the latest-content request.
        contentManager.runDbTask(new Callable<Void>()
        {
            @Override
            public Void call() throws Exception
            {
                pageCount=contentManager.getFirstId(categoryArgs,"DESC");
                fetchPage(pageCount);
                return null;
            }
        });
        // The ascending lookup and ids request go through a separate plain thread rather than
        // directly on this one.
        startLoading();

    }
    private void fetchPage(int page)
    {
        ContentNetworkManager.fetchLatestContent(categoryId, page, this, this);
    }

    private void startLoading()
    {
        BackgroundLoader loader=new BackgroundLoader();
        Thread t=new Thread(loader);
        t.start();
    }

    class BackgroundLoader implements Runnable
    {
        @Override
        public void run()
        {
            contentManager.runDbTask(new Callable<Void>()
            {
                @Override
                public Void call() throws Exception
                {
                    // Re-sets the argument array before the lookup so it holds the current
                    // category id.
                    categoryArgs[0]=categoryId+"";
                    pageCount=contentManager.getFirstId(categoryArgs,"ASC");
                    // Results arrive in onResult because this activity is passed as the callback.
                    ContentNetworkManager.fetchContentIdsAndSubcats(categoryId,pageCount,GrammarActivity.this);
                    return null;
                }
            });
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The list is rebuilt from the database each time the screen returns to the foreground.
        new LoadItemsTask().execute();
    }

    private void readIntentExtras()
    {
        data=getIntent().getStringExtra("data");
        query=getIntent().getStringExtra("query");
        categoryId=getIntent().getIntExtra("cat_id",0);
        categoryArgs[0]=categoryId+"";
        parentId=getIntent().getIntExtra("parent_id",0);
        iconResId=getIntent().getIntExtra("_Click_Article",R.drawable.grammer);
        contentManager =AppApplication.getInstance().getAppHelper();
    }

    class LoadItemsTask extends AsyncThread<Void, Void, Void>
    {
        // Filled off the main thread, then put into the adapter's list on it.
        private final ArrayList<AdItemModel> loaded=new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids)
        {
            contentManager.runDbTask(new Callable<Void>()
            {
                @Override
                public Void call() throws Exception
                {
                   contentManager.loadItems(true,loaded,categoryArgs,false,0);
                   return null;
                }
            });
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Replaces the contents rather than the list object, so an adapter built earlier on
            // items still sees the same list.
            items.clear();
            items.addAll(loaded);
            if(noDataView!=null)
            {
                // A new adapter is created each time items are found, replacing any earlier one on
                // the RecyclerView.
                if (items.size() > 0)
                {
                    setupRecyclerView();
                    noDataView.setVisibility(View.GONE);
                }
                else
                {
                    // On the first load an empty list leaves the no-data view as it is, since a
                    // network request may still fill the database.
                    if(!firstLoad)
                    {
                        noDataView.setVisibility(View.VISIBLE);
                        TextView noDataText = (TextView) findViewById(R.id.tv_no_data);
                        noDataText.setVisibility(View.VISIBLE);
                        // The message depends on current connectivity: "No Internet" when offline,
                        // "No Data" otherwise.
                        noDataText.setText(AppUtil.isNetworkConnected(GrammarActivity.this) ? "No Data" : "No Internet");
                        findViewById(R.id.player_progressbar).setVisibility(View.GONE);
                    }
                }
              // Cleared whether or not items were found, but only when noDataView has already been
              // looked up.
              firstLoad=false;
            }
        }
    }

    private void setupToolbar(String data)
    {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(data);
    }

    private void setupRecyclerView()
    {
        RecyclerView recyclerView=(RecyclerView) findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This activity serves as both the item-click and end-reached listener for the adapter.
        CategoryListAdapter itemsAdapter =new CategoryListAdapter(items,this,R.layout.item_list_speaker,this,this);
        itemsAdapter.setDefaultIcon(iconResId);
        itemsAdapter.setSpeakerVisible(true);
        // Item names are shown only for the "conversations" query.
        itemsAdapter.setShowName(query.equals("conversations"));
        recyclerView.setAdapter(itemsAdapter);
    }

    private void setupSwipeRefresh()
    {
        swipeRefresh=(SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);
        noDataView=findViewById(R.id.ll_no_data);
        loadMoreView=findViewById(R.id.ll_load_more);

    }

    @Override
    public void onItemClick(int position)
    {
        // The "data_list" and "conversations" queries open nothing on click; any other query opens
        // DescActivity.
        if(!query.equals("data_list") && !query.equals("conversations"))
        {
            Intent intent=new Intent(this,DescActivity.class);
            intent.putExtra("query",categoryId+"");
            intent.putExtra("_Click_Article", ContentManager.ARTICLE_ICON);
            intent.putExtra("parent_id",parentId);
            intent.putExtra("data","Grammar Rule");
            // The detail screen receives the clicked item's position value as cat_id, while this
            // category's id travels as the query string.
            intent.putExtra("cat_id",items.get(position).getPosition());
            startActivity(intent);
        }
    }

    @Override
    public void onResult(boolean success, String message)
    {
        // Both branches stop the refresh spinner and allow loading more. Success reloads items
        // from the database; a failure on an empty list reloads it too, which shows the message.
        if(success) {
            firstLoad=false;
            canLoadMore = true;
            swipeRefresh.setRefreshing(false);
            new LoadItemsTask().execute();
        }
        else
        {
            firstLoad=false;
            // When items are already shown, the failure only hides the no-data view and keeps the
            // list as it is.
            if (items.isEmpty()) new LoadItemsTask().execute(); else noDataView.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            canLoadMore =true;
        }
        // Hiding the load-more view in both branches lets loadMoreData issue its next request.
        loadMoreView.setVisibility(View.GONE);

    }

    @Override
    public void onEndReached()
    {
        // Example: the end is reached with the last item at position 40; the first time stores 40
        // and loads, and later events are skipped until a load adds a new last item.
        if(lastItemId!=items.get(items.size()-1).getPosition())
        {
            lastItemId=items.get(items.size() - 1).getPosition();
            canLoadMore =true;
            loadMoreData();
        }
    }

    private void loadMoreData()
    {
        // A visible load-more view means a request is still in flight, so this check stops
        // duplicate requests until onResult hides it.
        if(loadMoreView.getVisibility()==View.GONE) {
            if (canLoadMore) {
                contentManager.runDbTask(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                       // Use ids already stored for the category first; otherwise request the next page.
                       String[] storedIds=contentManager.getStoredIds(categoryId);
                       if(storedIds!=null && storedIds.length>0 && localDataAvailable)
                       {
                           downloadItems(storedIds);
                           loadMoreView.setVisibility(View.VISIBLE);
                       }
                       else {
                           // Set before the request so every later call skips stored ids, even if
                           // some appear afterwards.
                           localDataAvailable=false;
                           // Calls getPageId with false for the next-page request, while onRefresh
                           // calls it with true for the latest page.
                           fetchNextPage(contentManager.getPageId(false,categoryId));
                           loadMoreView.setVisibility(View.VISIBLE);
                       }
                        return null;
                    }
                });

            }
        }
    }

    public void downloadItems(String[] productIds)
    {
       ContentNetworkManager.fetchContentByProductIds(productIds,this,this,categoryId);
    }
    private void fetchNextPage(int page)
    {
        ContentNetworkManager.fetchNextContent(categoryId,page,this,this);
    }

    @Override
    public void onRefresh()
    {
        contentManager.runDbTask(new Callable<Void>()
        {
            @Override
            public Void call() throws Exception
            {
               // The page for the newest content; its result also arrives in onResult, which stops
               // the refresh spinner.
               int latestPage=contentManager.getPageId(true,categoryId);
               fetchPage(latestPage);
               return null;
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.share_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        if (id == R.id.action_share)
        {
            // Shares the same text used as the toolbar title.
            AppUtil.shareText(data,this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
