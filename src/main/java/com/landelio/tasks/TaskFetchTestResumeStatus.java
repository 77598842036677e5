/*
 * Looks up the latest attempt of testId whose time_finish is '0' and passes it, or null, to
 * onResumeStatus.
 */
package com.landelio.tasks;

import com.helper.task.AsyncThread;
import com.landelio.bean.MCQResultBean;
import com.landelio.listeners.MCQResult;
import com.landelio.util.database.MCQDbHelper;

/**
 * The test's latest unfinished attempt, or null.
 */
public class TaskFetchTestResumeStatus extends AsyncThread<Void, Void, MCQResultBean> {

    private final MCQDbHelper dbHelper;
    private final int testId;
    private final MCQResult.Presenter presenter;

    public TaskFetchTestResumeStatus(MCQDbHelper dbHelper, int testId, MCQResult.Presenter presenter) {
        this.dbHelper = dbHelper;
        this.testId = testId;
        this.presenter = presenter;
    }

    @Override
    protected MCQResultBean doInBackground(Void... voids) {
        // Filters by test id only, not by category, and time_finish '0' marks an attempt that was
        // not finished.
        return dbHelper.getLastResult("mock_test_id=? AND time_finish='0'", String.valueOf(testId));
    }

    @Override
    protected void onPostExecute(MCQResultBean result) {
        presenter.onResumeStatus(result);
    }
}
