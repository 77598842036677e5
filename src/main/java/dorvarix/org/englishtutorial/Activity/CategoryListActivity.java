/*
 * Shows one level of a category tree as a list and sends each tap either one level deeper or to
 * the content screen. The calling intent supplies the title ("data"), the content query key, the
 * category id, the parent id and an icon, and onCreate reads them before the toolbar and the
 * loader use them. CategoryLoadTask fills categoryItems off the UI thread through
 * ContentManager.loadCategoryList. The RecyclerView is built only once that load ends with at
 * least one item, so a click always finds a non-empty list. Every child screen gets the same
 * parent id, which keeps the branch chosen in onItemClick tied to the top-level section.
 */
package dorvarix.org.englishtutorial.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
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

public class CategoryListActivity extends BaseActivity2 implements CategoryListAdapter.OnItemClickListener, CategoryListAdapter.OnEndReachedListener {
    /**
     * Filled in place by ContentManager on the background thread; the adapter and onItemClick read
     * it only after loading has finished.
     */
    private ArrayList<AdItemModel> categoryItems;
    private ContentManager contentManager;
    private String data;
    private String query;
    private int catId;
    private int parentId;
    private int iconResId;

    public CategoryListActivity() {
        categoryItems = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        AppUtil.showBannerAd(this, (RelativeLayout) findViewById(R.id.ll_ad));
        loadIntentExtras();
        setupToolbar(data);
        CategoryLoadTask task = new CategoryLoadTask();
        task.execute(new Void[0]);
    }

    private void loadIntentExtras() {
        data = getIntent().getStringExtra("data");
        query = getIntent().getStringExtra("query");
        catId = getIntent().getIntExtra("cat_id", 0);
        parentId = getIntent().getIntExtra("parent_id", 0);
        // The icon extra falls back to R.drawable.grammer when the caller sends none; catId and
        // parentId fall back to 0.
        iconResId = getIntent().getIntExtra("_Click_Article", R.drawable.grammer);
        contentManager = AppApplication.getInstance().getAppHelper();
    }

    private void setupToolbar(String title) {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.itemsRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        CategoryListAdapter adapter = new CategoryListAdapter(categoryItems, this, R.layout.item_list_speaker, this, this);
        adapter.setDefaultIcon(iconResId);
        adapter.setSpeakerVisible(true);
        // Names are shown only for the "conversations" query. query cannot be null here, because
        // loading is skipped for an empty query and this method then never runs.
        adapter.setShowName(query.equals("conversations"));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int position) {
        // Lists opened with "data_list" or "conversations" are leaf lists, and taps on them do
        // nothing. Otherwise a row with sub-categories opens another level with the same query, a
        // row under parent 302 or 303 opens a "data_list" level, and any other row opens
        // DescActivity over all ids of this list.
        if (!query.equals("data_list") && !query.equals("conversations")) {
            Intent intent;

            if (this.contentManager.hasSubCategories(query, categoryItems.get(position).getId())) {
                intent = new Intent(this, CategoryListActivity.class);
                intent.putExtra("query", query);
                intent.putExtra("_Click_Article", iconResId);
            } else if (parentId == 302 || parentId == 303) {
                intent = new Intent(this, CategoryListActivity.class);
                intent.putExtra("query", "data_list");
                intent.putExtra("_Click_Article", iconResId);
            } else {
                intent = new Intent(this, DescActivity.class);
                intent.putExtra("query", buildCategoryQuery());
                // Here the _Click_Article extra carries a String instead of the icon id; parent 4
                // gives "grammar_list" and every other parent gives "data_list".
                intent.putExtra("_Click_Article", parentId == 4 ? "grammar_list" : "data_list");
            }

            // All three branches share these extras: the parent id goes down unchanged, and the
            // tapped row becomes the next screen's title and category.
            intent.putExtra("parent_id", parentId);
            intent.putExtra("data", categoryItems.get(position).getTitle());
            intent.putExtra("cat_id", categoryItems.get(position).getId());
            startActivity(intent);
        }
    }

    /**
     * Builds a SQL IN clause over every id in the list, not only the tapped one. The first id is
     * always added and later zero ids are skipped, so ids 5, 0, 7 give "categoryIdColumn IN ( 5,7
     * )". The list must not be empty, which holds because the adapter exists only for a non-empty
     * list.
     */
    private String buildCategoryQuery() {
        StringBuilder ids = new StringBuilder();
        ids.append(categoryItems.get(0).getId());
        for (int i = 1; i < categoryItems.size(); i++) {
            if (categoryItems.get(i).getId() != 0) {
                ids.append(",").append(categoryItems.get(i).getId());
            }
        }
        return ContentManager.categoryIdColumn + " IN ( " + ids.toString() + " )";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.share_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (id == R.id.action_share) {
            AppUtil.shareText(data, this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    class CategoryLoadTask extends AsyncThread {
        @Override
        protected Object doInBackground(Object[] params) {
            return loadInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onLoadFinished((Void) result);
        }

        protected Void loadInBackground(Void... params) {
            // With no query the list stays empty, so onLoadFinished builds no adapter and the
            // screen stays blank.
            if (!TextUtils.isEmpty(query)) {
                contentManager.loadCategoryList(true, query, catId, "", categoryItems, 0);
            }
            return null;
        }

        protected void onLoadFinished(Void data) {
            super.onPostExecute(data);
            if (categoryItems != null && categoryItems.size() > 0) {
                setupRecyclerView();
            }
        }
    }

    @Override
    public void onEndReached() {

    }
}
