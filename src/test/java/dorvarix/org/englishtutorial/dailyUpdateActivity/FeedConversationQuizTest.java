/*
 * Drives the daily feed, conversation, MCQ and in-app test screens under Robolectric, each opened
 * with the intent extras its tile passes, and checks rows, clipboard text, spoken text, started
 * intents and stored results. Most tests first call Server.loadConfig on the app's config manager,
 * then open a screen and use rows or Waits.until to wait for the expected row count. After that
 * they follow clicks into the next screen, which next returns. The helpers lay views out at a
 * fixed 1080 by 9000 size, so that RecyclerView and ViewPager bind their children before rows and
 * pages are looked up. setUp resets the static favourites flag, which would otherwise carry from
 * one test into the next.
 */
package dorvarix.org.englishtutorial.dailyUpdateActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.next;
import static testsupport.Screens.started;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.landelio.MCQSdk;
import com.landelio.activity.MCQCategoryActivity;
import com.landelio.bean.MCQCategoryProperty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import dorvarix.org.englishtutorial.Activity.MCQActivity;
import dorvarix.org.englishtutorial.Activity.ResultActivity;
import dorvarix.org.englishtutorial.AppApplication;
import com.midanix.adapter.NativeAdsListAdapter;

import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.api.ContentNetworkManager;
import dorvarix.org.englishtutorial.fragment.ArticleListFragment;
import dorvarix.org.englishtutorial.model.CommonModel;
import dorvarix.org.englishtutorial.model2.ArticleItem;
import dorvarix.org.englishtutorial.tts.TextToSpeechHelper;
import testsupport.Screens;
import testsupport.Server;
import testsupport.Waits;

