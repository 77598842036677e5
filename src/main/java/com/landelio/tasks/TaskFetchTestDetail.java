/*
 * Loads a test's questions and, when a result is to be shown, the answers too, then hands both to
 * the presenter unless the activity is finishing. Answers passed in, such as those of a resumed
 * attempt, are kept. Otherwise, in showResult or preResult mode, it reads the last attempt for
 * this test and category whose time_finish is not '0' and decodes its JSON data into
 * MCQResultDataBean.
 */
package com.landelio.tasks;

import android.app.Activity;

import com.config.config.ConfigManager;
import com.helper.task.AsyncThread;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQTest;
import com.landelio.util.database.MCQDbHelper;

import java.util.ArrayList;

/**
 * Loads a test's questions. To show a result (showResult, preResult) without the answers in hand,
 * the answers of the test's last finished attempt are loaded too; a resumed attempt brings its own.
 */
public class TaskFetchTestDetail extends AsyncThread<Void, Void, ArrayList<MCQBaseMockTestBean>> {

    private final MCQDbHelper dbHelper;
    private final Activity activity;
    private final int id, catId;
    private final boolean showResult, preResult;
    /**
     * Not final, because doInBackground may replace a null value with the decoded answers, which
     * onPostExecute then passes on.
     */
    private MCQResultDataBean resultData;
    private final MCQTest.Presenter presenter;

    public TaskFetchTestDetail(MCQDbHelper dbHelper, Activity activity, int id, int catId, boolean showResult, boolean preResult, boolean resume, String endTime, String startTime, MCQResultDataBean resultData, MCQTestProperty testProperty, MCQTest.Presenter presenter) {
        this.dbHelper = dbHelper;
        this.activity = activity;
        this.id = id;
        this.catId = catId;
        this.showResult = showResult;
        this.preResult = preResult;
        this.resultData = resultData;
        this.presenter = presenter;
    }

    @Override
    protected ArrayList<MCQBaseMockTestBean> doInBackground(Void... voids) {
        // A new attempt that is not showing a result keeps resultData null, which onTestLoaded
        // takes as a fresh start.
        if ((showResult || preResult) && resultData == null) {
            MCQResultBean last = dbHelper.getLastResult("mock_test_id=? AND cat_id=? AND time_finish!='0'", String.valueOf(id), String.valueOf(catId));
            // A missing row or a row with no data leaves resultData null, so the presenter gets
            // the questions but no answers.
            if (last != null && last.getData() != null) {
                resultData = ConfigManager.getGson().fromJson(last.getData(), MCQResultDataBean.class);
            }
        }
        return dbHelper.getQuestions(id, catId);
    }

    @Override
    protected void onPostExecute(ArrayList<MCQBaseMockTestBean> questions) {
        // Nothing is delivered once the activity is finishing, so the presenter is not driven
        // after the screen closes.
        if (!activity.isFinishing()) {
            presenter.onTestLoaded(questions, resultData);
        }
    }
}
