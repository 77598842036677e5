/*
 * Shows the tests of the category passed in "cat_property" and opens the one tapped. onResume asks
 * the server for the list only the first time it runs while connected; every later resume, every
 * offline resume and a failed request just reread the database through showTests(null). showTests
 * hands whatever arrived to MCQDbUtil.fetchMockTest and rebuilds the list from the rows matching
 * query. A tap asks the SDK's test handler to make the questions available, and the test screen
 * opens only when it reports success.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.listeners.MCQNetworkListListener;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The tests of one category (extra "cat_property"), for every design. The server's list is
 * stored once per opening; a tap downloads the test's questions when they are missing, then
 * opens the test.
 */
public class MCQCategoryActivity extends AppCompatActivity {

    /**
     * Required: when the extra is missing this is null and onCreate fails on the next line.
     */
    private MCQCategoryProperty property;
    /**
     * SQL WHERE fragment over the stored tests; it selects the rows shown and is passed on to the
     * test screen.
     */
    private String query;
    private TextView tvStatus;
    private ListView listView;
    /**
     * Row i of the list view is tests.get(i), because both come from the same list in showTests.
     */
    private ArrayList<MCQMockHomeBean> tests = new ArrayList<>();
    /**
     * Set before the request returns, so a resume while it is still running reads the database
     * instead of starting a second request.
     */
    private boolean synced;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_category);
        property = (MCQCategoryProperty) getIntent().getSerializableExtra("cat_property");
        // The category's own query wins; when it is null or empty one is built from the id, so
        // catId 228 gives "cat_id=228".
        query = MCQUtil.isEmptyOrNull(property.getQuery()) ? "cat_id=" + property.getCatId() : property.getQuery();
        if (property.getTitle() != null) {
            setTitle(property.getTitle());
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView image = findViewById(R.id.iv_category);
        // The image appears only when the flag is on and the resource id is non-zero; otherwise it
        // takes no space.
        if (property.isUseImageResId() && property.getImageResId() != 0) {
            image.setImageResource(property.getImageResId());
        } else {
            image.setVisibility(View.GONE);
        }
        tvStatus = findViewById(R.id.tv_status);
        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener((parent, view, position, id) -> openTest(tests.get(position)));
        findViewById(R.id.btn_results).setOnClickListener(v ->
                MCQSdk.getInstance().openResultActivity(this, property, 0, property.getCatId(), true));
        View bookmarks = findViewById(R.id.btn_bookmarks);
        // Hidden unless the SDK is set to show bookmarks; the click listener is attached either
        // way.
        bookmarks.setVisibility(MCQSdk.getInstance().isBookmarkViewVisible() ? View.VISIBLE : View.GONE);
        bookmarks.setOnClickListener(v -> MCQSdk.getInstance().openBookmarkActivity(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Offline, or already synced in this activity instance: show only what the database holds.
        if (synced || !MCQUtil.isConnected(this)) {
            showTests(null);
        } else {
            synced = true;
            new MCQNetworkUtil(this).fetchMockTestList(property.getCatId(), MCQUtil.getCatHostForDownloading(property.getTitle(), 0), new MCQNetworkListListener<MCQMockBean>() {
                @Override
                public void onSuccess(List<MCQMockBean> list) {
                    showTests(list);
                }

                @Override
                public void onFailure(Exception e) {
                    showTests(null);
                }
            });
        }
    }

    /**
     * Stores the downloaded tests, if any, and lists every stored test of the category.
     */
    private void showTests(List<MCQMockBean> downloaded) {
        // A null list stores nothing, so the callback sees only rows stored earlier.
        new MCQDbUtil(this).fetchMockTest(downloaded, 0, query, list -> {
            // Replaced together with the adapter below, so click positions keep matching the rows.
            tests = list;
            List<String> labels = new ArrayList<>();
            for (MCQMockHomeBean test : list) {
                // A timed test shows its minutes through mcq_test_item, for example title and 30;
                // an untimed test, time 0, shows its title alone.
                String label = test.getTestTime() > 0 ? getString(R.string.mcq_test_item, test.getTitle(), test.getTestTime()) : test.getTitle();
                labels.add(test.isAttempted() ? getString(R.string.mcq_attempted, label) : label);
            }
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
            // The status line becomes the category title, or the empty-list message when no row
            // matches query.
            tvStatus.setText(list.isEmpty() ? getString(R.string.mcq_no_tests) : property.getTitle());
        });
    }

    private void openTest(MCQMockHomeBean test) {
        // Stays on the downloading message until the handler reports back.
        tvStatus.setText(R.string.mcq_downloading);
        MCQSdk.getInstance().getMcqTestHandler(getApplicationContext()).handleNormalMCQ(test.getCatId(), test.getId(),
                MCQUtil.getTestQuery(test.getId(), test.getCatId()), test.getTestTime(), this, property.getTitle(), isDownloaded -> {
                    if (isDownloaded) {
                        tvStatus.setText(property.getTitle());
                        // The questions are now in the database, so the test screen reads them
                        // from there.
                        test.setFetchFromCache(true);
                        MCQSdk.getInstance().openMockTest(this, test, MCQUtil.getCatProperty(property, test.getCatId(), query));
                    } else {
                        tvStatus.setText(R.string.mcq_download_failed);
                        MCQUtil.showToastCentre(this, getString(R.string.mcq_download_failed));
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