/**
 * The daily feed, the conversations, the idioms MCQ sync and the in-app test, each from the screen
 * its dashboard tile opens (with the tile's extras), on the replacement server's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class FeedConversationQuizTest {

    private AppApplication app;

    @Before
    public void setUp() {
        app = (AppApplication) RuntimeEnvironment.getApplication();
        // Makes the default locale report as available on the shadowed TextToSpeech, which the
        // spoken() checks run under.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        // A static field is not reset with the activity, so a favourites view left on by one test
        // would filter the next test's feed.
        DailyUpdateActivity.isFavorite = false;
    }

    private <T extends Activity> T open(Class<T> screen, int catId, String titleKey, String title) {
        // Screens read their title under different keys: the calls here pass "title" to
        // DailyUpdateActivity and "Title" to ConversationList, always alongside "cat_id".
        return Screens.open(screen, new Intent(app, screen).putExtra("cat_id", catId).putExtra(titleKey, title));
    }

    /** The screen's list once it shows this many rows (laid out as when shown, which binds them). */
    private static RecyclerView rows(Activity screen, int listId, int count) {
        RecyclerView list = screen.findViewById(listId);
        View noData = screen.findViewById(R.id.ll_no_data);
        // Each poll lays the list out again so the rows for newly arrived data get bound. It stops
        // only when the adapter has exactly count items and the no-data view is absent or GONE, so
        // a stale or empty state never satisfies it.
        Waits.until(() -> {
            layOut(list);
            return list.getAdapter().getItemCount() == count && (noData == null || noData.getVisibility() == View.GONE);
        });
        // One more layout after the wait, so row() finds holders for the final data rather than
        // for the last polled pass.
        layOut(list);
        return list;
    }

    private static void layOut(View view) {
        // The tall exact height lets every row these tests read fit on screen; a row outside the
        // laid-out area has no view holder and row() would throw.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 9000);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for an unbound position, so callers get rows
        // through rows(...) first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Object parent, int id) {
        // An Activity is searched from its whole decor view, which also reaches views in the
        // window outside the content area; any other argument must already be a View.
        View root = parent instanceof Activity ? ((Activity) parent).getWindow().getDecorView() : (View) parent;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View page(Activity screen) {
        ViewPager pager = screen.findViewById(R.id.view_pager);
        layOut(pager);
        // Pages are found by the tag "pager_item" plus the current index, so page 1 is
        // "pager_item1"; the pager is laid out first so that page exists.
        return pager.findViewWithTag("pager_item" + pager.getCurrentItem());
    }

    private String clip() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    /** What the app's speaker (AppApplication.getTextToSpeechHelper) said last. */
    private String spoken() throws ReflectiveOperationException {
        // Reads the private tts field of the app's helper by reflection. Renaming that field makes
        // this throw NoSuchFieldException instead of returning text.
        Field tts = TextToSpeechHelper.class.getDeclaredField("tts");
        tts.setAccessible(true);
        return shadowOf((TextToSpeech) tts.get(app.getTextToSpeechHelper())).getLastSpokenText();
    }

    @Test
    public void dailyVocabShowsTheServersWordsNewestFirstAndOpensOneWithItsMeaning() throws Exception {
        Server.loadConfig(app, app.getConfigManager());
        // Category 8 with the title the Daily Vocab tile passes.
        DailyUpdateActivity feed = open(DailyUpdateActivity.class, 8, "title", "Daily Vocab");
        // The three words, then the list's native-ad row.
        RecyclerView list = rows(feed, R.id.itemsRecyclerView, 4);
        assertEquals("Brisk", text(row(list, 0), R.id.tv_word));
        assertEquals("Candid", text(row(list, 2), R.id.tv_word));
        // Position 3 is the fourth row counted by rows(...), after the three words.
        assertEquals(NativeAdsListAdapter.ITEM_NATIVE_AD, list.getAdapter().getItemViewType(3));
        // Row 1 is the middle word, Diligent, between Brisk and Candid.
        row(list, 1).findViewById(R.id.iv_speak).performClick();
        assertEquals("Diligent", spoken());

        row(list, 1).performClick();
        TodayWordDescription word = next(TodayWordDescription.class);
        assertEquals("Diligent", text(page(word), R.id.tv_word));
        assertEquals("Careful and hard-working", text(page(word), R.id.tv_meaning));
        page(word).findViewById(R.id.tv_copytext).performClick();
        assertEquals("Diligent", clip());
        // The pager's last page is its ad page: paging there and back keeps the word.
        ViewPager pager = word.findViewById(R.id.view_pager);
        // Pages to the last page, the ad page, then back to page 1, so the favourite marked next
        // is taken from the word page after that round trip.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        pager.setCurrentItem(1);

        // Marked a favourite there, it is the one word the feed's favourites view shows.
        shadowOf(word).clickMenuItem(R.id.action_fav);
        shadowOf(feed).clickMenuItem(R.id.action_fav);
        assertEquals("Diligent", text(row(rows(feed, R.id.itemsRecyclerView, 2), 0), R.id.tv_word));
    }

    @Test
    public void quotesCopyGrammarLessonsOpenTheirLessonAndVocabBuilderTabsFilter() {
        Server.loadConfig(app, app.getConfigManager());
        DailyUpdateActivity quotes = open(DailyUpdateActivity.class, 9, "title", "Quotes");
        // In the Quotes category (9), read-more on the first quote puts the quote text on the
        // clipboard instead of opening a screen.
        row(rows(quotes, R.id.itemsRecyclerView, 4), 0).findViewById(R.id.tv_readmore).performClick();
        assertEquals("Read aloud, listen closely and speak often.", clip());

        DailyUpdateActivity lessons = open(DailyUpdateActivity.class, 839, "title", "Grammar Lesson");
        RecyclerView list = rows(lessons, R.id.itemsRecyclerView, 3);
        assertEquals("Using a and an", text(row(list, 1), R.id.tv_word));
        row(list, 1).performClick();
        // The lesson body is a WebView, so the check reads the HTML last handed to
        // loadDataWithBaseURL rather than a TextView.
        WebView lesson = page(next(GrammerDescripitionActivity.class)).findViewById(R.id.tv_desc);
        assertTrue(shadowOf(lesson).getLastLoadDataWithBaseURL().data.contains("before a consonant sound"));

        DailyUpdateActivity builder = open(DailyUpdateActivity.class, 1935, "title", "Vocab Builder");
        // The Vocab Builder category (1935) first shows five rows; the antonyms tab then narrows
        // it to three.
        rows(builder, R.id.itemsRecyclerView, 5);
        builder.findViewById(R.id.ll_antonyms).performClick();
        RecyclerView antonyms = rows(builder, R.id.itemsRecyclerView, 3);
        assertEquals("Generous", text(row(antonyms, 0), R.id.tv_word));
        // Row 1 of the antonyms list carries the section title in tv_page_tittle rather than a
        // word.
        assertEquals("Antonyms", text(row(antonyms, 1), R.id.tv_page_tittle));
        // A tab with no words says so.
        builder.findViewById(R.id.ll_gre_vocab).performClick();
        // The no-data view becomes visible asynchronously, so the test waits for it before reading
        // its text.
        Waits.until(() -> builder.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals("No Data", text(builder, R.id.tv_no_data));
    }

    @Test
    public void anOnlineConversationOpensItsChatLinesInOrder() throws Exception {
        Server.loadConfig(app, app.getConfigManager());
        // The rate-us row, then the three conversations.
        RecyclerView list = rows(open(ConversationList.class, 818, "Title", ""), R.id.itemsRecyclerView, 4);
        assertEquals("Meeting a Friend", text(row(list, 1), R.id.tv_con_text));
        row(list, 2).performClick();

        RecyclerView lines = rows(next(ConversationChatActivity.class), R.id.recycler_view, 4);
        assertEquals("Tourist", text(row(lines, 0), R.id.tv_con_name));
        assertEquals("Excuse me, how do I get to the station?", text(row(lines, 0), R.id.tv_hindi));
        assertEquals("Go straight ahead and turn left at the bank.", text(row(lines, 1), R.id.tv_hindi));
        row(lines, 3).findViewById(R.id.iv_con_slow_voice).performClick();
        assertEquals("No, it is about five minutes on foot.", spoken());

        // Tapping the chat bubble itself, rather than the row, opens the word screen for that
        // line.
        row(lines, 2).findViewById(R.id.ll_chat).performClick();
        assertEquals("Is it far?", text(next(WordDescriptionActivity.class), R.id.tv_word));
    }

    @Test
    public void conversationCategoriesNestDownToTheirChat() {
        Server.loadConfig(app, app.getConfigManager());
        // Built with a controller instead of open(...) so the same top-level screen can be paused
        // and resumed after the nested screens; cat_id 0 with parent_id 0 asks for the top level.
        ActivityController<ConversationList> top = Robolectric.buildActivity(ConversationList.class,
                new Intent(app, ConversationList.class).putExtra("cat_id", 0).putExtra("parent_id", 0)).setup();
        RecyclerView categories = rows(top.get(), R.id.itemsRecyclerView, 3);
        assertEquals("Daily Life", text(row(categories, 0), R.id.tv_con_text));
        row(categories, 0).performClick();

        RecyclerView places = rows(next(ConversationList.class), R.id.itemsRecyclerView, 3);
        assertEquals("At the Shop", text(row(places, 0), R.id.tv_con_text));
        row(places, 0).performClick();
        RecyclerView lines = rows(next(ConversationChatActivity.class), R.id.recycler_view, 3);
        assertEquals("Can I help you?", text(row(lines, 0), R.id.tv_hindi));
        assertEquals("Asking the price.", text(row(lines, 1), R.id.tv_english));
        assertEquals("It is twenty dollars.", text(row(lines, 2), R.id.tv_hindi));

        // Back on the top level, it still lists the top categories.
        top.pause().resume();
        assertEquals("Daily Life", text(row(rows(top.get(), R.id.itemsRecyclerView, 3), 0), R.id.tv_con_text));
    }

    @Test
    public void theIdiomsMcqTileStoresItsTestsInTheMcqDatabaseAndOpensTheCategory() {
        Server.loadConfig(app, app.getConfigManager());
        // Opening ConversationList for category 2 ends in MCQCategoryActivity being started,
        // rather than in a list shown by this screen.
        open(ConversationList.class, 2, "Title", "Idioms MCQ");

        Intent category = started(MCQCategoryActivity.class);
        assertEquals(2, ((MCQCategoryProperty) category.getSerializableExtra("cat_property")).getCatId());
        ArrayList<String> titles = new ArrayList<>();
        // The first column of each returned row is the test title; sorting makes the check
        // independent of the order the database returns.
        for (String[] test : MCQSdk.getInstance().getDBObject(app).getTestTitles(2)) titles.add(test[0]);
        Collections.sort(titles);
        assertEquals("[Idioms Quiz 1, Idioms Quiz 2]", titles.toString());
        // The stored questions for 702 and 2 number two.
        assertEquals(2, MCQSdk.getInstance().getDBObject(app).getQuestions(702, 2).size());
    }

    @Test
    public void theInAppTestReachesItsResultWithTheRightCounts() {
        Server.loadConfig(app, app.getConfigManager());
        // Both tables are synced first: the test list and the questions the test screen reads.
        for (String table : new String[]{"mock_test_list", "article_list"}) {
            // A one-element array lets the callback lambda record the outcome; null means not yet
            // answered, and the wait ends on either true or false.
            Boolean[] synced = new Boolean[1];
            ContentNetworkManager.fetchTableData(table, false, (ok, message) -> synced[0] = ok, app);
            Waits.until(() -> synced[0] != null);
        }
        // As ArticleListFragment starts a test: its mock test id as "data".
        MCQActivity test = Screens.open(MCQActivity.class, new Intent(app, MCQActivity.class)
                .putExtra("cat_id", 2).putExtra("Title", "Idioms Quiz 1").putExtra("data", 701));
        RecyclerView numbers = test.findViewById(R.id.rv_list);
        // The question-number list gets its adapter once the questions are loaded, so the taps
        // below hit a loaded question.
        Waits.until(() -> numbers.getAdapter() != null);
        // Answers the first question with option one and the second with option two; the positive
        // dialog button confirms the submit. The expected counts are 1 correct, 1 wrong and 0
        // unattended.
        test.findViewById(R.id.ll_ans_one).performClick();
        test.findViewById(R.id.ll_next).performClick();
        test.findViewById(R.id.ll_ans_two).performClick();
        test.findViewById(R.id.ll_next).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        ResultActivity result = next(ResultActivity.class);
        assertEquals("1", text(result, R.id.tv_correct));
        assertEquals("1", text(result, R.id.tv_wrong));
        assertEquals("0", text(result, R.id.tv_unattended));
        // The test list now shows the finished test with its score.
        ArrayList<ArticleItem> tests = new ArrayList<>();
        // The stored score is written asynchronously, so the articles are reloaded on each poll
        // until the first one reads as completed.
        Waits.until(() -> {
            app.getAppHelper().loadArticles(true, tests, "cat_id=2");
            return tests.get(0).isCompleted();
        });
        assertEquals(1, tests.get(0).getCorrectAnswers());
        assertEquals(2, tests.get(0).getTotalQuestions());
        shadowOf(result).clickMenuItem(R.id.action_share);
        // The share menu item starts an ACTION_SEND intent rather than another app screen.
        assertEquals(Intent.ACTION_SEND, shadowOf(app).getNextStartedActivity().getAction());
    }

    // ----- the paths these jobs rest on when there is nothing -----

    @Test
    public void offlineTheFeedAndTheQuizSyncSayNoInternetAndRefreshLoadsOnceOnline() {
        // With no active network info, the app's connectivity check reports offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DailyUpdateActivity quotes = open(DailyUpdateActivity.class, 9, "title", "Quotes");
        ConversationList quiz = open(ConversationList.class, 3, "Title", "Phrases MCQ");
        for (Activity screen : new Activity[]{quotes, quiz}) {
            // Both the feed and the MCQ-sync screen must end on the same "No Internet" text.
            Waits.until(() -> screen.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
            assertEquals("No Internet", text(screen, R.id.tv_no_data));
        }

        Server.loadConfig(app, app.getConfigManager());
        // Calls the screen's refresh handler directly, and the list must then reach its four rows.
        quotes.onRefresh();
        rows(quotes, R.id.itemsRecyclerView, 4);
    }

    @Test
    public void theEndOfTheListFetchesTheNextPageUntilTheServerHasNoMore() {
        Server.loadConfig(app, app.getConfigManager());
        // Seeds word 103, Brisk, into category 8 locally, so the feed starts from a held word and
        // asks only for newer ones, which the server has none of.
        CommonModel newest = new CommonModel();
        newest.setId(103);
        newest.setCategoryId(8);
        newest.setOptionQuestion("Brisk");
        newest.setOptionA("Quick and full of energy");
        app.getAppHelper().insertContentList(Collections.singletonList(newest));

        // Nothing is newer than the word held (an empty reply); its end brings the older ones.
        DailyUpdateActivity feed = open(DailyUpdateActivity.class, 8, "title", "Daily Vocab");
        RecyclerView list = rows(feed, R.id.itemsRecyclerView, 4);
        assertEquals("Candid", text(row(list, 2), R.id.tv_word));
        // Their end asks once more and gets nothing: the list stays, with no message.
        View loadMore = feed.findViewById(R.id.ll_load_more);
        // Waits at least 300 ms past now as well as for the footer to hide, giving a further page
        // request time to show the footer before the counts are checked.
        long asked = System.currentTimeMillis() + 300;
        Waits.until(() -> System.currentTimeMillis() > asked && loadMore.getVisibility() == View.GONE);
        assertEquals(4, list.getAdapter().getItemCount());
        // An empty last page must not switch the list to the no-data state.
        assertEquals(View.GONE, feed.findViewById(R.id.ll_no_data).getVisibility());
    }

    private static void touch(View view, int action, long downTime, float y) {
        // Every event sits at x = 100 and shares one downTime, so a down, move and up form one
        // gesture. y is the only value that varies between them.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 100, y, 0));
    }

    /** An option takes an answer only from a tap on a loaded question, not from a drag that scrolls it. */
    @Test
    public void anOptionIsAnsweredOnlyByATapOnAQuestion() {
        // Test id 799 has no questions, since no articles are synced yet; taps on an option then
        // must not show any toast.
        MCQActivity none = Screens.open(MCQActivity.class, new Intent(app, MCQActivity.class).putExtra("cat_id", 2).putExtra("data", 799));
        Waits.until(() -> true);
        none.findViewById(R.id.ll_ans_one).performClick();
        none.findViewById(R.id.ll_ans_one).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());

        Server.loadConfig(app, app.getConfigManager());
        Boolean[] synced = new Boolean[1];
        ContentNetworkManager.fetchTableData("article_list", false, (ok, message) -> synced[0] = ok, app);
        Waits.until(() -> synced[0] != null);
        MCQActivity test = Screens.open(MCQActivity.class, new Intent(app, MCQActivity.class).putExtra("cat_id", 2).putExtra("data", 701));
        RecyclerView numbers = test.findViewById(R.id.rv_list);
        Waits.until(() -> numbers.getAdapter() != null);
        WebView option = test.findViewById(R.id.tv_ans_one);
        long down = SystemClock.uptimeMillis();
        // A drag from y = 100 to y = 400 scrolls the option and must leave its background white,
        // which means unanswered.
        touch(option, MotionEvent.ACTION_DOWN, down, 100);
        touch(option, MotionEvent.ACTION_MOVE, down, 400);
        touch(option, MotionEvent.ACTION_UP, down, 400);
        assertEquals(Color.WHITE, shadowOf(option).getBackgroundColor());
        down = SystemClock.uptimeMillis();
        // A down and up at the same point count as a tap and must change the option's background.
        touch(option, MotionEvent.ACTION_DOWN, down, 100);
        touch(option, MotionEvent.ACTION_UP, down, 100);
        assertNotEquals(Color.WHITE, shadowOf(option).getBackgroundColor());
    }

    /** A reload of the online conversations, as a network result starts one, changes the shown list only on the main thread. */
    @Test
    public void aConversationReloadChangesTheShownListOnTheMainThread() {
        Server.loadConfig(app, app.getConfigManager());
        ConversationList conversations = open(ConversationList.class, 818, "Title", "");
        RecyclerView list = rows(conversations, R.id.itemsRecyclerView, 4);
        CommonModel added = new CommonModel();
        // Adds conversation 5000 to category 818 locally. Its title should appear once the screen
        // reloads.
        added.setId(5000);
        added.setCategoryId(818);
        added.setTitle("At the Bank");
        app.getAppHelper().insertContentList(Collections.singletonList(added));

        // Stands in for the network result that starts a reload on the worker.
        conversations.onResult(true, "");
        Waits.workerDone();
        // Right after the worker finishes, the adapter still holds 4 rows: the new list has not
        // yet reached it. rows(...) then waits for 5, with the new conversation at row 1 after the
        // rate-us row.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("At the Bank", text(row(rows(conversations, R.id.itemsRecyclerView, 5), 1), R.id.tv_con_text));
    }

    @Test
    public void aGrammarLessonSharesTheTitleItShows() {
        Server.loadConfig(app, app.getConfigManager());
        DailyUpdateActivity lessons = open(DailyUpdateActivity.class, 839, "title", "Grammar Lesson");
        row(rows(lessons, R.id.itemsRecyclerView, 3), 1).findViewById(R.id.tv_share).performClick();
        // The shared text must begin with the lesson title on its own line.
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("Using a and an\n"));
    }

    @Test
    public void theInAppTestListChangesItsRowsOnTheMainThreadOnly() {
        Server.loadConfig(app, app.getConfigManager());
        Boolean[] synced = new Boolean[1];
        ContentNetworkManager.fetchTableData("mock_test_list", false, (ok, message) -> synced[0] = ok, app);
        Waits.until(() -> synced[0] != null);
        // A screen with an action bar and its title, as the fragment's host has.
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity host = screen.get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
        host.setTitle("Idioms MCQ");
        screen.setup();
        ArticleListFragment tests = new ArticleListFragment();
        Bundle args = new Bundle();
        // The fragment reads its category as an int and its article filter as a query string.
        args.putInt("cat_id", 2);
        args.putString("query", "cat_id=2");
        tests.setArguments(args);
        // commitNow attaches the fragment at once, so its view exists before the worker wait.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tests).commitNow();

        // The worker runs its tasks in turn: once it is done, the resumed list has read its tests.
        Waits.workerDone();
        RecyclerView list = host.findViewById(R.id.itemsRecyclerView);
        // Once the worker is done, the adapter still reports no rows; they reach it only through
        // the main thread, which rows(...) then waits on.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("Idioms Quiz 1", text(row(rows(host, R.id.itemsRecyclerView, 2), 0), R.id.item_tv_title));
    }
}
