/*
 * Stores each downloaded test under its own category id inside callDBFunction. It then reads the
 * tests that match query and subCatId and passes them to the callback. When mockList is null, only
 * the read runs.
 */
package com.landelio.tasks;

import com.helper.task.AsyncThread;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.util.database.MCQDbHelper;
import com.landelio.util.database.MCQDbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the given tests (the downloaded list, may be null) and reads back every test that
 * matches the query, with its state.
 */
public class TaskFetchTestList extends AsyncThread<Void, Void, ArrayList<MCQMockHomeBean>> {

    private final MCQDbHelper dbHelper;
    private final List<MCQMockBean> mockList;
    private final int subCatId;
    private final String query;
    private final MCQDbUtil.MockTestCallback callback;

    public TaskFetchTestList(MCQDbHelper dbHelper, List<MCQMockBean> mockList, int subCatId, String query, MCQDbUtil.MockTestCallback callback) {
        this.dbHelper = dbHelper;
        this.mockList = mockList;
        this.subCatId = subCatId;
        this.query = query;
        this.callback = callback;
    }

    @Override
    protected ArrayList<MCQMockHomeBean> doInBackground(Void... voids) {
        // The inserts run before the read, so newly downloaded tests appear in the list that is
        // returned.
        if (mockList != null) {
            dbHelper.callDBFunction(() -> {
                for (MCQMockBean bean : mockList) {
                    // Each test is stored under its own category id, not under subCatId.
                    dbHelper.insertMockTest(bean, bean.getCategoryId());
                }
                return null;
            });
        }
        return dbHelper.fetchTestList(query, subCatId);
    }

    @Override
    protected void onPostExecute(ArrayList<MCQMockHomeBean> list) {
        callback.onLoadMockTestList(list);
    }
}
