/*
 * Drives the dashboard journeys through real activities under Robolectric: the splash start, the
 * deep links from the type extra and from a notification, the drawer actions, the WhatsApp share
 * with its permission step, the night-mode switch and every dashboard tile. Screens are opened
 * only through open, which keeps each controller so closeScreens can tear all of them down after
 * the test. next builds the screen from the intent testsupport.Screens reports the app started, so
 * each journey follows the app's own navigation. setUp points ConfigPreferences at the test server
 * and gives remote config a banner unit id.
 */
package dorvarix.org.englishtutorial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.helper.util.DayNightPreference;
import com.landelio.MCQSdk;
import com.landelio.util.MCQClassUtil;
import com.onesignal.OneSignal;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import dorvarix.org.englishtutorial.Activity.BrowserActivity;
import dorvarix.org.englishtutorial.Activity.CategoriesActivity;
import dorvarix.org.englishtutorial.Activity.CategoryListActivity;
import dorvarix.org.englishtutorial.Activity.DashboardActivity;
import dorvarix.org.englishtutorial.Activity.DictionaryWordActivity;
import dorvarix.org.englishtutorial.Activity.GrammarActivity;
import dorvarix.org.englishtutorial.Activity.GrammarCheckActivityAdv;
import dorvarix.org.englishtutorial.Activity.LevelsActivity;
import dorvarix.org.englishtutorial.Activity.PronunciationCheckActivity;
import dorvarix.org.englishtutorial.Activity.SplashActivity;
import dorvarix.org.englishtutorial.Activity.TextToSpeechActivity;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.dailyUpdateActivity.AllTranslatorActivity;
import dorvarix.org.englishtutorial.dailyUpdateActivity.ConversationList;
import dorvarix.org.englishtutorial.dailyUpdateActivity.DailyUpdateActivity;
import testsupport.Screens;
import testsupport.Server;
import testsupport.Waits;

