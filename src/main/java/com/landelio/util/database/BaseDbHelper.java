/*
 * Keeps the SQLite schema of an MCQ store in five tables: categories, questions, bookmarked
 * questions, tests and results. The CREATE TABLE IF NOT EXISTS statements are built from the
 * table-name fields. onCreate runs them together, then checks the question table for the opt_e
 * column and rebuilds that table if the column is absent. The first constructor takes the database
 * name and version from MCQPreferences, with the constants as fallback. onUpgrade moves an older
 * schema forward through fall-through cases, and each statement catches its own failure so the
 * steps after it still run.
 */
package com.landelio.util.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.helper.util.BaseDatabaseHelper;
import com.landelio.util.MCQPreferences;

public class BaseDbHelper extends BaseDatabaseHelper {
    /**
     * Table names are instance fields and must stay declared above the CREATE strings, which read
     * them during instance initialization in textual order.
     */
    String TABLE_MCQ_DATA = "mcq_list";
    String TABLE_MCQ_BOOKMARK_DATA = "mcq_bookmark_list";
    String TABLE_MCQ_LIST = "mcq_test_list";
    String TABLE_SUB_CAT = "category_list";
    String TABLE_RESULT = "result";


    /**
     * Default schema version; onUpgrade's cases end at 27, so a database stored at 27 runs only
     * the last block to reach 28.
     */
    private static final int DATABASE_VERSION = 28;
    private static final String DB_NAME = "mcq.sdk.database";

    /**
     * Values written to the INTEGER flag columns such as is_downloaded, is_attempted and is_sync.
     */
    public static final int INT_TRUE = 1;
    public static final int INT_FALSE = 0;

    public String VIEW_COUNT = "view_count";
    String COLUMN_OPT_E = "opt_e";
    String COLUMN_CAT_ID = "cat_id";

    static SQLiteDatabase db;


    /**
     * The table has no key or unique constraint, so rows with the same cat_id and sub_cat_id are
     * all kept.
     */
    private final String CREATE_TABLE_CATEGORY_LIST =
            "CREATE TABLE IF NOT EXISTS " + TABLE_SUB_CAT + " (" +
                    "    cat_id       INTEGER," +
                    "    sub_cat_id   INTEGER," +
                    "    ranking      INTEGER DEFAULT (0)," +
                    "    categoryType INTEGER DEFAULT (0)," +
                    "    raw_data     VARCHAR ," +
                    "    sub_cat_name VARCHAR ," +
                    "    image VARCHAR," +
                    "    view_count INTEGER DEFAULT (0)," +
                    "    other_properties     VARCHAR ," +
                    "    order_id     INTEGER);";

    /**
     * Holds question rows, and opt_e here is the column handleVersionColumn looks for; the layout
     * matches the bookmark table apart from auto_id and date.
     */
    private final String CREATE_TABLE_MCQ_LIST =
            "CREATE TABLE IF NOT EXISTS " + TABLE_MCQ_DATA + " (" +
                    "    id           INTEGER," +
                    "    description  VARCHAR," +
                    "    direction    VARCHAR," +
                    "    que          VARCHAR," +
                    "    opt_a        VARCHAR," +
                    "    opt_b        VARCHAR," +
                    "    opt_c        VARCHAR," +
                    "    opt_d        VARCHAR," +
                    "    opt_e        VARCHAR," +
                    "    ans          VARCHAR," +
                    "    mock_test_id INTEGER," +
                    "    cat_id       INTEGER," +
                    "    sub_cat_id   INTEGER);";

    /**
     * auto_id is the only key, so the same question id may be bookmarked in several rows.
     */
    private final String CREATE_TABLE_MCQ_BOOKMARK_LIST =
            "CREATE TABLE IF NOT EXISTS " + TABLE_MCQ_BOOKMARK_DATA + " (" +
                    "    auto_id      INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "    id           INTEGER," +
                    "    description  VARCHAR," +
                    "    direction    VARCHAR," +
                    "    que          VARCHAR," +
                    "    opt_a        VARCHAR," +
                    "    opt_b        VARCHAR," +
                    "    opt_c        VARCHAR," +
                    "    opt_d        VARCHAR," +
                    "    opt_e        VARCHAR," +
                    "    ans          VARCHAR," +
                    "    mock_test_id INTEGER," +
                    "    cat_id       INTEGER," +
                    "    date         VARCHAR," +
                    "    sub_cat_id   INTEGER);";

