/*
 * Sets flag columns of one stored test by handing MCQDbHelper.upDateMockDb to the helper's
 * callDBFunction inside doInBackground. It has no onPostExecute, so the caller is not told when
 * the write is done.
 */
package com.landelio.tasks;

import com.helper.task.AsyncThread;
import com.landelio.util.database.MCQDbHelper;

/**
 * Sets the given flag columns of one test.
 */
public class TaskUpdateMockDatabase extends AsyncThread<Void, Void, Void> {

    private final MCQDbHelper dbHelper;
    private final String[] columns;
    private final int id, catId;

    public TaskUpdateMockDatabase(MCQDbHelper dbHelper, String[] columns, int id, int catId) {
        this.dbHelper = dbHelper;
        this.columns = columns;
        this.id = id;
        this.catId = catId;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        dbHelper.callDBFunction(() -> {
            dbHelper.upDateMockDb(columns, id, catId);
            return null;
        });
        return null;
    }
}