/** J1-J3: the start, the deep links and the drawer, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Read once for the class; setUp stores it as the config URL, and the splash test checks that
     * the host aliases start with it.
     */
    private static final String server = Server.url();
    private Application app;
    /**
     * Holds the controller of every screen this test built, in the order they were opened, for
     * closeScreens.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric creates no manifest provider; a phone creates this one before the app.
        Robolectric.setupContentProvider(PicassoProvider.class);
        ConfigPreferences.setConfigUrl(app, server);
        // The key is the package name with underscores instead of dots plus "_banner_id"; its
        // value gives the dashboard a unit id to build its AdView with.
        FirebaseRemoteConfig.getInstance().setDefaults(
                Collections.<String, Object>singletonMap("dorvarix_org_englishtutorial_banner_id", "banner-unit"));
    }

    /** AppCompat recreates every live screen when the night mode changes: close this test's. */
    @After
    public void closeScreens() {
        // Pause, stop and destroy walk each screen through its whole teardown, and idle runs
        // whatever those callbacks queued.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so it has views and is
        // visible.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The next screen the app asked for, checked and opened. */
    private <T extends Activity> T next(Class<T> expected) {
        // The intent comes from Screens.started, so the screen is built from exactly what the app
        // sent.
        return open(expected, Screens.started(expected));
    }

    private DashboardActivity dashboard(String type) {
        Intent intent = new Intent(app, DashboardActivity.class);
        // With a null type no extra is added, which is the plain start with no section to open.
        if (type != null) intent.putExtra("type", type);
        return open(DashboardActivity.class, intent);
    }

    @Test
    public void splashInitialisesTheAppAndOpensTheDashboard() {
        open(SplashActivity.class, null);
        ConfigManager config = AppApplication.getInstance().getConfigManager();
        // The splash's config load runs in the background, so the test waits for it before it
        // reads the host aliases.
        Waits.until(config::isConfigLoaded);
        assertTrue(config.getHostAlias().get("translater_host").startsWith(server));
        // The MCQ SDK must use the same ConfigManager object as the application, not a copy.
        assertSame(config, MCQSdk.getInstance().getConfigManager());

        DashboardActivity dashboard = next(DashboardActivity.class);
        assertEquals("Word Game", ((TextView) dashboard.findViewById(R.id.ll_sec_games_1)).getText().toString());
        // The ad ids come with the first start's remote config: the banner shows from then on.
        shadowOf(Looper.getMainLooper()).idle();
        // A second dashboard is needed because the first was built before the ad ids arrived.
        dashboard = dashboard(null);
        assertTrue(((RelativeLayout) dashboard.findViewById(R.id.adViewtop)).getChildAt(0) instanceof AdView);
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        assertEquals(9, nav.getMenu().size());
        // The first back press comes with the drawer closed; the drawer is then opened, and a
        // second press must leave it closed, by which time the activity is finishing.
        dashboard.onBackPressed();
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        drawer.openDrawer(nav);
        dashboard.onBackPressed();
        assertTrue(!drawer.isDrawerOpen(nav) && dashboard.isFinishing());
    }

    @Test
    public void typeExtraOpensItsSection() {
        // Each type value opens its section with the value passed on: 1924 as the games'
        // server_game_ids, 818 and 9 as the cat_id of their lists.
        dashboard("1924");
        LevelsActivity game = next(LevelsActivity.class);
        assertEquals(1924, game.getIntent().getIntExtra("server_game_ids", 0));
        dashboard("818");
        assertEquals(818, next(ConversationList.class).getIntent().getIntExtra("cat_id", 0));
        dashboard("9");
        assertEquals(9, next(DailyUpdateActivity.class).getIntent().getIntExtra("cat_id", 0));
        dashboard("228");
        // The MCQ screen's class comes from MCQClassUtil for design 191, so only the class named
        // in its intent is checked, and the screen is not built.
        Intent test = shadowOf(app).getNextStartedActivity();
        assertEquals(MCQClassUtil.getScreenDesign(191).getName(), test.getComponent().getClassName());
        dashboard(null);
        // Without a type the dashboard starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void openedNotificationStartsTheSplashWithItsType() throws Exception {
        // An opened notification carrying type 1714 starts the splash with the type as a string
        // extra; the dashboard then opens LevelsActivity with activity_id 4, the Monkey Game's id
        // in GamesTest.
        OneSignal.deliverNotification("New level", new JSONObject().put("type", "1714"), true);
        SplashActivity splash = next(SplashActivity.class);
        assertEquals("1714", splash.getIntent().getStringExtra("type"));
        next(DashboardActivity.class);
        assertEquals(4, next(LevelsActivity.class).getIntent().getIntExtra("activity_id", 0));
    }

    @Test
    public void drawerItemsDoTheirJobs() {
        DashboardActivity dashboard = dashboard(null);
        Menu menu = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();

        menu.performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
        menu.performIdentifierAction(R.id.nav_rate_us, 0);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        menu.performIdentifierAction(R.id.nav_more_apps, 0);
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("market://developer"));

        menu.performIdentifierAction(R.id.nav_privacy_policy, 0);
        // Privacy Policy opens the in-app browser with that title, loading a URL that ends in
        // /privacy-policy.
        BrowserActivity browser = next(BrowserActivity.class);
        assertEquals("Privacy Policy", browser.getSupportActionBar().getTitle());
        assertTrue(shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/privacy-policy"));
    }

    @Test
    public void whatsAppShareAsksForStorageFirst() {
        // Shared storage needs the permission below Android 11 only: a phone of Android 9.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            shareOnWhatsApp();
        } finally {
            // The finally block puts SDK_INT back to VANILLA_ICE_CREAM even when an assertion
            // fails, so later tests in the same run do not run as Android 9.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }

    private void shareOnWhatsApp() {
        DashboardActivity dashboard = dashboard(null);
        Menu menu = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(R.id.nav_share_whatsapp, 0);
        // Without the permission, the first tap only asks for both storage permissions and shares
        // nothing.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(dashboard).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Only the write permission is granted, and that is enough for the second tap to share.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        Uri image = withWhatsApp(stored);
        menu.performIdentifierAction(R.id.nav_share_whatsapp, 0);
        // The share goes out wrapped in another intent's EXTRA_INTENT, as a chooser carries it;
        // the inner intent targets com.whatsapp and streams the media-store uri.
        Intent shared = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", shared.getPackage());
        assertEquals(image, shared.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(stored.size() > 0);
    }

    /** Installs WhatsApp; the phone's media store keeps the shared image (one row per share) in stored. */
    private Uri withWhatsApp(ByteArrayOutputStream stored) {
        // The uri is EXTERNAL_CONTENT_URI + "/1"; registerOutputStream sends anything written to
        // it into stored, so a non-empty stream shows that the image bytes were written.
        Uri image = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        shadowOf(app.getContentResolver()).registerOutputStream(image, stored);
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing a PackageInfo named com.whatsapp makes the package manager report WhatsApp as
        // installed.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        return image;
    }

    @Test
    public void nightModeSwitchIsKeptAndApplied() {
        // AppCompat recreates every screen it knows; on a phone those are this app's open screens,
        // here also the ones earlier test classes left open.
        ReflectionHelpers.<Collection<?>>getStaticField(AppCompatDelegate.class, "sActivityDelegates").clear();
        DashboardActivity dashboard = dashboard(null);
        Switch night = (Switch) ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_day_night).getActionView();
        // Clicking the switch must both store the preference and set AppCompat's default night
        // mode to MODE_NIGHT_YES.
        night.performClick();
        assertTrue(DayNightPreference.isNightModeEnabled(app));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // A fresh dashboard must read the stored preference back: the switch is checked and the
        // configuration's uiMode carries UI_MODE_NIGHT_YES.
        dashboard = dashboard(null);
        night = (Switch) ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_day_night).getActionView();
        assertTrue(night.isChecked());
        assertEquals(Configuration.UI_MODE_NIGHT_YES, dashboard.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // The tiles take the night card colour.
        assertEquals(0xFF37474F, ((ColorDrawable) dashboard.findViewById(R.id.ll_sec_tools_1).getBackground()).getColor());
    }

    @Test
    public void eachTileOpensTheScreenItNames() {
        DashboardActivity dashboard = dashboard(null);
        // The array alternates a screen class with a space-separated list of view id names whose
        // tiles should open it; the loop reads each pair at i and i + 1.
        Object[] tiles = {ConversationList.class, "ll_daily_updates_1 ll_sec_conversation_2 ll_sec_pronunciation_1 ll_sec_idioms_phrases_1"
                + " ll_sec_idioms_phrases_3 ll_sec_idioms_phrases_4 ll_sec_idioms_phrases_5 ll_sec_idioms_phrases_6 ll_sec_idioms_phrases_7"
                + " ll_sec_idioms_phrases_8", DailyUpdateActivity.class, "ll_daily_updates_2 ll_daily_updates_3 ll_daily_updates_4 sec_word_power_1",
                MCQClassUtil.getScreenDesign(191), "ll_daily_updates_5 ll_sec_grammar_4 ll_sec_grammar_task_1",
                CategoriesActivity.class, "ll_sec_conversation_1", CategoryListActivity.class, "ll_sec_grammar_1 sec_word_power_2 sec_word_power_3"
                + " ll_sec_idioms_phrases_9", GrammarActivity.class, "ll_sec_grammar_2 ll_sec_grammar_3 ll_sec_pronunciation_2 ll_sec_idioms_phrases_2",
                AllTranslatorActivity.class, "ll_sec_tools_1", DictionaryWordActivity.class, "ll_sec_tools_2",
                PronunciationCheckActivity.class, "ll_sec_tools_3", TextToSpeechActivity.class, "ll_sec_tools_4",
                GrammarCheckActivityAdv.class, "ll_sec_tools_5", LevelsActivity.class, "ll_sec_games_1 ll_sec_games_2 ll_sec_games_3"
                + " ll_sec_games_4 ll_sec_games_5 ll_sec_games_6"};
        int count = 0;
        for (int i = 0; i < tiles.length; i += 2) {
            for (String tile : ((String) tiles[i + 1]).split(" ")) {
                // getIdentifier turns each name into its view id at run time.
                dashboard.findViewById(dashboard.getResources().getIdentifier(tile, "id", app.getPackageName())).performClick();
                Activity screen = next(((Class<?>) tiles[i]).asSubclass(Activity.class));
                // Idling lets the opened screen settle, so a screen that finishes itself at once
                // fails the check named by its tile.
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(tile, screen.isFinishing());
                // Clearing the queue of started intents means the next tile's next call sees only
                // that tile's screen.
                shadowOf(app).clearNextStartedActivities();
                count++;
            }
        }
        // 37 is the total of all names in the 12 pairs, so a name dropped from a list would fail
        // here.
        assertEquals(37, count);
    }

    /** A picture of the app's own goes to WhatsApp through the phone's media store, as the app image does. */
    @Test
    public void aSharedPictureReachesWhatsAppThroughTheMediaStore() {
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        Uri image = withWhatsApp(stored);
        // A new 8 by 8 bitmap is shared to "Whatsapp" from a fresh dashboard, and it must land in
        // the same media-store uri as the app image.
        AppUtil.shareBitmap(dashboard(null), false, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "Whatsapp");
        Intent shared = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(image, shared.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(stored.size() > 0);
    }
}
