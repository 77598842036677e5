package dorvarix.org.englishtutorial.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.helper.task.AsyncThread;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AdItemModel;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.Utility.PreferenceHelper;
import dorvarix.org.englishtutorial.adapter.CommonDescriptionPagerAdapter;
import dorvarix.org.englishtutorial.adapter.DescriptionPagerAdapter;
import dorvarix.org.englishtutorial.model.CommonModel;

import java.util.ArrayList;

/**
 * The description pager, opened at the tapped item. "_Click_Article" names the table: for the
 * lesson and word tables ("grammar_list", "data_list") the pages are the rows matching "query" (an
 * SQL condition), each row's title shown as HTML, and "cat_id" is the tapped row's category; for the
 * content table (ContentManager.ARTICLE_ICON, or none) the pages are the content of category
 * "query", each description shown as HTML, and "cat_id" (or an int "data") is the tapped content id.
 */
public class DescActivity extends BaseActivity2 {
    private final ArrayList<AdItemModel> rows = new ArrayList<>();
    private final ArrayList<CommonModel> contents = new ArrayList<>();
    private String table;
    private String query;
    private int itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desc);
        AppUtil.showBannerAd(this, (RelativeLayout) findViewById(R.id.adViewtop));
        table = getIntent().getStringExtra("_Click_Article");
        query = getIntent().getStringExtra("query");
        itemId = getIntent().getIntExtra("cat_id", getIntent().getIntExtra("data", 0));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("data"));
        new LoadPagesTask().execute();
    }

    private boolean isListTable() {
        return "grammar_list".equals(table) || "data_list".equals(table);
    }

    class LoadPagesTask extends AsyncThread<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... voids) {
            ContentManager contentManager = AppApplication.getInstance().getAppHelper();
            if (isListTable()) {
                contentManager.fetchData(true, table, 0, query, rows, 0);
                for (int i = 0; i < rows.size(); i++) {
                    if (rows.get(i).getPosition() == itemId) return i;
                }
            } else {
                contentManager.fillItems(true, contents, new String[]{query}, false, "all", 0);
                for (int i = 0; i < contents.size(); i++) {
                    if (contents.get(i).getId() == itemId) return i;
                }
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer page) {
            int textZoom = PreferenceHelper.getWebFontSize(DescActivity.this);
            ViewPager viewPager = findViewById(R.id.viewPager);
            viewPager.setAdapter(isListTable() ? new DescriptionPagerAdapter(DescActivity.this, rows, textZoom)
                    : new CommonDescriptionPagerAdapter(DescActivity.this, contents, textZoom, null));
            viewPager.setCurrentItem(page);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