    /**
     * Each flag column defaults to INT_FALSE; time and marks are kept as text rather than numbers.
     */
    private final String CREATE_TABLE_MCQ_TEST_LIST =
            "CREATE TABLE IF NOT EXISTS " + TABLE_MCQ_LIST + " (" +
                    "    id            INTEGER," +
                    "    sub_cat_id    INTEGER," +
                    "    title         VARCHAR," +
                    "    is_downloaded INTEGER DEFAULT (0)," +
                    "    is_attempted  INTEGER DEFAULT (0)," +
                    "    is_sync       INTEGER DEFAULT (0)," +
                    "    instruction   VARCHAR," +
                    "    test_time     VARCHAR," +
                    "    test_marks    VARCHAR," +
                    "    quest_marks   VARCHAR," +
                    "    negative_marking VARCHAR," +
                    "    view_count       INTEGER DEFAULT (0)," +
                    "    cat_id        INTEGER);";

    /**
     * time_finish defaults to 0 until a result is finished; sub_cat_id defaults to 0, so rows that
     * existed before the upgrade that adds it read as 0.
     */
    private final String CREATE_TABLE_RESULT =
            "CREATE TABLE IF NOT EXISTS " + TABLE_RESULT + " (" +
                    "    id           INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "    title        VARCHAR," +
                    "    data         VARCHAR," +
                    "    cat_id       INTEGER," +
                    "    sub_cat_id   INTEGER DEFAULT (0)," +
                    "    total_que    INTEGER," +
                    "    skip_que     INTEGER," +
                    "    correct_ans  INTEGER," +
                    "    wrong_ans    INTEGER," +
                    "    time_init    VARCHAR," +
                    "    time_finish  VARCHAR DEFAULT (0)," +
                    "    mock_test_id INTEGER);";


    Context context;


    /**
     * With nothing saved under the keys DB_NAME and DB_VERSION this opens mcq.sdk.database at
     * version 28; a saved version changes which onUpgrade cases run.
     */
    public BaseDbHelper(Context context) {
        super(context, MCQPreferences.getString(context, "DB_NAME", DB_NAME), null, MCQPreferences.getInt(context, "DB_VERSION", DATABASE_VERSION));
        this.context = context;
    }

    /**
     * Uses the given name and version as they are, without reading MCQPreferences.
     */
    public BaseDbHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int dbVersion) {
        super(context, dbName, factory, dbVersion);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables must exist before handleVersionColumn runs, since it queries mcq_list.
        db.execSQL(CREATE_TABLE_CATEGORY_LIST);
        db.execSQL(CREATE_TABLE_MCQ_LIST);
        db.execSQL(CREATE_TABLE_MCQ_BOOKMARK_LIST);
        db.execSQL(CREATE_TABLE_MCQ_TEST_LIST);
        db.execSQL(CREATE_TABLE_RESULT);
        handleVersionColumn(db);
    }

    // Recreates the MCQ table when it lacks the opt_e column
    private void handleVersionColumn(SQLiteDatabase db) {
        // Selects every column with no filter only to read the column names from the cursor; the
        // table must already exist or this throws.
        Cursor cursor = db.query(TABLE_MCQ_DATA, null, null, null, null, null, null);
        String[] colNames = cursor.getColumnNames();
        boolean clearDB = true;
        for (String colName : colNames) {
            if (colName.equalsIgnoreCase(COLUMN_OPT_E)) {
                clearDB = false;
                break;
            }
        }
        // A freshly created mcq_list already has opt_e, so the drop only happens to a table left
        // from an older layout, and it discards every row in it.
        if (clearDB) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_MCQ_DATA);
            db.execSQL(CREATE_TABLE_MCQ_LIST);
        }
        cursor.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No case has a break, so an old version runs its own step and every later step in order.
        switch (oldVersion) {
            // Example: oldVersion 18 starts at case 18 and adds result.sub_cat_id. It repeats that
            // at case 19, then runs the three final ALTERs. A value above 27 or below 1 matches no
            // case, and nothing changes.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                try {
                    // IF NOT EXISTS keeps this harmless when the bookmark table is already there.
                    db.execSQL(CREATE_TABLE_MCQ_BOOKMARK_LIST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 18:
                try {
                    db.execSQL("ALTER TABLE result ADD COLUMN sub_cat_id INTEGER DEFAULT (0)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 19:
            case 20:
            case 21:
                try {
                    // When the upgrade starts at 18, the step above has already added this column,
                    // so this ALTER throws a duplicate-column error that is caught and printed.
                    db.execSQL("ALTER TABLE result ADD COLUMN sub_cat_id INTEGER DEFAULT (0)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                try {
                    db.execSQL("ALTER TABLE category_list ADD COLUMN view_count INTEGER DEFAULT (0)");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                try {
                    db.execSQL("ALTER TABLE category_list ADD COLUMN  other_properties VARCHAR");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Each ALTER sits in its own try, so a column that already exists does not
                    // skip the ones after it.
                    db.execSQL("ALTER TABLE mcq_test_list ADD COLUMN view_count INTEGER DEFAULT (0)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }


}
