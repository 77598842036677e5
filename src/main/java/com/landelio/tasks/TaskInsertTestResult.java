/*
 * Inserts a result row that starts an attempt and passes the new row id to onResultInserted.
 */
package com.landelio.tasks;

import com.helper.task.AsyncThread;
import com.landelio.listeners.MCQTest;
import com.landelio.util.database.MCQDbHelper;

/**
 * Starts an attempt: a result row with totalQue questions, length of them not answered yet.
 */
public class TaskInsertTestResult extends AsyncThread<Void, Void, Long> {

    private final MCQDbHelper dbHelper;
    private final String timeInit, title;
    private final int totalQue, length, id;
    private final MCQTest.Presenter presenter;

    public TaskInsertTestResult(MCQDbHelper dbHelper, String timeInit, String title, int totalQue, int length, int id, MCQTest.Presenter presenter) {
        this.dbHelper = dbHelper;
        this.timeInit = timeInit;
        this.title = title;
        this.totalQue = totalQue;
        this.length = length;
        this.id = id;
        this.presenter = presenter;
    }

    @Override
    protected Long doInBackground(Void... voids) {
        // Starts at -1, so if the block never sets it, the presenter gets -1 instead of a row id.
        final long[] resultId = {-1};
        dbHelper.callDBFunction(() -> {
            // length is passed as the count of questions not yet answered, next to the totalQue in
            // the test.
            resultId[0] = dbHelper.insertResult(title, timeInit, totalQue, length, id);
            return null;
        });
        return resultId[0];
    }

    @Override
    protected void onPostExecute(Long resultId) {
        presenter.onResultInserted(resultId);
    }
}
