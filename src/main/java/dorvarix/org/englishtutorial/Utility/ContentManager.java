package dorvarix.org.englishtutorial.Utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.helper.util.BaseDatabaseHelper;
import com.midanix.AdsSDK;
import com.midanix.BaseAdModelClass;

import dorvarix.org.englishtutorial.model.CommonModel;
import dorvarix.org.englishtutorial.model.DictionaryModel;
import dorvarix.org.englishtutorial.model.GameLevel;
import dorvarix.org.englishtutorial.model.IdBean;
import dorvarix.org.englishtutorial.model.IdiomsDb;
import dorvarix.org.englishtutorial.model.conversation.ConversationListModel;
import dorvarix.org.englishtutorial.model.conversation.Message;
import dorvarix.org.englishtutorial.model2.ArticleItem;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The app's database. It holds the content the server sends (the content table, the game levels
 * and the tables of get-data-by-table-name), the lessons and word lists shipped in assets/seed.json
 * (loaded at first start), and the in-app test results. Every run helper runs its call at once on
 * the caller's thread, in one transaction, so callers read results on the next line.
 */
public class ContentManager extends BaseDatabaseHelper {

    private static final String DB_NAME = "english_tutorial.db";
    private static final int DB_VERSION = 1;
    private static final String SEED_FILE = "seed.json";

    /** Content rows of the content API: feeds, articles, conversations 818, game questions. */
    public static final String CONTENT_TABLE = "content";
    public static final String CATEGORY_COLUMN = "category_id";
    /** Category (or parent) column of the content, lesson and word tables, for IN ( … ) filters. */
    public static final String categoryIdColumn = "category_id";
    /** Category column of the mock test tables. */
    public static final String COLUMN_CAT_ID = "cat_id";
    /** Game levels, under their game id. */
    public static final String SUB_CAT_TABLE = "sub_category";
    public static final String SUB_CAT_ID_COLUMN = "sub_cat_id";
    /** The table of GrammarActivity's lists, and the table DescActivity reads their pages from. */
    public static final String queryKey = CONTENT_TABLE;
    public static final String ARTICLE_ICON = CONTENT_TABLE;
    /** saveDataList type of game questions; any other type is the game id of level rows. */
    public static final int GAME_DATA_TYPE = -1;
    /** The online conversations' category. */
    private static final int ONLINE_CONVERSATION = 818;
    /** IdiomAndPhrasesDesActivity's id for the whole idiom dictionary. */
    private static final int IDIOMS_DICTIONARY = 47;
    /** Model id of the rate-us row in a conversation list (ConversationAdapter). */
    public static final int RATING_MODEL_ID = -10;

    // Event names and keys of the game statistics.
    public static final String EVENT = "game_event";
    public static final String EVENT_GAME = EVENT;
    public static final String CATEGORY = "game";
    public static final String ACTION_FINISH = "finish";
    public static final String ACTION_QUESTION = "question";
    public static final String CATEGORY_ID = "category_id";
    public static final String KEY_CATEGORY_ID = CATEGORY_ID;
    public static final String QUESTION_ID = "question_id";
    public static final String KEY_QUESTION_ID = QUESTION_ID;
    public static final String ATTEMPTED = "attempted";
    public static final String KEY_ATTEMPTED = ATTEMPTED;
    public static final String SEEN = "seen";
    public static final String KEY_SEEN = SEEN;
    public static final String RESULT = "result";
    public static final String KEY_RESULT = RESULT;
    public static final String KEY_TOTAL = "total";
    public static final String KEY_CORRECT = "correct";

    /** The tables get-data-by-table-name fills, all with the columns of IdiomsDb. */
    private static final String[] ROW_TABLES = {"category", "conversation_categories", "conversation_data", "idiom",
            "mock_test_list", "article_list", "proverb", "verb", "slang", "prounction"};
    /** The lesson and word tables shipped in the seed. */
    private static final String[] SEED_TABLES = {"conversations", "grammar", "list", "data_list", "grammar_list"};
    private static final List<Field> ROW_FIELDS = new ArrayList<>();

