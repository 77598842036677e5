/*
 * Reads and writes tests, their questions, sub-categories, attempts and bookmarks through one
 * per-application helper, and keys a test by id and cat_id together. insertMockTest adds or renews
 * tests, and its question overload replaces a test's questions and marks it downloaded.
 * fetchTestList reports each test with its stored question count. An attempt runs insertResult,
 * then updateTestDetail while answering, then updateTestResult, which also marks the test
 * attempted. Rows come back through readQuestions and readResults, whose cursor indexes follow the
 * SELECT lists they build.
 */
package com.landelio.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's database on BaseDbHelper's schema. Query strings handed in by callers are WHERE
 * fragments; every value of the SDK's own statements goes in as a parameter.
 */
public class MCQDbHelper extends BaseDbHelper {

    /**
     * This order fixes cursor indexes 0 to 7 in readQuestions and matches the keys questionValues
     * writes; reordering it means changing both.
     */
    private static final String QUESTION_COLUMNS = "id, que, opt_a, opt_b, opt_c, opt_d, ans, description";
    /**
     * Shared through getInstance; it is rebuilt when a different application context is handed in.
     */
    private static MCQDbHelper instance;

    private MCQDbHelper(Context context) {
        super(context);
    }

    /**
     * One helper per application.
     */
    public static synchronized MCQDbHelper getInstance(Context context) {
        // Only the application context is kept, so no Activity is held past its life. Comparing by
        // identity lets calls from any screen of the same app reuse one helper.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new MCQDbHelper(appContext);
        }
        return instance;
    }

    /**
     * Sets column to 1 on every test of sub-category id within catId. column is written into the
     * SQL text, so it must be a real column name of the test table.
     */
    public void upDateMockDbForSubCatId(String column, int id, int catId) {
        getWritableDatabase().execSQL("UPDATE " + TABLE_MCQ_LIST + " SET " + column + "=1 WHERE sub_cat_id=? AND cat_id=?", new Object[]{id, catId});
    }

    /**
     * Sets each flag column (is_downloaded, is_attempted, is_sync) of one test.
     */
    public void upDateMockDb(String[] columns, int id, int catId) {
        // An empty columns array leaves values empty, which SQLiteDatabase.update rejects with an
        // exception. When no row matches id and catId, nothing changes, since no row is inserted.
        ContentValues values = new ContentValues();
        for (String column : columns) {
            values.put(column, INT_TRUE);
        }
        getWritableDatabase().update(TABLE_MCQ_LIST, values, "id=? AND cat_id=?", args(id, catId));
    }

    public void insertMockTestList(List<MCQMockBean> list, int catId) {
        // One update-or-insert per test; an empty list does nothing.
        for (MCQMockBean bean : list) {
            insertMockTest(bean, catId);
        }
    }

    /**
     * Adds the test, or renews its title and time and keeps its flags when it is there.
     */
    public void insertMockTest(MCQMockBean bean, int catId) {
        // Only title, test_time and sub_cat_id go in, so the flag columns of an existing row stay
        // as they were.
        ContentValues values = new ContentValues();
        values.put("title", bean.getTitle());
        values.put("test_time", bean.getTestTime());
        values.put("sub_cat_id", bean.getSubCatId());
        SQLiteDatabase db = getWritableDatabase();
        // update returns the number of changed rows; 0 means the test is new, so id and cat_id are
        // added and the row is inserted. For example, a second sync that retitles test 7 updates
        // its row and leaves it marked downloaded.
        if (db.update(TABLE_MCQ_LIST, values, "id=? AND cat_id=?", args(bean.getId(), catId)) == 0) {
            values.put("id", bean.getId());
            values.put("cat_id", catId);
            db.insert(TABLE_MCQ_LIST, null, values);
        }
    }

    public void insertMockTest(List<MCQBaseMockTestBean> list, int mockTestId, int catId) {
        // Stores the questions with sub_cat_id 0.
        insertMockTest(list, mockTestId, catId, 0);
    }

    /**
     * Stores the questions of test mockTestId in place of any stored before, and marks the test
     * downloaded.
     */
    public void insertMockTest(List<MCQBaseMockTestBean> list, int mockTestId, int catId, int subCatId) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting first makes a re-download replace the old questions instead of adding a second
        // copy of each.
        db.delete(TABLE_MCQ_DATA, "mock_test_id=? AND cat_id=?", args(mockTestId, catId));
        for (MCQBaseMockTestBean bean : list) {
            // questionValues needs getOptions() to hold at least four entries.
            ContentValues values = questionValues(bean);
            values.put("mock_test_id", mockTestId);
            values.put("cat_id", catId);
            values.put("sub_cat_id", subCatId);
            db.insert(TABLE_MCQ_DATA, null, values);
        }
        // Runs even for an empty list, so a test can be marked downloaded with no questions
        // stored. It marks nothing when the test has no row in the test table.
        upDateMockDb(new String[]{MCQDbConstants.COLUMN_DOWNLOADED}, mockTestId, catId);
    }

    public boolean getMockTestCatId(String query) {
        // Same as asking for at least one matching question.
        return getMockTestCatIdWithLength(query, 1);
    }

    /**
     * True when at least length (and at least one) questions match the query.
     */
    public boolean getMockTestCatIdWithLength(String query, int length) {
        long count = DatabaseUtils.longForQuery(getReadableDatabase(), "SELECT count(*) FROM " + TABLE_MCQ_DATA + " WHERE " + query, null);
        // For example, 3 matches with length 5 gives false, and 0 matches gives false even when
        // length is 0 or negative.
        return count > 0 && count >= length;
    }

    /**
     * The tests that match the query (and the sub-category when it is above 0), with their state.
     */
    public ArrayList<MCQMockHomeBean> fetchTestList(String query, int subCatId) {
        ArrayList<MCQMockHomeBean> list = new ArrayList<>();
        // The caller's query is wrapped in parentheses so an OR inside it cannot escape the
        // sub-category AND, and it sees the test table under the alias t. The subquery counts the
        // questions stored for each test.
        String sql = "SELECT t.id, t.cat_id, t.title, t.test_time, t.is_attempted,"
                + " (SELECT count(*) FROM " + TABLE_MCQ_DATA + " q WHERE q.mock_test_id=t.id AND q.cat_id=t.cat_id)"
                + " FROM " + TABLE_MCQ_LIST + " t WHERE (" + query + ")" + (subCatId > 0 ? " AND t.sub_cat_id=?" : "")
                + " ORDER BY t.id";
        // The sub_cat_id placeholder exists only when subCatId is above 0, so an argument array is
        // passed only then.
        Cursor cursor = getReadableDatabase().rawQuery(sql, subCatId > 0 ? args(subCatId) : null);
        // Closed in finally so an exception while reading still releases the cursor.
        try {
            while (cursor.moveToNext()) {
                MCQMockHomeBean bean = new MCQMockHomeBean();
                bean.setId(cursor.getInt(0));
                bean.setCatId(cursor.getInt(1));
                bean.setTitle(cursor.getString(2));
                bean.setTestTime(cursor.getInt(3));
                bean.setAttempted(cursor.getInt(4) == INT_TRUE);
                // queCount is the stored count, not the server's. A test never downloaded gives 0
                // and fetchFromCache false; one with 20 stored questions gives 20 and true.
                bean.setQueCount(cursor.getInt(5));
                bean.setFetchFromCache(cursor.getInt(5) > 0);
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void insertCategory(int subCatId, String name) {
        // Only sub_cat_id and sub_cat_name are set, and nothing here looks for an existing row
        // first.
        ContentValues values = new ContentValues();
        values.put("sub_cat_id", subCatId);
        values.put("sub_cat_name", name);
        getWritableDatabase().insert(TABLE_SUB_CAT, null, values);
    }

    /**
     * The sub-categories of catId, or of every id in the comma list catIds when it is given.
     */
    public ArrayList<MCQCategoryBean> fetchCategoryList(int catId, String catIds) {
        // For example, catIds "3, 5" loses its space and splits to {"3","5"}, giving IN (?,?). A
        // null or empty catIds falls back to catId alone, and a trailing comma adds no element
        // because String.split drops trailing empty strings.
        String[] ids = TextUtils.isEmpty(catIds) ? args(catId) : catIds.replace(" ", "").split(",");
        Cursor cursor = getReadableDatabase().rawQuery("SELECT cat_id, sub_cat_id, sub_cat_name, image FROM " + TABLE_SUB_CAT
                + " WHERE cat_id IN (" + placeholders(ids.length) + ") ORDER BY ranking, order_id", ids);
        ArrayList<MCQCategoryBean> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                MCQCategoryBean bean = new MCQCategoryBean();
                bean.setCatId(cursor.getInt(0));
                bean.setSubCatId(cursor.getInt(1));
                bean.setTitle(cursor.getString(2));
                bean.setImage(cursor.getString(3));
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public ArrayList<MCQBaseMockTestBean> getQuestions(int mockTestId, int catId) {
        // Ordered by rowid, the order in which insertMockTest inserted them.
        return readQuestions(TABLE_MCQ_DATA, "mock_test_id=? AND cat_id=?", args(mockTestId, catId), "rowid");
    }

    /**
     * A new attempt of test mockTestId, filed under the category the test is stored in.
     */
    public long insertResult(String title, String timeInit, int totalQue, int skipQue, int mockTestId) {
        SQLiteDatabase db = getWritableDatabase();
        // execSQL is used instead of insert so that cat_id can come from a subquery: the first
        // test-table row with id mockTestId, looked up by id alone. When no test has that id,
        // cat_id is NULL. correct_ans and wrong_ans start at 0 until updateTestResult.
        db.execSQL("INSERT INTO " + TABLE_RESULT + " (title, time_init, total_que, skip_que, correct_ans, wrong_ans, mock_test_id, cat_id)"
                        + " VALUES (?, ?, ?, ?, 0, 0, ?, (SELECT cat_id FROM " + TABLE_MCQ_LIST + " WHERE id=? LIMIT 1))",
                new Object[]{title, timeInit, totalQue, skipQue, mockTestId, mockTestId});
        // Returns the rowid SQLite reports for the last insert; updateTestDetail and
        // updateTestResult match rows on this value as resultId.
        return DatabaseUtils.longForQuery(db, "SELECT last_insert_rowid()", null);
    }

    public void updateTestDetail(long resultId, String data) {
        ContentValues values = new ContentValues();
        values.put("data", data);
        // Writes only data; the counts set at the start stay until updateTestResult.
        getWritableDatabase().update(TABLE_RESULT, values, "id=?", args(resultId));
    }

    /**
     * Finishes the attempt and marks its test attempted.
     */
    public void updateTestResult(long resultId, int correct, int wrong, int skip, int total, long timeFinish, String data) {
        ContentValues values = new ContentValues();
        values.put("correct_ans", correct);
        values.put("wrong_ans", wrong);
        values.put("skip_que", skip);
        values.put("total_que", total);
        // Stored as text, the form getResultList compares against '0' to pick out finished
        // attempts.
        values.put("time_finish", String.valueOf(timeFinish));
        values.put("data", data);
        SQLiteDatabase db = getWritableDatabase();
        db.update(TABLE_RESULT, values, "id=?", args(resultId));
        // Marks the test whose id and cat_id equal this attempt's mock_test_id and cat_id. An
        // attempt with a NULL cat_id matches no test, so nothing is marked.
        db.execSQL("UPDATE " + TABLE_MCQ_LIST + " SET is_attempted=1 WHERE EXISTS (SELECT 1 FROM " + TABLE_RESULT
                + " r WHERE r.id=? AND r.mock_test_id=" + TABLE_MCQ_LIST + ".id AND r.cat_id=" + TABLE_MCQ_LIST + ".cat_id)", new Object[]{resultId});
    }

    /**
     * The latest attempt that matches where, or null.
     */
    public MCQResultBean getLastResult(String where, String... whereArgs) {
        ArrayList<MCQResultBean> list = new ArrayList<>();
        // where is followed directly by ORDER BY, so it must be a bare condition without its own
        // ORDER BY or LIMIT. The highest id is the newest attempt.
        readResults(list, where + " ORDER BY id DESC LIMIT 1", whereArgs);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Fills list with the finished attempts in the categories of the comma list catIds, latest
     * first.
     */
    public void getResultList(ArrayList<MCQResultBean> list, String catIds) {
        // catIds must not be null. Results are appended, so list keeps whatever it already held.
        String[] ids = catIds.replace(" ", "").split(",");
        readResults(list, "time_finish!='0' AND cat_id IN (" + placeholders(ids.length) + ") ORDER BY id DESC", ids);
    }

    /**
     * Titles of the tests of catId, each with 1 when attempted and 0 when not.
     */
    public ArrayList<String[]> getTestTitles(int catId) {
        ArrayList<String[]> list = new ArrayList<>();
        // There is no ORDER BY, so rows come in whatever order SQLite returns them, and
        // is_attempted is read as text.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT title, is_attempted FROM " + TABLE_MCQ_LIST + " WHERE cat_id=?", args(catId));
        try {
            while (cursor.moveToNext()) {
                list.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Keeps one bookmark per question of a test; false when it was there already.
     */
    public boolean insertBookmark(MCQBaseMockTestBean bean, int mockTestId, int catId, String date) {
        SQLiteDatabase db = getWritableDatabase();
        // A bookmark is identified by the question id together with mockTestId and catId, so the
        // same question id in another test gets its own bookmark.
        boolean exists = DatabaseUtils.queryNumEntries(db, TABLE_MCQ_BOOKMARK_DATA, "id=? AND mock_test_id=? AND cat_id=?",
                args(bean.getId(), mockTestId, catId)) > 0;
        if (!exists) {
            ContentValues values = questionValues(bean);
            values.put("mock_test_id", mockTestId);
            values.put("cat_id", catId);
            values.put("date", date);
            db.insert(TABLE_MCQ_BOOKMARK_DATA, null, values);
        }
        // True only when a row was inserted here.
        return !exists;
    }

    public ArrayList<MCQBaseMockTestBean> getBookmarks() {
        // No filter; auto_id DESC puts the newest bookmark first.
        return readQuestions(TABLE_MCQ_BOOKMARK_DATA, null, null, "auto_id DESC");
    }

    /**
     * where may be null for no WHERE clause. orderBy is required, since ORDER BY is always
     * appended.
     */
    private ArrayList<MCQBaseMockTestBean> readQuestions(String table, String where, String[] whereArgs, String orderBy) {
        ArrayList<MCQBaseMockTestBean> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + QUESTION_COLUMNS + " FROM " + table
                + (where != null ? " WHERE " + where : "") + " ORDER BY " + orderBy, whereArgs);
        try {
            while (cursor.moveToNext()) {
                MCQBaseMockTestBean bean = new MCQBaseMockTestBean();
                bean.setId(cursor.getInt(0));
                bean.setOptionQuestion(cursor.getString(1));
                bean.setOptionA(cursor.getString(2));
                bean.setOptionB(cursor.getString(3));
                bean.setOptionC(cursor.getString(4));
                bean.setOptionD(cursor.getString(5));
                bean.setOptionAns(cursor.getString(6));
                bean.setDescription(cursor.getString(7));
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * whereAndOrder follows WHERE directly, so it must start with a condition and may end with
     * ORDER BY or LIMIT. The cursor indexes below follow this SELECT list.
     */
    private void readResults(ArrayList<MCQResultBean> list, String whereAndOrder, String[] whereArgs) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, title, data, cat_id, total_que, skip_que, correct_ans, wrong_ans, mock_test_id FROM "
                + TABLE_RESULT + " WHERE " + whereAndOrder, whereArgs);
        try {
            while (cursor.moveToNext()) {
                MCQResultBean bean = new MCQResultBean();
                bean.setId(cursor.getLong(0));
                bean.setTitle(cursor.getString(1));
                bean.setData(cursor.getString(2));
                bean.setCatId(cursor.getInt(3));
                bean.setTotalQue(cursor.getInt(4));
                bean.setSkipQue(cursor.getInt(5));
                bean.setCorrectAns(cursor.getInt(6));
                bean.setWrongAns(cursor.getInt(7));
                bean.setMockTestId(cursor.getInt(8));
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
    }

    private static ContentValues questionValues(MCQBaseMockTestBean bean) {
        ContentValues values = new ContentValues();
        // Options 0 to 3 go to opt_a to opt_d; fewer than four entries throws
        // ArrayIndexOutOfBoundsException.
        String[] options = bean.getOptions();
        values.put("id", bean.getId());
        values.put("que", bean.getOptionQuestion());
        values.put("opt_a", options[0]);
        values.put("opt_b", options[1]);
        values.put("opt_c", options[2]);
        values.put("opt_d", options[3]);
        values.put("ans", bean.getOptionAns());
        values.put("description", bean.getDescription());
        return values;
    }

    /**
     * Turns each value into its String.valueOf text for selection arguments. For example, args(7,
     * 3) gives {"7","3"}, and a null value becomes "null".
     */
    private static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    /**
     * For example, 3 gives "?,?,?". The count must match the length of the argument array passed
     * with the query.
     */
    private static String placeholders(int count) {
        return TextUtils.join(",", java.util.Collections.nCopies(count, "?"));
    }
}
