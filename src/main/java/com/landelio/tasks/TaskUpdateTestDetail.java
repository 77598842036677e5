/*
 * Saves an in-progress attempt. The constructor turns the result bean into JSON, doInBackground
 * writes that text into the attempt's data column through callDBFunction, and onPostExecute then
 * tells the presenter through onTestDetailUpdated.
 */
package com.landelio.tasks;

import com.config.config.ConfigManager;
import com.helper.task.AsyncThread;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.listeners.MCQTest;
import com.landelio.util.database.MCQDbHelper;

/**
 * Saves the answers so far into the attempt's row, so that it can be resumed.
 */
public class TaskUpdateTestDetail extends AsyncThread<Void, Void, Void> {

    private final MCQDbHelper dbHelper;
    private final String data;
    private final long resultId;
    private final MCQTest.Presenter presenter;

    public TaskUpdateTestDetail(MCQDbHelper dbHelper, MCQResultDataBean resultData, long resultId, MCQTest.Presenter presenter) {
        this.dbHelper = dbHelper;
        // Serialized here rather than in doInBackground, so the row gets the answers as they stood
        // when the task was built; later changes to resultData are not written.
        this.data = ConfigManager.getGson().toJson(resultData);
        this.resultId = resultId;
        this.presenter = presenter;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        dbHelper.callDBFunction(() -> {
            dbHelper.updateTestDetail(resultId, data);
            return null;
        });
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        presenter.onTestDetailUpdated();
    }
}
