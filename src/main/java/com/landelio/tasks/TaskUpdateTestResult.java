/*
 * Finishes an attempt. The constructor holds the counts, finish time and answer JSON;
 * doInBackground passes them through callDBFunction to MCQDbHelper.updateTestResult, which also
 * marks the test attempted; onPostExecute then calls the presenter's onResultUpdated.
 */
package com.landelio.tasks;

import com.helper.task.AsyncThread;
import com.landelio.listeners.MCQResult;
import com.landelio.util.database.MCQDbHelper;

/**
 * Finishes an attempt with its counts and answers, and marks its test attempted.
 */
public class TaskUpdateTestResult extends AsyncThread<Void, Void, Void> {

    private final MCQDbHelper dbHelper;
    private final long id, timeFinish;
    /**
     * Stored as given; nothing here checks that correct, wrong and skip add up to total.
     */
    private final int correct, wrong, skip, total;
    private final String data;
    private final MCQResult.Presenter presenter;

    public TaskUpdateTestResult(MCQDbHelper dbHelper, long id, int correct, int wrong, int skip, int total, long timeFinish, String data, MCQResult.Presenter presenter) {
        this.dbHelper = dbHelper;
        this.id = id;
        this.correct = correct;
        this.wrong = wrong;
        this.skip = skip;
        this.total = total;
        this.timeFinish = timeFinish;
        // Already JSON text here, unlike TaskUpdateTestDetail, which serializes a bean itself.
        this.data = data;
        this.presenter = presenter;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        dbHelper.callDBFunction(() -> {
            dbHelper.updateTestResult(id, correct, wrong, skip, total, timeFinish, data);
            return null;
        });
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        presenter.onResultUpdated();
    }
}