    static {
        for (Field field : IdiomsDb.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                ROW_FIELDS.add(field);
            }
        }
    }

    private static ContentManager instance;
    private final Context context;

    private ContentManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    public static synchronized ContentManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ContentManager(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + CONTENT_TABLE + " (id INTEGER PRIMARY KEY, category_id INTEGER, title TEXT,"
                + " description TEXT, option_question TEXT, option_a TEXT, option_b TEXT, option_c TEXT, option_d TEXT,"
                + " option_ans TEXT, option_type TEXT, updated_at TEXT, is_downloaded INTEGER DEFAULT 0,"
                + " is_favorite INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE " + SUB_CAT_TABLE + " (sub_cat_id INTEGER PRIMARY KEY, parent_id INTEGER, title TEXT,"
                + " is_open INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE result (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, cat_id INTEGER,"
                + " mock_test_id INTEGER, total_que INTEGER DEFAULT 0, skip_que INTEGER DEFAULT 0,"
                + " correct_ans INTEGER DEFAULT 0, wrong_ans INTEGER DEFAULT 0, time_init INTEGER,"
                + " time_finish INTEGER DEFAULT 0)");
        for (String table : SEED_TABLES) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY, category_id INTEGER, title TEXT, subtitle TEXT)");
        }
        StringBuilder columns = new StringBuilder();
        for (Field field : ROW_FIELDS) {
            columns.append(columns.length() > 0 ? ", " : "").append(quote(field.getName()))
                    .append(field.getType() == int.class ? " INTEGER" : " TEXT")
                    .append(field.getName().equals("id") ? " PRIMARY KEY" : "");
        }
        for (String table : ROW_TABLES) {
            db.execSQL("CREATE TABLE " + table + " (" + columns + ")");
        }
        loadSeed(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opens the database. The first opening (the first start) makes it, and onCreate fills the
     * lesson and word tables from the seed then; the one caller passes loadSeed true.
     */
    public void init(boolean loadSeed) {
        getWritableDatabase();
    }

    /**
     * Fills the new database's lesson and word tables from the seed; a seed that cannot be read is
     * logged and leaves them empty.
     */
    private void loadSeed(SQLiteDatabase db) {
        JsonObject seed;
        try (Reader reader = new InputStreamReader(context.getAssets().open(SEED_FILE), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
            JsonArray columns = table.getValue().getAsJsonObject().getAsJsonArray("columns");
            String[] names = new String[columns.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = columns.get(i).getAsString();
            }
            String sql = "INSERT INTO " + table.getKey() + " (" + TextUtils.join(",", names) + ") VALUES (" + placeholders(names.length) + ")";
            for (JsonElement row : table.getValue().getAsJsonObject().getAsJsonArray("rows")) {
                Object[] values = new Object[names.length];
                for (int i = 0; i < names.length; i++) {
                    values[i] = row.getAsJsonArray().get(i).getAsString();
                }
                db.execSQL(sql, values);
            }
        }
    }

    // ----- run helpers: one body, the transaction of callDBFunction on the caller's thread -----

    public void runDbTask(Callable<Void> callable) {
        callDBFunction(callable);
    }

    public void runTask(Callable<Void> callable) {
        callDBFunction(callable);
    }

    public void runInTransaction(Callable<Void> callable) {
        callDBFunction(callable);
    }

    // ----- statistics -----

    public static void logEvent(String event, String key1, String value1, String key2, String value2,
                                String key3, String value3, String key4, String value4) {
        EventTracker.trackEvent(event, pairs(key1, value1, key2, value2, key3, value3, key4, value4));
    }

    public static void trackEvent(String category, String action, String label, String key1, String value1,
                                  String key2, String value2, String key3, String value3) {
        EventTracker.trackEvent(category, action + " " + label + " " + pairs(key1, value1, key2, value2, key3, value3));
    }

    private static String pairs(String... keysAndValues) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (!TextUtils.isEmpty(keysAndValues[i])) {
                text.append(keysAndValues[i]).append('=').append(keysAndValues[i + 1]).append(' ');
            }
        }
        return text.toString().trim();
    }

    // ----- content table -----

    /**
     * Stores downloaded content; a row already held (or only announced by insertCommonModel) is
     * updated, keeping its favourite mark.
     */
    public void insertContentList(List<CommonModel> models) {
        for (CommonModel model : models) {
            ContentValues values = new ContentValues();
            values.put(CATEGORY_COLUMN, model.getCategoryId());
            values.put("title", model.getTitle());
            values.put("description", model.getDescription());
            values.put("option_question", model.getOptionQuestion());
            values.put("option_a", model.getOptionA());
            values.put("option_b", model.getOptionB());
            values.put("option_c", model.getOptionC());
            values.put("option_d", model.getOptionD());
            values.put("option_ans", model.getOptionAns());
            values.put("option_type", model.getOptionType());
            values.put("updated_at", model.getUpdatedAt());
            values.put("is_downloaded", 1);
            upsert(CONTENT_TABLE, "id", model.getId(), values);
        }
    }

    /**
     * Online conversations (818) are content rows: the title is the conversation's name and the
     * description its dialogue, which getChatListByName splits into lines.
     */
    public void insertSpecialCategoryContent(List<CommonModel> models) {
        insertContentList(models);
    }

    /**
     * Notes a content id (and its category) that the server has but the app has not downloaded yet.
     */
    public void insertCommonModel(CommonModel model) {
        ContentValues values = new ContentValues();
        values.put("id", model.getId());
        values.put(CATEGORY_COLUMN, model.getCategoryId());
        getWritableDatabase().insertWithOnConflict(CONTENT_TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Game questions (type GAME_DATA_TYPE) go to the content table under their level id; any other
     * type is a game id, under which the levels (IdBean) are stored.
     */
    @SuppressWarnings("unchecked")
    public void saveDataList(List<?> list, int type) {
        if (type == GAME_DATA_TYPE) {
            insertContentList((List<CommonModel>) list);
            return;
        }
        for (Object item : list) {
            IdBean level = (IdBean) item;
            ContentValues values = new ContentValues();
            values.put("parent_id", type);
            values.put("title", level.getTitle());
            upsert(SUB_CAT_TABLE, SUB_CAT_ID_COLUMN, level.getId(), values);
        }
    }

    private void upsert(String table, String idColumn, int id, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        if (db.update(table, values, idColumn + "=?", new String[]{String.valueOf(id)}) == 0) {
            values.put(idColumn, id);
            db.insert(table, null, values);
        }
    }

    /**
     * The id of the newest ("DESC") or oldest ("ASC") downloaded content of the categories, 0 when
     * none is held: the server pages newer and older content from it.
     */
    public int getFirstId(String[] catIds, String order) {
        return queryInt("SELECT id FROM " + CONTENT_TABLE + " WHERE is_downloaded=1 AND " + CATEGORY_COLUMN + " IN ("
                + placeholders(catIds.length) + ") ORDER BY id " + ("DESC".equalsIgnoreCase(order) ? "DESC" : "ASC")
                + " LIMIT 1", catIds);
    }

    public int countItems(String[] catIds, String order) {
        return getFirstId(catIds, order);
    }

    public int getPageId(boolean latest, int catId) {
        return getFirstId(new String[]{String.valueOf(catId)}, latest ? "DESC" : "ASC");
    }

    public int getBoundaryId(boolean latest, int catId) {
        return getPageId(latest, catId);
    }

    /**
     * Ids noted by insertCommonModel and not downloaded yet, newest first.
     */
    public String[] getStoredIds(int catId) {
        List<String> ids = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM " + CONTENT_TABLE + " WHERE is_downloaded=0 AND "
                + CATEGORY_COLUMN + "=? ORDER BY id DESC", new String[]{String.valueOf(catId)})) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        }
        return ids.toArray(new String[0]);
    }

    public String[] getPendingDownloadIds(int catId) {
        return getStoredIds(catId);
    }

    /**
     * Fills ids with the categories' pending ids, as many as it has room for.
     */
    public void fillIds(String[] catIds, String[] ids) {
        int count = 0;
        for (String catId : catIds) {
            for (String id : getStoredIds(Integer.parseInt(catId))) {
                if (count == ids.length) {
                    return;
                }
                ids[count++] = id;
            }
        }
    }

    /**
     * The categories' downloaded content, newest first, skipping offset rows; favouritesOnly keeps
     * the marked ones, and a filter other than "all" keeps the rows of that sub-category label
     * (optionC).
     */
    public void fillItems(boolean clear, ArrayList<CommonModel> items, String[] catIds, boolean favouritesOnly, String filter, int offset) {
        fillWithAd(clear, items, readItems(catIds, favouritesOnly, filter, offset), new CommonModel());
    }

    private List<CommonModel> readItems(String[] catIds, boolean favouritesOnly, String filter, int offset) {
        List<String> args = new ArrayList<>(Arrays.asList(catIds));
        String sql = "SELECT * FROM " + CONTENT_TABLE + " WHERE is_downloaded=1 AND " + CATEGORY_COLUMN + " IN ("
                + placeholders(catIds.length) + ")" + (favouritesOnly ? " AND is_favorite=1" : "");
        if (filter != null && !filter.equalsIgnoreCase("all")) {
            sql += " AND option_c LIKE ?";
            args.add(filter);
        }
        args.add(String.valueOf(offset));
        return readContent(sql + " ORDER BY id DESC LIMIT -1 OFFSET ?", args.toArray(new String[0]));
    }

    /**
     * The categories' content as list rows, newest first; position is the content id. No ad row:
     * GrammarActivity pages from its last row's position.
     */
    public void loadItems(boolean clear, ArrayList<AdItemModel> items, String[] catIds, boolean favouritesOnly, int offset) {
        List<AdItemModel> rows = new ArrayList<>();
        for (CommonModel model : readItems(catIds, favouritesOnly, "all", offset)) {
            rows.add(new AdItemModel(model.getId(), model.getTitle(), null, model.getId()));
        }
        fill(clear, items, rows);
    }

    /**
     * The questions of one game level, in order.
     */
    public void loadQuestions(ArrayList<CommonModel> questions, int catId) {
        fill(true, questions, readContent("SELECT * FROM " + CONTENT_TABLE + " WHERE " + CATEGORY_COLUMN + "=? ORDER BY id",
                new String[]{String.valueOf(catId)}));
    }

    public static int getCount(String table, String column, int value) {
        return instance.queryInt("SELECT COUNT(*) FROM " + table + " WHERE " + column + "=?", String.valueOf(value));
    }

    private List<CommonModel> readContent(String sql, String[] args) {
        List<CommonModel> models = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                CommonModel model = new CommonModel();
                model.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                model.setCategoryId(c.getInt(c.getColumnIndexOrThrow(CATEGORY_COLUMN)));
                model.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                model.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
                model.setOptionQuestion(c.getString(c.getColumnIndexOrThrow("option_question")));
                model.setOptionA(c.getString(c.getColumnIndexOrThrow("option_a")));
                model.setOptionB(c.getString(c.getColumnIndexOrThrow("option_b")));
                model.setOptionC(c.getString(c.getColumnIndexOrThrow("option_c")));
                model.setOptionD(c.getString(c.getColumnIndexOrThrow("option_d")));
                model.setOptionAns(c.getString(c.getColumnIndexOrThrow("option_ans")));
                model.setOptionType(c.getString(c.getColumnIndexOrThrow("option_type")));
                model.setUpdatedAt(c.getString(c.getColumnIndexOrThrow("updated_at")));
                models.add(model);
            }
        }
        return models;
    }

    // ----- online conversations (818), idiom categories (1), conversation categories (0) -----

    /**
     * The online conversations, newest first; the first page opens with the rate-us row (model id
     * RATING_MODEL_ID), which ConversationAdapter fills once the rating feature has synced. No ad
     * row: ConversationList pages from its last row's id.
     */
    public void fetchConversationList(boolean clear, List<ConversationListModel> list, int catId) {
        List<ConversationListModel> rows = readListRows("SELECT id, title, " + CATEGORY_COLUMN + ", updated_at FROM " + CONTENT_TABLE
                + " WHERE is_downloaded=1 AND " + CATEGORY_COLUMN + "=? ORDER BY id DESC", catId);
        if (clear && !rows.isEmpty()) {
            ConversationListModel rating = new ConversationListModel(0, null, catId, null);
            rating.setModelId(RATING_MODEL_ID);
            rows.add(0, rating);
        }
        fill(clear, list, rows);
    }

    public void fetchCategoryList(boolean clear, List<ConversationListModel> list, int catId) {
        fillWithAd(clear, list, readListRows("SELECT id, name, cat_id, update_date FROM category WHERE cat_id=? ORDER BY id", catId),
                new ConversationListModel(0, null, catId, null));
    }

    public void fetchConversationCategoryList(boolean clear, List<ConversationListModel> list, int parentId) {
        fillWithAd(clear, list, readListRows("SELECT id, name, cat_id, update_date FROM conversation_categories WHERE cat_id=? ORDER BY id", parentId),
                new ConversationListModel(0, null, parentId, null));
    }

    /**
     * Whether a conversation category has categories under it.
     */
    public boolean hasSubCategories(int parentId) {
        return queryInt("SELECT COUNT(*) FROM conversation_categories WHERE cat_id=?", String.valueOf(parentId)) > 0;
    }

    private List<ConversationListModel> readListRows(String sql, int id) {
        List<ConversationListModel> rows = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(id)})) {
            while (c.moveToNext()) {
                rows.add(new ConversationListModel(c.getInt(0), c.getString(1), c.getInt(2), c.getString(3)));
            }
        }
        return rows;
    }

    /**
     * The lines of a conversation category, in order.
     */
    public ArrayList<Message> getChatListById(String id) {
        ArrayList<Message> messages = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, typeofuser, hindi, english, name FROM conversation_data"
                + " WHERE cat_id=? ORDER BY id", new String[]{id})) {
            while (c.moveToNext()) {
                messages.add(new Message(c.getInt(0), c.getInt(1), nonNull(c.getString(2)), nonNull(c.getString(3)), nonNull(c.getString(4))));
            }
        }
        return messages;
    }

    /**
     * The lines of an online conversation (818), its dialogue split into "Speaker: text" lines; the first
     * speaker is user type 1, the others 2.
     */
    public ArrayList<Message> getChatListByName(String name) {
        ArrayList<Message> messages = new ArrayList<>();
        String dialogue;
        try (Cursor c = getReadableDatabase().rawQuery("SELECT description FROM " + CONTENT_TABLE + " WHERE title=? AND "
                + CATEGORY_COLUMN + "=? ORDER BY id DESC LIMIT 1", new String[]{nonNull(name), String.valueOf(ONLINE_CONVERSATION)})) {
            dialogue = c.moveToNext() ? c.getString(0) : null;
        }
        if (dialogue == null) {
            return messages;
        }
        String firstSpeaker = null;
        for (String line : dialogue.split("\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            int colon = line.indexOf(':');
            String speaker = colon > 0 ? line.substring(0, colon).trim() : "";
            String text = line.substring(colon + 1).trim();
            if (firstSpeaker == null) {
                firstSpeaker = speaker;
            }
            messages.add(new Message(messages.size() + 1, speaker.equals(firstSpeaker) ? 1 : 2, text, "", speaker));
        }
        return messages;
    }

    // ----- lessons and word lists (seed tables) -----

    /**
     * Rows of a lesson or word table, in id order: those under parentId (0: any) that match where
     * (an SQL condition, or empty), skipping offset rows. position is the row's category id.
     */
    public void fetchData(boolean clear, String table, int parentId, String where, ArrayList<AdItemModel> items, int offset) {
        List<String> args = new ArrayList<>();
        String sql = "SELECT id, title, subtitle, category_id FROM " + table + " WHERE 1";
        if (parentId != 0) {
            sql += " AND category_id=?";
            args.add(String.valueOf(parentId));
        }
        if (!TextUtils.isEmpty(where)) {
            sql += " AND (" + where + ")";
        }
        args.add(String.valueOf(offset));
        List<AdItemModel> rows = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql + " ORDER BY id LIMIT -1 OFFSET ?", args.toArray(new String[0]))) {
            while (c.moveToNext()) {
                rows.add(new AdItemModel(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3)));
            }
        }
        fillWithAd(clear, items, rows, new AdItemModel(0, null, null, 0));
    }

    public void loadCategoryList(boolean clear, String table, int parentId, String where, ArrayList<AdItemModel> items, int offset) {
        fetchData(clear, table, parentId, where, items, offset);
    }

    /**
     * Whether a lesson or word table has rows under this id.
     */
    public boolean hasSubCategories(String table, int id) {
        return queryInt("SELECT COUNT(*) FROM " + table + " WHERE category_id=?", String.valueOf(id)) > 0;
    }

    // ----- tables of get-data-by-table-name -----

    public void insertCategories(List<IdiomsDb> rows) {
        insertRows("category", rows);
    }

    public void insertConversationCategories(List<IdiomsDb> rows) {
        insertRows("conversation_categories", rows);
    }

    public void insertConversationData(List<IdiomsDb> rows) {
        insertRows("conversation_data", rows);
    }

    public void insertIdioms(List<IdiomsDb> rows) {
        insertRows("idiom", rows);
    }

    public void insertMockTestList(List<IdiomsDb> rows) {
        insertRows("mock_test_list", rows);
    }

    public void insertArticleList(List<IdiomsDb> rows) {
        insertRows("article_list", rows);
    }

    public void insertProverbs(List<IdiomsDb> rows) {
        insertRows("proverb", rows);
    }

    public void insertVerbs(List<IdiomsDb> rows) {
        insertRows("verb", rows);
    }

    public void insertSlangs(List<IdiomsDb> rows) {
        insertRows("slang", rows);
    }

    public void insertPronunciations(List<IdiomsDb> rows) {
        insertRows("prounction", rows);
    }

    /**
     * A row sent again replaces the one held under its id.
     */
    private void insertRows(String table, List<IdiomsDb> rows) {
        SQLiteDatabase db = getWritableDatabase();
        for (IdiomsDb row : rows) {
            ContentValues values = new ContentValues();
            for (Field field : ROW_FIELDS) {
                Object value = get(field, row);
                if (value instanceof Integer) {
                    values.put(quote(field.getName()), (Integer) value);
                } else {
                    values.put(quote(field.getName()), (String) value);
                }
            }
            db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void loadProverbs(boolean clear, ArrayList<IdiomsDb> list) {
        fill(clear, list, readRows("SELECT * FROM proverb ORDER BY id"));
    }

    public void loadVerbs(boolean clear, ArrayList<IdiomsDb> list) {
        fill(clear, list, readRows("SELECT * FROM verb ORDER BY id"));
    }

    public void loadSlangs(boolean clear, ArrayList<IdiomsDb> list) {
        fill(clear, list, readRows("SELECT * FROM slang ORDER BY id"));
    }

    /**
     * The idioms of one idiom category, or all of them for the idiom dictionary (47).
     */
    public void loadIdioms(boolean clear, ArrayList<IdiomsDb> list, int catId) {
        fill(clear, list, catId == IDIOMS_DICTIONARY ? readRows("SELECT * FROM idiom ORDER BY id")
                : readRows("SELECT * FROM idiom WHERE category_id=? ORDER BY id", String.valueOf(catId)));
    }

    /**
     * The words of one phoneme (1 to 44).
     */
    public void loadCategoryIdioms(ArrayList<IdiomsDb> list, int catId) {
        fill(true, list, readRows("SELECT * FROM prounction WHERE category_id=? ORDER BY id", String.valueOf(catId)));
    }

    /**
     * Entries of the screen's table (proverbs 44, phrasal verbs 45, slang 46, else idioms) whose
     * text contains query.
     */
    public List<DictionaryModel> getSearchSuggestions(String query, int catId) {
        return findEntries(catId, "idiom LIKE ?", "%" + query + "%");
    }

    /**
     * The entry whose text is word (any case), or null.
     */
    public DictionaryModel findEntry(String word, int catId) {
        List<DictionaryModel> entries = findEntries(catId, "idiom=? COLLATE NOCASE", word.trim());
        return entries.isEmpty() ? null : entries.get(0);
    }

    private List<DictionaryModel> findEntries(int catId, String condition, String value) {
        String table = catId == 44 ? "proverb" : catId == 45 ? "verb" : catId == 46 ? "slang" : "idiom";
        List<IdiomsDb> rows = table.equals("idiom") && catId != IDIOMS_DICTIONARY
                ? readRows("SELECT * FROM idiom WHERE " + condition + " AND category_id=? ORDER BY id", value, String.valueOf(catId))
                : readRows("SELECT * FROM " + table + " WHERE " + condition + " ORDER BY id", value);
        List<DictionaryModel> entries = new ArrayList<>();
        for (IdiomsDb row : rows) {
            entries.add(new DictionaryModel(row.getId(), row.getIdiom(), row.getDefine(), 0, row.getExplanation(),
                    row.getEtymology(), row.getSynonyms()));
        }
        return entries;
    }

    private List<IdiomsDb> readRows(String sql, String... args) {
        List<IdiomsDb> rows = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                IdiomsDb row = new IdiomsDb();
                for (Field field : ROW_FIELDS) {
                    int index = c.getColumnIndexOrThrow(field.getName());
                    set(field, row, field.getType() == int.class ? c.getInt(index) : c.getString(index));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    // ----- games -----

    /**
     * The highest (latest) or lowest id of column in table under parentId, 0 when none.
     */
    public int getMaxId(boolean latest, int parentId, String table, String column) {
        return queryInt("SELECT " + (latest ? "MAX(" : "MIN(") + column + ") FROM " + table + " WHERE parent_id=?",
                String.valueOf(parentId));
    }

    /**
     * The levels of a game in order. The first level is open, and so is the one after the level
     * last finished (stored under the game name); a level once opened stays open.
     */
    public void fetchGameLevels(ArrayList<GameLevel> levels, int gameId, String gameName) {
        String finished = PreferenceHelper.getStringPref(context, gameName);
        List<int[]> rows = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        int openUpTo = 0;
        try (Cursor c = getReadableDatabase().rawQuery("SELECT sub_cat_id, title, is_open FROM " + SUB_CAT_TABLE
                + " WHERE parent_id=? ORDER BY sub_cat_id", new String[]{String.valueOf(gameId)})) {
            while (c.moveToNext()) {
                if (c.getInt(2) == 1) {
                    openUpTo = Math.max(openUpTo, rows.size());
                }
                if (c.getString(1) != null && c.getString(1).equals(finished)) {
                    openUpTo = Math.max(openUpTo, rows.size() + 1);
                }
                rows.add(new int[]{c.getInt(0), c.getInt(2)});
                titles.add(c.getString(1));
            }
        }
        List<GameLevel> result = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            int open = i <= openUpTo ? 1 : 0;
            if (open == 1 && rows.get(i)[1] == 0) {
                getWritableDatabase().execSQL("UPDATE " + SUB_CAT_TABLE + " SET is_open=1 WHERE sub_cat_id=?", new Object[]{rows.get(i)[0]});
            }
            result.add(new GameLevel(rows.get(i)[0], titles.get(i), open));
        }
        fill(true, levels, result);
    }

    // ----- in-app tests -----

    /**
     * Starts a result row for a test and gives its id.
     */
    public long insertResult(String title, int catId, long timeInit, int mockTestId) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("cat_id", catId);
        values.put("mock_test_id", mockTestId);
        values.put("time_init", timeInit);
        return getWritableDatabase().insert("result", null, values);
    }

    public void saveResult(long id, int total, int unattended, int correct, int wrong, long timeFinish) {
        ContentValues values = new ContentValues();
        values.put("total_que", total);
        values.put("skip_que", unattended);
        values.put("correct_ans", correct);
        values.put("wrong_ans", wrong);
        values.put("time_finish", timeFinish);
        getWritableDatabase().update("result", values, "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * The questions of one mock test of a category, in order.
     */
    public ArrayList<QuestionModel> getMcqQuestions(int mockTestId, int catId) {
        ArrayList<QuestionModel> questions = new ArrayList<>();
        for (IdiomsDb row : readRows("SELECT * FROM article_list WHERE cat_id=? AND mock_test_id=? ORDER BY id",
                String.valueOf(catId), String.valueOf(mockTestId))) {
            questions.add(new QuestionModel(row.getQue(), row.getOpt_a(), row.getOpt_b(), row.getOpt_c(), row.getOpt_d(),
                    row.getAns(), row.getDesc()));
        }
        return questions;
    }

    /**
     * The mock tests matching query (an SQL condition on mock_test_list, or empty), each with its
     * last finished result: counts, and the time taken as "m:ss".
     */
    public void loadArticles(boolean clear, ArrayList<ArticleItem> articles, String query) {
        List<ArticleItem> rows = new ArrayList<>();
        for (IdiomsDb test : readRows("SELECT * FROM mock_test_list" + (TextUtils.isEmpty(query) ? "" : " WHERE " + query) + " ORDER BY id")) {
            ArticleItem item = new ArticleItem();
            item.setTitle(test.getTitle());
            item.setCategory(String.valueOf(test.getCat_id()));
            item.setMockTestId(test.getId());
            try (Cursor c = getReadableDatabase().rawQuery("SELECT id, total_que, correct_ans, wrong_ans, time_init, time_finish"
                    + " FROM result WHERE mock_test_id=? AND time_finish>0 ORDER BY id DESC LIMIT 1", new String[]{String.valueOf(test.getId())})) {
                if (c.moveToNext()) {
                    long seconds = (c.getLong(5) - c.getLong(4)) / 1000;
                    item.setCompleted(true);
                    item.setDataId(c.getInt(0));
                    item.setTotalQuestions(c.getInt(1));
                    item.setCorrectAnswers(c.getInt(2));
                    item.setWrongAnswers(c.getInt(3));
                    item.setTimeTaken(String.format(java.util.Locale.US, "%d:%02d", seconds / 60, seconds % 60));
                }
            }
            rows.add(item);
        }
        fill(clear, articles, rows);
    }

    // ----- helpers -----

    private int queryInt(String sql, String... args) {
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * A list the app shows with native ads: its first page ends with an ad row (model id
     * AdsSDK.NATIVE_ADS_MODEL_ID) while ads are on; the screens and adapters skip a trailing ad row.
     */
    private static <T extends BaseAdModelClass> void fillWithAd(boolean clear, List<? super T> list, List<T> rows, T adRow) {
        AdsSDK ads = AdsSDK.getInstance();
        if (clear && !rows.isEmpty() && (ads == null || ads.isIS_ADS_ENABLED())) {
            adRow.setModelId(AdsSDK.NATIVE_ADS_MODEL_ID);
            rows.add(adRow);
        }
        fill(clear, list, rows);
    }

    /**
     * Lists shown by adapters change in one step, after the query.
     */
    private static <T> void fill(boolean clear, List<? super T> list, List<T> rows) {
        if (clear) {
            list.clear();
        }
        list.addAll(rows);
    }

    private static String placeholders(int count) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < count; i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        return marks.toString();
    }

    private static String quote(String column) {
        return "\"" + column + "\"";
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
