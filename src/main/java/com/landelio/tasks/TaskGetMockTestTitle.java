/*
 * Asks MCQDbHelper, in the background, whether the test the query selects has stored questions,
 * and passes that Boolean to the callback.
 */
package com.landelio.tasks;

import com.helper.task.AsyncThread;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.database.MCQDbHelper;

/**
 * Whether the test the query selects is downloaded (has questions).
 */
public class TaskGetMockTestTitle extends AsyncThread<Void, Void, Boolean> {

    private final MCQDbHelper dbHelper;
    private final String query;
    private final MCQCallback<Boolean> callback;

    public TaskGetMockTestTitle(MCQDbHelper dbHelper, String query, MCQCallback<Boolean> callback) {
        this.dbHelper = dbHelper;
        this.query = query;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return dbHelper.getMockTestCatId(query);
    }

    @Override
    protected void onPostExecute(Boolean found) {
        callback.onCallback(found);
    }
}
