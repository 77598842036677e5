/*
 * Robolectric tests of the MCQ SDK from screen to database. setUp configures the SDK with a
 * ConfigManager loaded by the Server helper, and each test then opens screens by intent or through
 * MCQSdk calls and follows them with the Screens and Waits helpers. The tests cover listing a
 * category's tests, taking and scoring a test, bookmarks, the login-gated leaderboard, a failed
 * download, app-chosen report and result screens, the host asked for category lists, and upgrading
 * a version 11 database. Tests that are not fetched are written into the SDK's database by
 * storeTest before the screen that reads them opens.
 */
package com.landelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.next;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.config.config.ConfigManager;
import com.landelio.activity.MCQBookmarkActivity;
import com.landelio.activity.MCQLeaderBoardActivity;
import com.landelio.activity.MCQResultActivity;
import com.landelio.activity.MCQTestActivity;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQLoginCallback;
import com.landelio.listeners.MCQNetworkListListener;
import com.landelio.util.MCQClassUtil;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import testsupport.Screens;
import testsupport.Server;
import testsupport.Waits;

@RunWith(RobolectricTestRunner.class)
public class MCQSdkTest {

    private Application app;

    /** The SDK as AppApplication.initMcqSdk sets it up, with the config from the replacement server. */
    @Before
    public void setUp() {
        // Each test gets the runner's application, and the SDK is configured again on it before
        // every test.
        app = RuntimeEnvironment.getApplication();
        ConfigManager manager = ConfigManager.getInstance(app, "code", "uuid", false);
        Server.loadConfig(app, manager);
        // The theme uses design 191, the same number openCategory passes to
        // MCQClassUtil.getScreenDesign to pick the category screen.
        new MCQSdk().setBookmarkViewVisible(true).setMcqTheme(new MCQTheme().setDesign(191)).setConfigManager(manager);
    }

