/*
 * Reads the finished attempts for catIds into a new list in the background. On delivery it
 * replaces the contents of the caller's list and passes that same list to the callback.
 */
package com.landelio.tasks;

import com.helper.task.AsyncThread;
import com.landelio.bean.MCQResultBean;
import com.landelio.util.database.MCQDbHelper;
import com.landelio.util.database.MCQDbUtil;

import java.util.ArrayList;

/**
 * Fills the list with the finished attempts in the categories catIds, latest first.
 */
public class TaskFetchTestResult extends AsyncThread<Void, Void, ArrayList<MCQResultBean>> {

    private final MCQDbHelper dbHelper;
    private final ArrayList<MCQResultBean> list;
    private final String catIds;
    private final MCQDbUtil.ResultCallback callback;

    public TaskFetchTestResult(MCQDbHelper dbHelper, ArrayList<MCQResultBean> list, String catIds, MCQDbUtil.ResultCallback callback) {
        this.dbHelper = dbHelper;
        this.list = list;
        this.catIds = catIds;
        this.callback = callback;
    }

    @Override
    protected ArrayList<MCQResultBean> doInBackground(Void... voids) {
        // A separate list is filled during the read, so the caller's list changes only in
        // onPostExecute.
        ArrayList<MCQResultBean> results = new ArrayList<>();
        dbHelper.getResultList(results, catIds);
        return results;
    }

    @Override
    protected void onPostExecute(ArrayList<MCQResultBean> results) {
        // clear followed by addAll keeps the caller's list instance, so anything holding that
        // reference sees the new rows.
        list.clear();
        list.addAll(results);
        callback.onResultLoaded(list);
    }
}
