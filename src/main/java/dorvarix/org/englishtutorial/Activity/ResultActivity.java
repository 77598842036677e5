/*
 * Shows the outcome of a quiz from counts passed in the starting Intent: correct, wrong and total
 * questions, with the unanswered count taken as the remainder. onCreate sets the layout, banner ad
 * and toolbar, binds the views, and then reads the extras. Reading the extras also draws the pie
 * chart, fills the count labels and computes a score. For a non-zero result id it also saves the
 * counts in the background through the app helper. The pie chart is set again at the end of
 * onCreate from the same fields, and the toolbar menu handles a share item and the up button.
 */
package dorvarix.org.englishtutorial.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.midanix.AdsAppCompactActivity;
import com.helper.task.AsyncThread;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.piechart.PieSlice;
import dorvarix.org.englishtutorial.piechart.PieView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class ResultActivity extends AdsAppCompactActivity {
    private PieView pieView;

    private int correctCount;
    private int wrongCount;
    private int unattendedCount;
    private int totalCount;

    private TextView correctText;
    private TextView wrongText;
    private TextView unattendedText;

    /**
     * Five points per correct answer minus 2.5 per wrong one, computed in readIntentExtras.
     */
    double score = 0;

    /**
     * Switched to "pass" when the score is above 49.
     */
    private String result = "fail";

    private String correctColor = "#1cce6e", wrongColor = "#ff7374";

    /**
     * Key under which SaveResultTask stores the counts; 0 means nothing is saved.
     */
    long resultId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        AppUtil.showBannerAd(this, (RelativeLayout) findViewById(R.id.ll_ad));
        setupToolbar("Result");
        bindViews();
        readIntentExtras();
        setupPieChart();
    }

    private void bindViews() {
        pieView = findViewById(R.id.pie_view);
        correctText = findViewById(R.id.tv_correct);
        wrongText = findViewById(R.id.tv_wrong);
        unattendedText = findViewById(R.id.tv_unattended);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (getIntent() != null) {
            correctCount = intent.getIntExtra("correct_ans", 0);
            wrongCount = intent.getIntExtra("wrong_ans", 0);
            totalCount = intent.getIntExtra("num_que", 20);
            // Unanswered questions are whatever is left: 20 total, 12 correct and 5 wrong give 3.
            unattendedCount = totalCount - correctCount - wrongCount;
            // Example: 12 correct and 4 wrong give 60 - 10 = 50, which passes the score > 49 test
            // below; 10 correct and 2 wrong give 45 and stay "fail".
            score = correctCount * 5 - wrongCount*2.5;

            resultId = intent.getLongExtra("data", 0);
            if(resultId != 0){
                // Only a non-zero id starts the save, so a screen opened without the "data" extra
                // just displays the counts.
                new SaveResultTask().execute();
            }

            // bindViews ran before this in onCreate, so the chart and labels can be filled here.
            setupPieChart();
            showCounts();
            result = score > 49 ? "pass" : result;
        } else {
            finish();
        }
        getSupportActionBar().setTitle("Result");

    }

    private void setupPieChart() {
        final ArrayList<PieSlice> pieDataList = new ArrayList<>();

        pieDataList.add(new PieSlice(percentOf(correctCount), Color.parseColor(correctColor)));
        pieDataList.add(new PieSlice(percentOf(wrongCount), Color.parseColor(wrongColor)));
        // The unanswered slice uses the PieSlice constructor that takes no color.
        pieDataList.add(new PieSlice(percentOf(unattendedCount)));

        pieView.setData(pieDataList);
    }

    private void showCounts() {
        correctText.setText(correctCount + "");
        wrongText.setText(wrongCount + "");
        unattendedText.setText(unattendedCount + "");
    }

    private void setupToolbar(String title) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    /**
     * Integer percentage of totalCount, truncated toward zero: 7 of 20 gives 35 and 1 of 3 gives
     * 33. totalCount must be non-zero for the value to mean anything.
     */
    private int percentOf(float part) {
        return (int) ((part / totalCount) * 100f);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.share_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_share) {
            AppUtil.shareText("", this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves one result row: the background step hands runTask a Callable that passes the id, the
     * counts and the current time in milliseconds to the app helper's saveResult.
     */
    private class SaveResultTask extends AsyncThread {

        @Override
        protected Object doInBackground(Object[] params) {
            AppApplication.getInstance().getAppHelper().runTask(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    AppApplication.getInstance().getAppHelper().saveResult(resultId, totalCount, unattendedCount, correctCount, wrongCount, System.currentTimeMillis());
                    return null;
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Object value) {
            super.onPostExecute(value);
        }
    }
}
