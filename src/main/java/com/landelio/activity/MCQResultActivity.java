/*
 * Shows the results of the test in "result_property", or of the whole category when the property
 * is global. It reads every stored result of the category, keeps the entries that match, and
 * prints one history line for each. The first match is taken as the latest attempt and fills the
 * score fields. The buttons reopen the test to review answers or to retake it; when nothing
 * matches they are hidden.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbUtil;

import java.util.ArrayList;

/**
 * The last result of a test (extra "result_property") and its earlier attempts; for a global
 * result, the attempts of every test of the category.
 */
public class MCQResultActivity extends AppCompatActivity {

    private MCQTestProperty property;
    private MCQCategoryProperty categoryProperty;
    /**
     * The first entry of the database list that passes the filter in showResults; it stays null
     * when none does.
     */
    private MCQResultBean latest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_result);
        property = (MCQTestProperty) getIntent().getSerializableExtra("result_property");
        categoryProperty = property.getCategoryProperty();
        setTitle(property.getTestTitle() != null ? property.getTestTitle() : getString(R.string.mcq_results));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.btn_see_answers).setOnClickListener(v -> MCQSdk.getInstance().openMockTest(this, getMockBean(), categoryProperty, true));
        // Finishing here means Back from the new attempt does not come back to an old score.
        findViewById(R.id.btn_retake).setOnClickListener(v -> {
            MCQSdk.getInstance().openMockTest(this, getMockBean(), categoryProperty);
            finish();
        });
        // Loads the whole category; showResults narrows it to the test.
        new MCQDbUtil(this).getResultList(new ArrayList<>(), String.valueOf(categoryProperty.getCatId()), this::showResults);
    }

    private void showResults(ArrayList<MCQResultBean> results) {
        StringBuilder history = new StringBuilder();
        for (MCQResultBean result : results) {
            // For example, a screen for test 12 over results for tests 12, 15 and 12 prints two
            // lines, and latest is the first 12.
            if (property.isGlobalResult() || result.getMockTestId() == property.getTestId()) {
                if (latest == null) {
                    latest = result;
                }
                history.append(getString(R.string.mcq_history_item, result.getTitle(), result.getCorrectAns(), result.getTotalQue())).append('\n');
            }
        }
        ((TextView) findViewById(R.id.tv_history)).setText(history.toString().trim());
        TextView score = findViewById(R.id.tv_score);
        // Both buttons are hidden here because getMockBean may read latest, which is still null.
        if (latest == null) {
            score.setText(R.string.mcq_no_result);
            findViewById(R.id.btn_see_answers).setVisibility(View.GONE);
            findViewById(R.id.btn_retake).setVisibility(View.GONE);
            return;
        }
        score.setText(getString(R.string.mcq_score, latest.getCorrectAns(), latest.getTotalQue()));
        ((TextView) findViewById(R.id.tv_right)).setText(getString(R.string.mcq_right, latest.getCorrectAns()));
        ((TextView) findViewById(R.id.tv_wrong)).setText(getString(R.string.mcq_wrong, latest.getWrongAns()));
        ((TextView) findViewById(R.id.tv_skipped)).setText(getString(R.string.mcq_skipped, latest.getSkipQue()));
        // Retake stays visible, but reviewing answers depends on the category's seeAnswer flag.
        findViewById(R.id.btn_see_answers).setVisibility(categoryProperty.isSeeAnswer() ? View.VISIBLE : View.GONE);
    }

    /**
     * The test of the result shown: the one this screen was opened for, else the latest attempt's.
     */
    private MCQMockHomeBean getMockBean() {
        // A global result has no single test, so the test is rebuilt from the latest attempt's id,
        // title and question count.
        if (property.getMockBean() != null && !property.isGlobalResult()) {
            return property.getMockBean();
        }
        return MCQUtil.getMockHomeBean(latest.getTitle(), latest.getMockTestId(), 0, latest.getTotalQue());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
