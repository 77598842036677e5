/*
 * Stores the downloaded questions, trimmed to length, as test id of catId. On success it reports
 * the query from MCQUtil.getTestQuery; otherwise it reports "Error in saving questions".
 */
package com.landelio.tasks;

import com.helper.task.AsyncThread;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbHelper;

import java.util.List;

/**
 * Stores up to length downloaded questions as test id of catId, and hands back the query that
 * selects them.
 */
public class TaskInsertCategoryByGrandId extends AsyncThread<Void, Void, Boolean> {

    private final MCQDbHelper dbHelper;
    private final List<MCQBaseMockTestBean> list;
    private final int id, length, catId;
    private final MCQCallback.OnMcqDownload callback;

    public TaskInsertCategoryByGrandId(MCQDbHelper dbHelper, List<MCQBaseMockTestBean> list, int id, int length, int catId, MCQCallback.OnMcqDownload callback) {
        this.dbHelper = dbHelper;
        this.list = list;
        this.id = id;
        this.length = length;
        this.catId = catId;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        final boolean[] done = {false};
        dbHelper.callDBFunction(() -> {
            // Trims only when 0 < length < size. With 30 questions, length 20 stores the first 20,
            // while length 0 or 50 stores all 30.
            dbHelper.insertMockTest(length > 0 && length < list.size() ? list.subList(0, length) : list, id, catId);
            done[0] = true;
            return null;
        });
        return done[0];
    }

    @Override
    protected void onPostExecute(Boolean done) {
        // On success msg is the query from MCQUtil.getTestQuery(id, catId), which OnMcqDownload
        // callers use to open the stored questions.
        callback.onResult(done, done ? MCQUtil.getTestQuery(id, catId) : "Error in saving questions", catId);
    }
}