    /** Opens a category as AppApplication.openCategory does and waits for its list. */
    private Activity openCategory(int catId, int tests) {
        // The screen class comes from the design number; the category property travels under
        // "cat_property" with the id, the title and setUseImageResId(true).
        Intent intent = new Intent(app, MCQClassUtil.getScreenDesign(191))
                .putExtra("cat_property", new MCQCategoryProperty().setCatId(catId).setTitle("Daily Test").setUseImageResId(true));
        Activity activity = Robolectric.buildActivity(MCQClassUtil.getScreenDesign(191).asSubclass(Activity.class), intent).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // The adapter is checked for presence and for the expected row count, so callers get a
        // list that has finished loading.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == tests);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Stores a test with its questions as ContentNetworkManager does for the app's own tests. */
    private void storeTest(int testId, int catId, MCQBaseMockTestBean... questions) {
        // The helper is taken from the SDK, so rows land in the same database the screens read.
        MCQDbHelper db = MCQSdk.getInstance().getDBObject(app);
        MCQMockBean test = new MCQMockBean();
        test.setId(testId);
        test.setCategoryId(catId);
        test.setTitle("Stored test");
        // Both inserts run inside callDBFunction. Question rows are written only when some are
        // given, so storeTest(799, 228) adds a test with no questions.
        db.callDBFunction(() -> {
            db.insertMockTestList(Collections.singletonList(test), catId);
            if (questions.length > 0) db.insertMockTest(java.util.Arrays.asList(questions), testId, catId, catId);
            return null;
        });
    }

    @Test
    public void openingCategory228ListsItsTestsFromTheServer() {
        ListView list = openCategory(228, 2).findViewById(R.id.list_view);
        // Each row reads as title, then test time, for the two tests listed for category 228.
        assertEquals("Daily Test 1 · 5 min", list.getAdapter().getItem(0));
        assertEquals("Daily Test 2 · 5 min", list.getAdapter().getItem(1));
    }

    @Test
    public void takingATestWithOneRightAndOneWrongAnswerStoresAndShowsTheScore() {
        ListView list = openCategory(228, 2).findViewById(R.id.list_view);
        // Clicking the first row opens MCQTestActivity, which next picks up.
        shadowOf(list).performItemClick(0);
        Activity test = next(MCQTestActivity.class);
        // The count text confirms that all three questions are loaded before any option is
        // clicked.
        Waits.until(() -> text(test, R.id.tv_count).equals("Question 1 of 3"));
        test.findViewById(R.id.rb_option_b).performClick();   // right: Joyful
        test.findViewById(R.id.btn_next).performClick();
        test.findViewById(R.id.rb_option_a).performClick();   // wrong: Old
        // The third question is left unanswered, so submitting gives one right, one wrong and one
        // skipped, and the score counts right answers out of 3, which is 1 / 3.
        test.findViewById(R.id.btn_submit).performClick();
        Activity result = next(MCQResultActivity.class);
        Waits.until(() -> text(result, R.id.tv_right).equals("Right: 1"));
        assertEquals("Wrong: 1", text(result, R.id.tv_wrong));
        assertEquals("Skipped: 1", text(result, R.id.tv_skipped));
        assertEquals("Score: 1 / 3", text(result, R.id.tv_score));
    }

    @Test
    public void aBookmarkedQuestionShowsInTheBookmarkScreen() {
        MCQBaseMockTestBean question = new MCQBaseMockTestBean();
        question.setId(801);
        question.setOptionQuestion("What does 'a piece of cake' mean?");
        question.setOptionA("Very easy");
        question.setOptionB("A dessert");
        question.setOptionAns("A");
        // The question is stored under test 701 in category 2, so opening that test reads it from
        // the database.
        storeTest(701, 2, question);
        MCQSdk.getInstance().openMockTest(app, MCQUtil.getMockHomeBean("Idioms Quiz 1", 701, 0, 1),
                new MCQCategoryProperty().setCatId(2).setQuery("cat_id=2"));
        Activity test = next(MCQTestActivity.class);
        // An enabled bookmark button shows the question is on screen before the click.
        Waits.until(() -> test.findViewById(R.id.btn_bookmark).isEnabled());
        test.findViewById(R.id.btn_bookmark).performClick();
        MCQSdk.getInstance().openBookmarkActivity(app);
        ListView list = next(MCQBookmarkActivity.class).findViewById(R.id.list_view);
        Waits.until(() -> list.getAdapter() != null);
        // The bookmark row joins the question with the text of its answer option: answer "A" turns
        // into "Very easy".
        assertEquals("What does 'a piece of cake' mean?\nAnswer: Very easy", list.getAdapter().getItem(0));
    }

    @Test
    public void theLeaderboardAsksASignedOutUserToLogInThenShowsTheServerScores() {
        // A one-slot array lets the anonymous callback hand the login continuation back to the
        // test.
        MCQLoginCallback.LoginSuccessful[] login = new MCQLoginCallback.LoginSuccessful[1];
        MCQSdk.getInstance().setLoginCallback(new MCQLoginCallback() {
            @Override
            public boolean onLoginStatus() {
                // Reporting signed out makes openLeaderBoard ask for a login instead of starting
                // the leaderboard.
                return false;
            }

            @Override
            public void openLoginWindow(Context context, LoginSuccessful successful) {
                login[0] = successful;
            }
        });
        Activity dashboard = Robolectric.buildActivity(Activity.class).setup().get();
        MCQSdk.getInstance().openLeaderBoard(dashboard);
        assertNotNull(login[0]);
        // Nothing is started while the login is pending.
        assertNull(shadowOf(app).peekNextStartedActivity());

        // The login details are stored in the SDK before onLoginSuccessful is called, so the
        // continuation finds a completed login.
        MCQSdk.getInstance().setLoginDetail(LoginDetail.getInstance(app).setUserId("7").setUserName("Asha").setLoginComplete(true));
        login[0].onLoginSuccessful(true);
        ListView list = next(MCQLeaderBoardActivity.class).findViewById(R.id.list_view);
        Waits.until(() -> list.getAdapter() != null);
        // Five scores are listed, and the first row reads rank, name and score.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("1. Ravi – 57", list.getAdapter().getItem(0));
    }

    @Test
    public void aFailedDownloadReportsTheErrorInsteadOfOpeningAnEmptyTest() {
        storeTest(799, 228);   // listed first (by id); the server has no questions for it
        // Three rows are expected: the stored test 799 plus the two served tests, with 799 at row
        // 0.
        Activity category = openCategory(228, 3);
        shadowOf((ListView) category.findViewById(R.id.list_view)).performItemClick(0);
        // The failure shows in the category screen's status text, and no test screen is started.
        Waits.until(() -> text(category, R.id.tv_status).equals(category.getString(R.string.mcq_download_failed)));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void aQuestionReportAndAResultOpenTheScreensTheAppSet() {
        MCQBaseMockTestBean question = new MCQBaseMockTestBean();
        question.setId(801);
        question.setOptionQuestion("What does 'a piece of cake' mean?");
        storeTest(701, 2, question);
        // Both classes are set to plain Activity, so the checks below prove the SDK starts the
        // classes the app gave it rather than its own.
        MCQSdk.getInstance().setBugReportClass(Activity.class).setResultActivityClass(Activity.class)
                .openMockTest(app, MCQUtil.getMockHomeBean("Idioms Quiz 1", 701, 0, 1), new MCQCategoryProperty().setCatId(2).setQuery("cat_id=2"));
        Activity test = next(MCQTestActivity.class);
        Waits.until(() -> test.findViewById(R.id.btn_report).isEnabled());
        test.findViewById(R.id.btn_report).performClick();
        // The report screen receives the question id as a string extra, so 801 arrives as "801".
        assertEquals("801", Screens.started(Activity.class).getStringExtra("question_id"));
        MCQSdk.getInstance().openResultActivity(app, new MCQTestProperty().setTestId(701));
        // Opening a result must also start the app-set class.
        Screens.started(Activity.class);
    }

    @Test
    public void theShortCategoryListCallAsksTheGivenHost() {
        Exception[] failure = new Exception[1];
        // Asks MCQUtil.MCQ_HOST for category 12 with the query "cat_id=12". Only the failure path
        // is recorded, because onSuccess does nothing.
        new MCQTestHandler(app).fetchMockCategoryList(new MCQCategoryProperty(), 12, 0, "cat_id=12", MCQUtil.MCQ_HOST,
                new MCQNetworkListListener<MCQCategoryBean>() {
                    @Override
                    public void onSuccess(List<MCQCategoryBean> list) {
                    }

                    @Override
                    public void onFailure(Exception e) {
                        failure[0] = e;
                    }
                });
        Waits.until(() -> failure[0] != null);
        // The MCQ host is asked; the replacement server keeps no category list (a wrong host is an unknown alias).
        assertEquals("HTTP 404", failure[0].getMessage());
    }

    @Test
    public void aVersion11DatabaseIsUpgradedAndTakesBookmarks() {
        // The old file is written and closed before getDBObject, so the SDK's helper opens it at
        // version 11.
        SQLiteDatabase old = app.openOrCreateDatabase("mcq.sdk.database", 0, null);
        // The schema before bookmarks, result.sub_cat_id and the view counts.
        old.execSQL("CREATE TABLE category_list (cat_id INTEGER, sub_cat_id INTEGER, ranking INTEGER, categoryType INTEGER, raw_data VARCHAR, sub_cat_name VARCHAR, image VARCHAR, order_id INTEGER)");
        old.execSQL("CREATE TABLE mcq_list (id INTEGER, description VARCHAR, direction VARCHAR, que VARCHAR, opt_a VARCHAR, opt_b VARCHAR, opt_c VARCHAR, opt_d VARCHAR, opt_e VARCHAR, ans VARCHAR, mock_test_id INTEGER, cat_id INTEGER, sub_cat_id INTEGER)");
        old.execSQL("CREATE TABLE mcq_test_list (id INTEGER, sub_cat_id INTEGER, title VARCHAR, is_downloaded INTEGER, is_attempted INTEGER, is_sync INTEGER, instruction VARCHAR, test_time VARCHAR, test_marks VARCHAR, quest_marks VARCHAR, negative_marking VARCHAR, cat_id INTEGER)");
        old.execSQL("CREATE TABLE result (id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR, data VARCHAR, cat_id INTEGER, total_que INTEGER, skip_que INTEGER, correct_ans INTEGER, wrong_ans INTEGER, time_init VARCHAR, time_finish VARCHAR, mock_test_id INTEGER)");
        old.setVersion(11);
        old.close();
        MCQBaseMockTestBean question = new MCQBaseMockTestBean();
        question.setId(801);
        question.setOptionQuestion("What does 'a piece of cake' mean?");
        MCQDbHelper db = MCQSdk.getInstance().getDBObject(app);
        // The insert returns true and the bookmark reads back, which shows the upgrade left a
        // working bookmark store.
        assertTrue(db.insertBookmark(question, 701, 2, "2024-06-01"));
        assertEquals(1, db.getBookmarks().size());
    }
}
