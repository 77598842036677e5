/*
 * Loads the stored sub-categories of catId, or of the comma list catIds, in the background. It
 * then builds two maps keyed by sub-category id, one to title and one to image, and passes the
 * list and both maps to the CategoryCallback.
 */
package com.landelio.tasks;

import com.helper.task.AsyncThread;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.util.database.MCQDbHelper;
import com.landelio.util.database.MCQDbUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The stored sub-categories of catId (or of the comma list catIds), with maps from sub-category id
 * to name and to image.
 */
public class TaskFetchCategoryList extends AsyncThread<Void, Void, ArrayList<MCQCategoryBean>> {

    private final MCQDbHelper dbHelper;
    private final int catId;
    /**
     * Passed unchanged to fetchCategoryList along with catId.
     */
    private final String catIds;
    private final MCQDbUtil.CategoryCallback callback;

    public TaskFetchCategoryList(MCQDbHelper dbHelper, MCQCategoryProperty property, int catId, String catIds, MCQDbUtil.CategoryCallback callback) {
        this.dbHelper = dbHelper;
        this.catId = catId;
        this.catIds = catIds;
        this.callback = callback;
    }

    @Override
    protected ArrayList<MCQCategoryBean> doInBackground(Void... voids) {
        return dbHelper.fetchCategoryList(catId, catIds);
    }

    @Override
    protected void onPostExecute(ArrayList<MCQCategoryBean> list) {
        // When two beans share a sub-category id, the later bean's title and image replace the
        // earlier ones in the maps, while the list keeps both beans.
        HashMap<Integer, String> names = new HashMap<>();
        HashMap<Integer, String> images = new HashMap<>();
        for (MCQCategoryBean bean : list) {
            names.put(bean.getSubCatId(), bean.getTitle());
            images.put(bean.getSubCatId(), bean.getImage());
        }
        callback.onCategoryLoaded(list, names, images);
    }
}
