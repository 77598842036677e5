/*
 * Stores one sub-category id and its name inside callDBFunction. It reports true to the callback
 * only when the insert step ran to its end.
 */
package com.landelio.tasks;

import com.helper.task.AsyncThread;
import com.landelio.listeners.database.MCQDbCallback;
import com.landelio.util.database.MCQDbHelper;

public class TaskInsertCategory extends AsyncThread<Void, Void, Boolean> {

    private final MCQDbHelper dbHelper;
    private final int subCatId;
    private final String name;
    private final MCQDbCallback<Boolean> callback;

    public TaskInsertCategory(MCQDbHelper dbHelper, int subCatId, String name, MCQDbCallback<Boolean> callback) {
        this.dbHelper = dbHelper;
        this.subCatId = subCatId;
        this.name = name;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // A lambda cannot assign a local boolean, so a one-element array carries the flag out. It
        // stays false unless the block reaches done[0] = true.
        final boolean[] done = {false};
        dbHelper.callDBFunction(() -> {
            dbHelper.insertCategory(subCatId, name);
            done[0] = true;
            return null;
        });
        return done[0];
    }

    @Override
    protected void onPostExecute(Boolean done) {
        // callback may be null when the caller wants no reply.
        if (callback != null) {
            callback.onCallback(done);
        }
    }
}
