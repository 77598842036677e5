/*
 * Checks the data layer the screens read. Each test loads the server config, runs
 * ContentNetworkManager fetches through await, which turns their callbacks into a blocking boolean
 * result, and then reads the rows back through ContentManager as the list screens do. The tests
 * cover paging ids, repeated downloads of the same content, table sync with its flag, the two flag
 * APIs and the seed written on first start.
 */
package dorvarix.org.englishtutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midanix.AdsSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import dorvarix.org.englishtutorial.Utility.AdItemModel;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.Utility.PreferenceHelper;
import dorvarix.org.englishtutorial.api.ContentNetworkManager;
import dorvarix.org.englishtutorial.model.CommonModel;
import dorvarix.org.englishtutorial.model.IdiomsDb;
import testsupport.Server;
import testsupport.Waits;

/**
 * The data layer as the screens use it: content and tables synced from the replacement server
 * through ContentNetworkManager and the save tasks, the seed of the first start, and the flags.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class AppDataTest {

    private AppApplication app;
    private ContentManager db;

    @Before
    public void setUp() {
        // The cast holds because @Config makes AppApplication the application under test.
        app = (AppApplication) RuntimeEnvironment.getApplication();
        db = app.getAppHelper();
        // Points the application's config manager at the test server before any fetch runs.
        Server.loadConfig(app, app.getConfigManager());
    }

    /** Starts a fetch and waits for what it reports. */
    private static boolean await(Consumer<ContentNetworkManager.TextResultCallback> fetch) {
        // A one-element array is a holder the callback can write into; null means the fetch has
        // not reported yet.
        Boolean[] success = new Boolean[1];
        fetch.accept((ok, message) -> success[0] = ok);
        Waits.until(() -> success[0] != null);
        // The Boolean is unboxed here, and it is set by then because Waits.until only returns
        // after the callback has reported.
        return success[0];
    }

    /** GrammarActivity's list of a category: content ids in the order shown. */
    private List<Integer> shown(int catId) {
        ArrayList<AdItemModel> items = new ArrayList<>();
        // The category id goes in as a one-element string array.
        db.loadItems(true, items, new String[]{"" + catId}, false, 0);
        List<Integer> ids = new ArrayList<>();
        // Per the helper's contract, getPosition carries each item's content id here.
        for (AdItemModel item : items) ids.add(item.getPosition());
        return ids;
    }

    @Test
    public void latestContentLoadsNewestFirstAndPagesFromItsIds() {
        // getFirstId with "DESC" supplies the id the latest fetch starts from, and the fetch must
        // report success.
        assertTrue(await(cb -> ContentNetworkManager.fetchLatestContent(1880, db.getFirstId(new String[]{"1880"}, "DESC"), cb, app)));

        // Newest first: 162 is listed before 161.
        assertEquals(Arrays.asList(162, 161), shown(1880));
        // Refresh asks for what is newer than the newest id, the next page for what is older than the oldest.
        assertEquals(162, db.getPageId(true, 1880));
        // With rows 162 and 161 stored, refresh starts above 162 and the next page starts below
        // 161.
        assertEquals(161, db.getPageId(false, 1880));
        // Asking for what is older than 161 reports false, and the page read next still holds only
        // 161.
        assertFalse(await(cb -> ContentNetworkManager.fetchNextContent(1880, 161, cb, app)));
        ArrayList<CommonModel> page = new ArrayList<>();
        db.fillItems(true, page, new String[]{"1880"}, false, "all", 1);
        assertEquals(161, page.get(0).getId());
        // The daily feed's page ends with its native-ad row.
        assertEquals(AdsSDK.NATIVE_ADS_MODEL_ID, page.get(1).getModelId());
        assertEquals(2, page.size());
    }

    @Test
    public void announcedIdsDownloadOnceAndTheSameContentIsStoredOnce() {
        // This fetch takes no callback, so the test polls until both announced ids are stored.
        ContentNetworkManager.fetchContentIdsAndSubcats(1884, 0, app);
        Waits.until(() -> db.getStoredIds(1884).length == 2);
        // Ids that are only announced put nothing on the list.
        assertTrue(shown(1884).isEmpty());

        String[] ids = db.getStoredIds(1884);
        assertTrue(await(cb -> ContentNetworkManager.fetchContentByProductIds(ids, cb, app, 1884)));
        // The same ids are fetched a second time, and the repeat must still report success.
        assertTrue(await(cb -> ContentNetworkManager.fetchContentByProductIds(ids, cb, app, 1884)));

        assertEquals(Arrays.asList(172, 171), shown(1884));
        assertEquals(0, db.getStoredIds(1884).length);
        // Both ids are gone from the stored list and the content table holds 2 rows for 1884, not
        // 4, so the repeated download added no copies.
        assertEquals(2, ContentManager.getCount(ContentManager.CONTENT_TABLE, ContentManager.CATEGORY_COLUMN, 1884));
    }

    @Test
    public void syncedTableLoadsBackByCategoryAndMarksItsFlag() {
        // The flag starts unset, so the first fetch of this table really syncs.
        assertFalse(PreferenceHelper.isFlagSet(app, "idiom"));
        assertTrue(await(cb -> ContentNetworkManager.fetchTableData("idiom", false, cb, app)));
        assertTrue(await(cb -> ContentNetworkManager.fetchTableData("idiom", false, cb, app)));

        // ConversationList reads the flag ContentNetworkManager stored, and skips the next sync.
        assertTrue(PreferenceHelper.isFlagSet(app, "idiom"));
        ArrayList<IdiomsDb> idioms = new ArrayList<>();
        db.loadIdioms(true, idioms, 1002);
        assertEquals("Under the weather", idioms.get(0).getIdiom());
        assertEquals("Every cloud has a silver lining", idioms.get(1).getIdiom());
        assertEquals(2, idioms.size());
        db.loadIdioms(true, idioms, 47);
        // After the second load the list holds four idioms.
        assertEquals(4, idioms.size());
    }

    @Test
    public void flagsOfBothNamesShareOneStore() {
        // AppApplication's migration writes with storeFlag and setFlag; ConversationList reads with isFlagSet.
        assertTrue(PreferenceHelper.isFlagEnabled(app, "handleMCQDataMoveInLib"));
        // One write through storeFlag must be seen by both readers.
        PreferenceHelper.storeFlag(app, "article_list", true);
        assertTrue(PreferenceHelper.isFlagSet(app, "article_list"));
        assertTrue(PreferenceHelper.isFlagEnabled(app, "article_list"));
    }

    @Test
    public void firstStartFillsLessonsAndWordListsFromTheSeed() {
        ArrayList<AdItemModel> rows = new ArrayList<>();
        int[] levels = {R.array.level_one, R.array.level_two, R.array.level_three};
        for (int level = 0; level < 3; level++) {
            int lessons = app.getResources().getStringArray(levels[level]).length;
            for (int position = 0; position < lessons; position++) {
                // CategoriesActivity's category id of the lesson
                db.loadCategoryList(true, "conversations", position + 1 + level * 34, "", rows, 0);
                assertTrue(rows.size() > 1);
            }
        }
        db.loadCategoryList(true, "grammar", 4, "", rows, 0);
        // Grammar category 43 has subcategories and its child 431 has none, so 431 is a leaf and
        // its rows come from grammar_list.
        assertTrue(rows.size() > 1 && db.hasSubCategories("grammar", 43) && !db.hasSubCategories("grammar", 431));
        db.fetchData(true, "grammar_list", 0, ContentManager.categoryIdColumn + " IN ( 431,432,433 )", rows, 0);
        assertTrue(rows.size() > 1);
        // For each word-list parent, the first row's id opens that list's own data_list rows.
        for (int parent : new int[]{302, 303, 305}) {
            db.loadCategoryList(true, "list", parent, "", rows, 0);
            assertTrue(rows.size() > 1);
            db.loadCategoryList(true, "data_list", rows.get(0).getId(), "", rows, 0);
            assertTrue(rows.size() > 1);
        }

        // Calling init(true) again must not write the seed twice: the count of category 1
        // conversation lines stays the same.
        int lines = ContentManager.getCount("conversations", "category_id", 1);
        db.init(true);
        assertEquals(lines, ContentManager.getCount("conversations", "category_id", 1));
    }
}
