package dorvarix.org.englishtutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.next;
import static testsupport.Screens.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.config.config.ConfigPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import dorvarix.org.englishtutorial.Activity.BrowseActivity;
import dorvarix.org.englishtutorial.Activity.CategoriesActivity;
import dorvarix.org.englishtutorial.Activity.CategoryListActivity;
import dorvarix.org.englishtutorial.Activity.DescActivity;
import dorvarix.org.englishtutorial.Activity.GrammarActivity;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.Utility.TtsHelper;
import dorvarix.org.englishtutorial.api.ContentNetworkManager;
import dorvarix.org.englishtutorial.model.CommonModel;
import testsupport.Server;
import testsupport.Waits;

/**
 * 100 lessons, grammar lessons, articles and word lists (J13-J16), from the screen each dashboard
 * tile opens, through the seed, the replacement server and the screens they open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class LessonsTest {

    private static final String server = Server.url();
    private AppApplication app;

    @Before
    public void setUp() {
        app = (AppApplication) RuntimeEnvironment.getApplication();
        ConfigPreferences.setConfigUrl(app, server);
    }

    /** The intent of a dashboard tile that opens a list (DashboardActivity.openCategory). */
    private Intent tile(Class<?> screen, String title, int parentId, String query) {
        return new Intent(app, screen).putExtra("data", title).putExtra("cat_id", parentId).putExtra("query", query)
                .putExtra("_Click_Article", R.drawable.grammer).putExtra("parent_id", parentId);
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** The rows the list shows now (laying it out binds them). */
    private static List<String> texts(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.itemsRecyclerView);
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_cat_tv);
            if (title != null) texts.add(title.getText().toString()); // not the list's ad row
        }
        return texts;
    }

    private static List<String> rows(Activity screen) {
        Waits.until(() -> !texts(screen).isEmpty());
        return texts(screen);
    }

    private static View row(Activity screen, int index) {
        return ((RecyclerView) screen.findViewById(R.id.itemsRecyclerView)).getChildAt(index);
    }

    /** The HTML of the page the pager shows. */
    private static String page(DescActivity desc) {
        ViewPager pager = desc.findViewById(R.id.viewPager);
        Waits.until(() -> pager.getAdapter() != null);
        layOut(pager);
        WebView web = pager.findViewWithTag("pager_item" + pager.getCurrentItem()).findViewById(R.id.tv_desc);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static String spoken() throws Exception {
        Field tts = TtsHelper.class.getDeclaredField("tts");
        tts.setAccessible(true);
        return shadowOf((TextToSpeech) tts.get(null)).getLastSpokenText();
    }

    /** J13: a level's lesson shows its dialogue with the speakers; a line is spoken. */
    @Test
    public void hundredLessons() throws Exception {
        CategoriesActivity lessons = Robolectric.setupActivity(CategoriesActivity.class);
        lessons.findViewById(R.id.tv_level_two).performClick();
        assertTrue(lessons.findViewById(R.id.tv_level_two).isSelected());
        ListView list = lessons.findViewById(R.id.lv_main_list);
        list.performItemClick(null, 1, 1);

        CategoryListActivity lesson = next(CategoryListActivity.class);
        assertEquals(app.getResources().getStringArray(R.array.level_two)[1], lesson.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("I have a headache and a sore throat.", "Let me take your temperature."), rows(lesson));
        assertEquals("Lily | ", ((TextView) row(lesson, 1).findViewById(R.id.item_cat_tv_name)).getText().toString());
        row(lesson, 1).findViewById(R.id.item_cat_speaker).performClick();
        assertEquals("Let me take your temperature.", spoken());
    }

    /** J14: grammar lessons, a sub-level, and the pages of its lessons opened at the tapped one. */
    @Test
    public void grammarLessons() {
        CategoryListActivity grammar = open(CategoryListActivity.class, tile(CategoryListActivity.class, "Grammar Lessons", 4, "grammar"));
        assertEquals(Arrays.asList("Nouns", "Pronouns", "Verbs and Tenses", "Adjectives and Adverbs"), rows(grammar));
        row(grammar, 2).performClick();
        CategoryListActivity tenses = next(CategoryListActivity.class);
        assertEquals(Arrays.asList("Present Tenses", "Past Tenses", "Future Tenses"), rows(tenses));
        row(tenses, 1).performClick();

        DescActivity desc = next(DescActivity.class);
        assertEquals("Past Tenses", desc.getSupportActionBar().getTitle());
        assertTrue(page(desc), page(desc).contains("Past simple"));
    }

    /** J15: the articles come from the server newest first, and a tap opens that article. */
    @Test
    public void articles() {
        Server.loadConfig(app, app.getConfigManager());
        GrammarActivity rules = open(GrammarActivity.class, tile(GrammarActivity.class, "Grammar Rules", 1880, ContentManager.queryKey));
        assertEquals(Arrays.asList("Capital letters", "Subject and verb agreement"), rows(rules));
        row(rules, 1).performClick();

        DescActivity desc = next(DescActivity.class);
        assertTrue(page(desc), page(desc).contains("A singular subject takes a singular verb"));
    }

    /** J16: a word list's category shows its words (spoken, a tap stays); another list opens its pages. */
    @Test
    public void wordLists() throws Exception {
        CategoryListActivity words = open(CategoryListActivity.class, tile(CategoryListActivity.class, "1500 Most Common Words", 303, "list"));
        assertEquals(Arrays.asList("Everyday Words", "Food Words", "Action Words"), rows(words));
        row(words, 1).performClick();
        CategoryListActivity food = next(CategoryListActivity.class);
        assertEquals(Arrays.asList("bread", "apple", "cheese"), rows(food));
        row(food, 1).findViewById(R.id.item_cat_speaker).performClick();
        assertEquals("apple", spoken());
        row(food, 1).performClick();
        assertNull(shadowOf(food).getNextStartedActivity());

        CategoryListActivity nouns = open(CategoryListActivity.class, tile(CategoryListActivity.class, "Top Noun and Adverbs", 305, "list"));
        assertEquals(Arrays.asList("Common Nouns", "Adverbs of Manner", "Adverbs of Time"), rows(nouns));
        row(nouns, 1).performClick();
        DescActivity desc = next(DescActivity.class);
        assertTrue(page(desc), page(desc).contains("quickly"));
    }

    /** J16: BrowseActivity lists the phrases of the 302 range and returns the tapped one. */
    @Test
    public void browsePicksAPhrase() {
        BrowseActivity browse = open(BrowseActivity.class, new Intent(app, BrowseActivity.class).putExtra("_Click_Article", 302));
        assertEquals("How do you do?", rows(browse).get(0));
        row(browse, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(browse).getResultCode());
        assertEquals("Nice to meet you.", shadowOf(browse).getResultIntent().getStringExtra("_Click_Article"));
        assertTrue(browse.isFinishing());
    }

    /**
     * The article list pages: an older article the server noted comes at the end of the list, the
     * end of the server's list leaves the list as it is, and pull to refresh ends.
     */
    @Test
    public void articlesPageAtTheEndOfTheList() {
        Server.loadConfig(app, app.getConfigManager());
        Boolean[] held = new Boolean[1];
        ContentNetworkManager.fetchLatestContent(1942, 191, (ok, message) -> held[0] = ok, app);
        Waits.until(() -> held[0] != null);

        GrammarActivity idioms = open(GrammarActivity.class, tile(GrammarActivity.class, "Idioms & Phrases", 1942, ContentManager.queryKey));
        Waits.until(() -> texts(idioms).size() == 2);
        assertEquals(Arrays.asList("Once in a blue moon", "Break the ice"), texts(idioms));
        View loadMore = idioms.findViewById(R.id.ll_load_more);
        Waits.until(() -> loadMore.getVisibility() == View.GONE);
        assertEquals(2, texts(idioms).size());

        SwipeRefreshLayout swipe = idioms.findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);
        idioms.onRefresh();
        Waits.until(() -> !swipe.isRefreshing());
        assertEquals(2, texts(idioms).size());
    }

    /** An empty article list says why: "No Internet" with no network and no server, "No Data" for an empty reply. */
    @Test
    public void articleListSaysWhyItIsEmpty() {
        // The config server was never reached, and there is no network.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        GrammarActivity offline = open(GrammarActivity.class, tile(GrammarActivity.class, "Common Error", 1884, ContentManager.queryKey));
        TextView message = offline.findViewById(R.id.tv_no_data);
        Waits.until(message::isShown);
        assertEquals("No Internet", message.getText().toString());

        shadowOf(network).setActiveNetworkInfo(connected);
        Server.loadConfig(app, app.getConfigManager());
        GrammarActivity empty = open(GrammarActivity.class, tile(GrammarActivity.class, "Empty", 1999, ContentManager.queryKey));
        TextView none = empty.findViewById(R.id.tv_no_data);
        Waits.until(none::isShown);
        // A pull to refresh that brings nothing keeps the message.
        SwipeRefreshLayout swipe = empty.findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);
        empty.onRefresh();
        Waits.until(() -> !swipe.isRefreshing());
        Waits.until(none::isShown);
        assertEquals("No Data", none.getText().toString());
    }

    /** A reload of the articles, as a network result starts one, changes the shown list only on the main thread. */
    @Test
    public void anArticleReloadChangesTheShownListOnTheMainThread() {
        Server.loadConfig(app, app.getConfigManager());
        GrammarActivity rules = open(GrammarActivity.class, tile(GrammarActivity.class, "Grammar Rules", 1880, ContentManager.queryKey));
        Waits.until(() -> texts(rules).size() == 2);
        RecyclerView list = rules.findViewById(R.id.itemsRecyclerView);
        int shown = list.getAdapter().getItemCount();
        CommonModel added = new CommonModel();
        added.setId(5000);
        added.setCategoryId(1880);
        added.setTitle("Question marks");
        app.getAppHelper().insertContentList(Collections.singletonList(added));

        rules.onResult(true, "");
        Waits.workerDone();
        assertEquals(shown, list.getAdapter().getItemCount());
        Waits.until(() -> texts(rules).contains("Question marks"));
    }

    /** Lesson and article pages are black on white by day, and white on black in night mode. */
    @Test
    public void descriptionPagesFollowNightMode() {
        CommonModel article = new CommonModel();
        article.setId(7001);
        article.setCategoryId(1999);
        article.setDescription("An article");
        app.getAppHelper().insertContentList(Collections.singletonList(article));
        for (String[] colours : new String[][]{{"#000", "#FFF"}, {"#FFF", "#000"}}) {
            DescActivity articles = open(DescActivity.class, new Intent(app, DescActivity.class).putExtra("query", "1999").putExtra("cat_id", 7001));
            DescActivity lessons = open(DescActivity.class, new Intent(app, DescActivity.class)
                    .putExtra("_Click_Article", "grammar_list").putExtra("query", ContentManager.categoryIdColumn + " IN ( 41 )").putExtra("cat_id", 41));
            for (DescActivity desc : new DescActivity[]{articles, lessons}) {
                assertTrue(page(desc), page(desc).contains("color: " + colours[0] + "; ") && page(desc).contains("background-color: " + colours[1]));
            }
            // The night mode chosen on the dashboard and kept for the next screens.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("night_mode", true).commit();
        }
    }
}
