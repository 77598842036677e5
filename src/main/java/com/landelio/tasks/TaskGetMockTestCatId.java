/*
 * Asks MCQDbHelper whether the query selects at least length questions and passes the Boolean
 * answer to the callback.
 */
package com.landelio.tasks;

import com.helper.task.AsyncThread;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.database.MCQDbHelper;

/**
 * Whether at least length questions match the query.
 */
public class TaskGetMockTestCatId extends AsyncThread<Void, Void, Boolean> {

    private final MCQDbHelper dbHelper;
    private final String query;
    private final MCQCallback<Boolean> callback;
    /**
     * The least number of matching stored questions needed for a true answer.
     */
    private final int length;

    public TaskGetMockTestCatId(MCQDbHelper dbHelper, String query, MCQCallback<Boolean> callback, int length) {
        this.dbHelper = dbHelper;
        this.query = query;
        this.callback = callback;
        this.length = length;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return dbHelper.getMockTestCatIdWithLength(query, length);
    }

    @Override
    protected void onPostExecute(Boolean found) {
        callback.onCallback(found);
    }
}
