/*
 * Shows a list of category items read from the app's content store and hands the tapped item's
 * title back to the calling activity. onCreate first reads the "_Click_Article" extra and builds a
 * SQL IN clause over a fixed range of category ids. A background task then fills the shared items
 * list, and only when at least one row came back is the RecyclerView built over that same list. A
 * tap returns that row's title as a RESULT_OK result and closes the screen.
 */
package dorvarix.org.englishtutorial.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.task.AsyncThread;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AdItemModel;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.adapter.CategoryListAdapter;

import java.util.ArrayList;

public class BrowseActivity extends BaseActivity2 implements CategoryListAdapter.OnItemClickListener, CategoryListAdapter.OnEndReachedListener{
    private String query;
    private int articleId;
    private ContentManager dataHelper;
    /**
     * Filled in place by CategoryLoadTask and passed to the adapter by reference, so adapter
     * positions index straight into this list in onItemClick.
     */
    private ArrayList<AdItemModel> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
       loadIntentExtras();
        setupToolbar();
        new CategoryLoadTask().execute();
        AppUtil.showBannerAd(this, (RelativeLayout) findViewById(R.id.ll_ad));
    }

    private void loadIntentExtras()
    {
        // A missing extra falls back to 302, which selects the first id range in buildQuery.
        articleId = getIntent().getIntExtra("_Click_Article", 302);
        dataHelper = AppApplication.getInstance().getAppHelper();
        query = buildQuery();
    }

    /**
     * Joins a run of consecutive category ids with commas; catEnd is exclusive. For 302 this gives
     * "1,2,...,18" (18 ids); for any other value it gives "85,86,...,122" (38 ids).
     */
    private String buildQuery()
    {
        StringBuilder ids = new StringBuilder();
        int catStart,catEnd;
        if(articleId==302) {
            catStart = 1;
            catEnd = 19;
        }
        else {
            catStart = 85;
            catEnd =123;
        }
        // The first id goes in before the loop so that commas fall only between ids, with no
        // trailing comma.
        ids.append(catStart);
        for (int i = catStart + 1; i < catEnd; i++) {
            ids.append(",");
            ids.append(i);
        }

        // Produces, for example, "<category id column> IN ( 1,2,...,18 )", which CategoryLoadTask
        // uses as the filter.
        return ContentManager.categoryIdColumn + " IN ( " + ids + " )";
    }

    private void setupToolbar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Browse..");
    }

    /**
     * Runs only after loading succeeds, so the adapter never starts from an empty list.
     */
    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CategoryListAdapter adapter = new CategoryListAdapter(items,  this, R.layout.item_list_speaker,
                this,this);
        adapter.setDefaultIcon(R.drawable.pronunciation_check);
        // Speaker icons and names are turned off, so rows show only the default icon and the
        // title.
        adapter.setSpeakerVisible(false);
        adapter.setShowName(false);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onItemClick(int position) {
        Intent result = new Intent();
        // Returns the title String under the same key that this activity read as an int on the way
        // in.
        result.putExtra("_Click_Article",items.get(position).getTitle());
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * Left empty because the full id range is fetched in a single pass.
     */
    @Override
    public void onEndReached() {

    }

    class CategoryLoadTask extends AsyncThread<Void,Void,Void>
    {
        @Override
        protected Void doInBackground(Void... voids)
        {
            // Runs off the main thread and appends every row matching query to items; no view is
            // touched here.
            dataHelper.fetchData(true,"data_list",0,query,items,0);
            return null;
        }

        @Override
        protected void onPostExecute(Void data)
        {
            super.onPostExecute(data);
            // With no rows, no adapter is attached and the list stays blank.
            if (items.size() > 0) {
                setupRecyclerView();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen without setting a result.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
