/*
 * Gives the app one entry point to the MCQ database through a shared MCQDbHelper taken from
 * MCQSdk. Most calls build a task object with the helper and the caller's arguments and start it
 * with execute(), so results come back through the listener passed in. The rest wrap a direct
 * helper call in a Callable handed to the helper's callDBFunction. The two insertMockTest methods
 * and insertMockTestForDate first parse a JSON array with Gson and report through
 * MockTestListener. The nested interfaces are the callback types these methods accept.
 */
package com.landelio.util.database;

import android.app.Activity;
import android.content.Context;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.landelio.MCQSdk;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.MCQResult;
import com.landelio.listeners.MCQTest;
import com.landelio.listeners.database.MCQDbCallback;
import com.landelio.tasks.TaskCalenderTestList;
import com.landelio.tasks.TaskFetchCategoryList;
import com.landelio.tasks.TaskFetchTestDetail;
import com.landelio.tasks.TaskFetchTestList;
import com.landelio.tasks.TaskFetchTestResult;
import com.landelio.tasks.TaskFetchTestResumeStatus;
import com.landelio.tasks.TaskGetMockTestCatId;
import com.landelio.tasks.TaskGetMockTestTitle;
import com.landelio.tasks.TaskInsertCategory;
import com.landelio.tasks.TaskInsertCategoryByGrandId;
import com.landelio.tasks.TaskInsertTestResult;
import com.landelio.tasks.TaskUpdateMockDatabase;
import com.landelio.tasks.TaskUpdateTestDetail;
import com.landelio.tasks.TaskUpdateTestResult;
import com.landelio.util.Logger;
import com.landelio.util.MCQUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

public class MCQDbUtil {

    /**
     * Shared by every task and Callable this class starts; set once in the constructor.
     */
    private final MCQDbHelper dbHelper;
    private static MCQDbUtil _instance;

    public MCQDbUtil(Context context) {
        dbHelper = MCQSdk.getInstance().getDBObject(context);
    }

    /**
     * The instance is created on the first call only; later calls ignore their context, so the
     * helper comes from whichever context came first.
     */
    public static MCQDbUtil getInstance(Context context) {
        if (_instance == null) {
            _instance = new MCQDbUtil(context);
        }
        return _instance;
    }

    /**
     * Runs the helper call inside callDBFunction instead of through a task, and reports nothing
     * back.
     */
    public void upDateMockDbForSubCat(final String column, final int id, final int catId) {
        dbHelper.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() {
                dbHelper.upDateMockDbForSubCatId(column, id, catId);
                return null;
            }
        });
    }

    public void upDateMockDb(final String column, final int id, final int catId) {
        // Parameter order differs from the overload below, and the single column becomes a
        // one-element varargs array.
        upDateMockDb(id, catId, column);
    }

    public void upDateMockDb(final int id, final int catId, final String... columns) {
        // All given column names go to one TaskUpdateMockDatabase together.
        new TaskUpdateMockDatabase(dbHelper, columns, id, catId).execute();
    }

    public void fetchMockTest(final List<MCQMockBean> mcqMockList, final int subCatId, final String query, final MockTestCallback callback) {
        new TaskFetchTestList(dbHelper, mcqMockList, subCatId, query, callback).execute();

    }

    public void insertCategory(final String categoryName, final int subCatId, final MCQDbCallback<Boolean> callback) {
        new TaskInsertCategory(dbHelper, subCatId, categoryName, callback).execute();
    }

    public void insertTestResult(String timeInit, String title, int totalQue, int length, int id, MCQTest.Presenter callback) {
        new TaskInsertTestResult(dbHelper, timeInit, title, totalQue, length, id, callback).execute();
    }

    public void downloadTestDataFromDB(Activity activity, int id, int catId, boolean showResult, boolean preResult, boolean resume, String endTime, String startTime, MCQResultDataBean resultDataBean, MCQTestProperty originalTestProperty, MCQTest.Presenter presenter) {
        new TaskFetchTestDetail(dbHelper, activity, id, catId, showResult, preResult, resume, endTime, startTime, resultDataBean, originalTestProperty, presenter).execute();
    }

    public void updateTestDetail(MCQResultDataBean resultData, long tableResultId, MCQTest.Presenter callback) {
        new TaskUpdateTestDetail(dbHelper, resultData, tableResultId, callback).execute();
    }

    public void insertMCQList(List<MCQBaseMockTestBean> mcqBaseMockTestList, int id, int length, int catId, MCQCallback.OnMcqDownload onDownload) {
        new TaskInsertCategoryByGrandId(dbHelper, mcqBaseMockTestList, id, length, catId, onDownload).execute();
    }

    public void insertMockTest(String response, String from, int subCatId, int catId, MockTestListener callback) {
        // Same as the full overload with id 0.
        insertMockTest(response, from, subCatId, catId, 0, callback);
    }

    /**
     * Reports onInsertError for a null or empty response, for malformed JSON, or for a parsed list
     * that is null or empty; onTestInserted comes only after the helper has written the list
     * inside callDBFunction.
     */
    public void insertMockTest(final String response, final String from, final int subCatId, final int catId, final int id, final MockTestListener callback) {
        if (!MCQUtil.isEmptyOrNull(response)) {
            try {
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds MCQBaseMockTestBean objects instead of generic maps.
                final List<MCQBaseMockTestBean> list = ConfigManager.getGson().fromJson(response, new TypeToken<List<MCQBaseMockTestBean>>() {
                }.getType());

                if (list != null && list.size() > 0) {
                    // For this host, descriptions of entries with an id below 143317 are cleared
                    if (from.equalsIgnoreCase("gk_main_host")) {
                        int length = list.size();
                        for (int x = 0; x < length; x++) {
                            if (list.get(x).getId() < 143317) {
                                list.get(x).setDescription(null);
                            }
                        }
                    }
                    dbHelper.callDBFunction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // onTestInserted runs only after this insert returns; if the insert
                            // throws, the listener is not told of success.
                            dbHelper.insertMockTest(list, subCatId, catId, id);
                            callback.onTestInserted();
                            return null;
                        }
                    });

                } else {
                    // Also reached when the JSON is the literal null, for which Gson returns null.
                    callback.onInsertError(new Exception("Error in downloading"));
                }

            } catch (JsonSyntaxException e) {
                // Only JsonSyntaxException is caught; its text is logged and the exception is
                // handed to the listener.
                Logger.e(Logger.getClassPath(MCQDbUtil.class, "insertMockTest"), e.toString());
                callback.onInsertError(e);
            }
        } else {
            callback.onInsertError(new Exception("invalid response"));
        }
    }

    /**
     * Stores one test row for the date, then the parsed questions under that date's integer value,
     * and reports on the same paths as insertMockTest.
     */
    public void insertMockTestForDate(final String response, final String date, final int catId, final MockTestListener mockTestListener) {
        if (!MCQUtil.isEmptyOrNull(response)) {
            try {
                final List<MCQBaseMockTestBean> list = ConfigManager.getGson().fromJson(response, new TypeToken<List<MCQBaseMockTestBean>>() {
                }.getType());

                if (list != null && list.size() > 0) {
                    dbHelper.callDBFunction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // The test row for the date is inserted before its questions.
                            // getMockBean parses date here, so a date that is not a plain integer
                            // throws inside this Callable and onTestInserted is skipped.
                            dbHelper.insertMockTest(getMockBean(catId, date), catId);
                            dbHelper.insertMockTest(list, MCQUtil.getDateInteger(date), catId);
                            mockTestListener.onTestInserted();
                            return null;
                        }
                    });

                } else {
                    mockTestListener.onInsertError(new Exception("Error in downloading"));
                }

            } catch (JsonSyntaxException e) {
                Logger.e(Logger.getClassPath(MCQDbUtil.class, "insertMockTestForDate"), e.toString());
                mockTestListener.onInsertError(e);
            }
        } else {
            mockTestListener.onInsertError(new Exception("invalid response"));
        }
    }

    /**
     * Builds the test row for a date: id is the date parsed with Integer.parseInt and title is the
     * raw string, so non-digit text or a value past the int range throws NumberFormatException.
     */
    private MCQMockBean getMockBean(int catId, String date) {
        MCQMockBean bean = new MCQMockBean();
        bean.setId(Integer.parseInt(date));
        bean.setCategoryId(catId);
        bean.setTitle(date);
        return bean;
    }

    public void getResultList(ArrayList<MCQResultBean> mcqResultBeans, String catIds, final ResultCallback callback) {
        new TaskFetchTestResult(dbHelper, mcqResultBeans, catIds, callback).execute();
    }

    public void getCalenderTestList(final int id, final CalenderTestCallback callback) {
        new TaskCalenderTestList(dbHelper, id, callback).execute();
    }

    public void fetchCategoryData(MCQCategoryProperty property, final int catId, final CategoryCallback callback) {
        // Same as the four-argument overload with catIds null.
        fetchCategoryData(property, catId, null, callback);
    }

    public void fetchCategoryData(MCQCategoryProperty property, final int catId, String catIds, final CategoryCallback callback) {
        new TaskFetchCategoryList(dbHelper, property, catId, catIds, callback).execute();
    }

    public void updateTestResult(long id, int correct, int wrong, int skip, int total, long timeFinish, String savedData, MCQResult.Presenter callback) {
        new TaskUpdateTestResult(dbHelper, id, correct, wrong, skip, total, timeFinish, savedData, callback).execute();
    }

    public void resumeTestTask(final int id, final MCQResult.Presenter callback) {
        new TaskFetchTestResumeStatus(dbHelper, id, callback).execute();
    }

    public void getMockTestCatId(final String query, final MCQCallback<Boolean> callback, final int length) {
        new TaskGetMockTestCatId(dbHelper, query, callback, length).execute();
    }

    public void getMockTestTitle(final String query, final MCQCallback<Boolean> callback) {
        new TaskGetMockTestTitle(dbHelper, query, callback).execute();
    }

    /**
     * Runs the lookup through callDBFunction rather than a task and passes the Boolean result
     * straight to callback.
     */
    public void getMockTestCatIdInUiThread(final String query, final MCQCallback<Boolean> callback) {
        dbHelper.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                callback.onCallback(dbHelper.getMockTestCatId(query));
                return null;
            }
        });
    }

    public void getMockTestCatIdInUiThread(final String query, final int length, final MCQCallback<Boolean> callback) {
        dbHelper.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Same as the method above, but asks getMockTestCatIdWithLength and passes length
                // along.
                callback.onCallback(dbHelper.getMockTestCatIdWithLength(query, length));
                return null;
            }
        });
    }

    ////////////////////////////////////////////////////Listener ////////////////////////////////////
    public interface CategoryCallback {
        /**
         * Passed to TaskFetchCategoryList by both fetchCategoryData overloads.
         */
        void onCategoryLoaded(ArrayList<MCQCategoryBean> mcqCategoryBeans, HashMap<Integer, String> categoryIdList, HashMap<Integer, String> categoryImageList);
    }

    /**
     * Passed to TaskFetchTestResult by getResultList.
     */
    public interface ResultCallback {
        void onResultLoaded(ArrayList<MCQResultBean> mcqResultBeans);
    }

    /**
     * Passed to TaskCalenderTestList by getCalenderTestList.
     */
    public interface CalenderTestCallback {
        void onUpdateCalendar(HashSet<CalendarDay> hashSet, List<String> completeList);
    }


    /**
     * Implemented by callers of insertMockTest and insertMockTestForDate; onInsertError receives
     * either a JsonSyntaxException or a plain Exception carrying the reason text.
     */
    public interface MockTestListener {
        void onTestInserted();

        void onInsertError(Exception e);
    }

    /**
     * Passed to TaskFetchTestList by fetchMockTest.
     */
    public interface MockTestCallback {
        void onLoadMockTestList(ArrayList<MCQMockHomeBean> mockHomeBean);
    }
}
