/*
 * Runs the app's home screen: a navigation drawer plus a grid of tiles, each opening a lesson
 * list, game, tool or daily feed. onCreate starts the ad SDK, shows the banner and wires the
 * drawer and tiles. It then checks the launching intent for a numeric "type" extra, so an outside
 * launch can jump straight to one section. Tile taps and deep-link types both go through a small
 * set of helpers (openCategory, openGame, openConversationList, openDailyUpdate, openDailyTest)
 * that pack the intent extras for the target screen. onStart refreshes the drawer's profile header
 * from the login SDK each time the screen becomes visible.
 */
package dorvarix.org.englishtutorial.Activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.helper.util.DayNightPreference;
import com.login.util.LoginUtil;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.Utility.PhonemeData;
import dorvarix.org.englishtutorial.Utility.StorageUtil;
import dorvarix.org.englishtutorial.dailyUpdateActivity.AllTranslatorActivity;
import dorvarix.org.englishtutorial.dailyUpdateActivity.ConversationList;
import dorvarix.org.englishtutorial.dailyUpdateActivity.DailyUpdateActivity;

public class DashboardActivity extends ConnectivityActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in setupDrawer; updateProfileUi renames it to Profile once the user has registered.
     */
    private MenuItem loginMenuItem;
    private ImageView profileImage;
    private TextView profileName;
    /**
     * Cached result of the login SDK's registration check, refreshed on every onStart.
     */
    private boolean isRegComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Ads are initialised before the banner on the next line is requested.
        AppApplication.getInstance().initAdsSdk();
        AppUtil.showBannerAd(this, (RelativeLayout) findViewById(R.id.adViewtop));
        setupDrawer();
        setupClickListeners();
        // Runs last, so the dashboard is fully built before a deep link starts another screen on
        // top of it.
        handleIntentType();
    }

    private void setupDrawer() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's menu button to the drawer; syncState draws the icon for
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Kept in a field so the login entry can be relabelled later without looking it up in the
        // menu again.
        loginMenuItem = navigationView.getMenu().findItem(R.id.nav_login);
        // The drawer header is also routed to onClick. It matches no case there, so a tap on it
        // only runs the offline check.
        View headerLayout = navigationView.getHeaderView(0).findViewById(R.id.ll_header);
        headerLayout.setOnClickListener(this);
        Switch nightModeSwitch = (Switch) navigationView.getMenu().findItem(R.id.nav_day_night).getActionView();
        profileName = (TextView) headerLayout.findViewById(R.id.tv_profile);
        profileImage = (ImageView) headerLayout.findViewById(R.id.iv_profile);

        // The switch shows the stored night-mode preference, and each change is written straight
        // back to DayNightPreference.
        nightModeSwitch.setChecked(DayNightPreference.isNightModeEnabled(this));
        nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DayNightPreference.setNightMode(DashboardActivity.this, isChecked);
            }
        });
    }

    /**
     * Every view registered here has a matching case in onClick, so a new tile needs both a line
     * here and a case there.
     */
    private void setupClickListeners() {
        findViewById(R.id.ll_daily_updates_1).setOnClickListener(this);
        findViewById(R.id.ll_daily_updates_2).setOnClickListener(this);
        findViewById(R.id.ll_daily_updates_3).setOnClickListener(this);
        findViewById(R.id.ll_daily_updates_4).setOnClickListener(this);
        findViewById(R.id.ll_daily_updates_5).setOnClickListener(this);
        findViewById(R.id.ll_sec_conversation_1).setOnClickListener(this);
        findViewById(R.id.ll_sec_conversation_2).setOnClickListener(this);
        findViewById(R.id.ll_sec_grammar_1).setOnClickListener(this);
        findViewById(R.id.ll_sec_grammar_2).setOnClickListener(this);
        findViewById(R.id.ll_sec_grammar_3).setOnClickListener(this);
        findViewById(R.id.ll_sec_grammar_4).setOnClickListener(this);
        findViewById(R.id.ll_sec_tools_1).setOnClickListener(this);
        findViewById(R.id.ll_sec_tools_2).setOnClickListener(this);
        findViewById(R.id.ll_sec_tools_3).setOnClickListener(this);
        findViewById(R.id.ll_sec_tools_4).setOnClickListener(this);
        findViewById(R.id.ll_sec_tools_5).setOnClickListener(this);
        findViewById(R.id.sec_word_power_1).setOnClickListener(this);
        findViewById(R.id.sec_word_power_2).setOnClickListener(this);
        findViewById(R.id.sec_word_power_3).setOnClickListener(this);
        findViewById(R.id.ll_sec_grammar_task_1).setOnClickListener(this);
        findViewById(R.id.ll_sec_games_1).setOnClickListener(this);
        findViewById(R.id.ll_sec_games_2).setOnClickListener(this);
        findViewById(R.id.ll_sec_games_3).setOnClickListener(this);
        findViewById(R.id.ll_sec_games_4).setOnClickListener(this);
        findViewById(R.id.ll_sec_games_5).setOnClickListener(this);
        findViewById(R.id.ll_sec_games_6).setOnClickListener(this);
        findViewById(R.id.ll_sec_pronunciation_1).setOnClickListener(this);
        findViewById(R.id.ll_sec_pronunciation_2).setOnClickListener(this);
        findViewById(R.id.ll_sec_idioms_phrases_1).setOnClickListener(this);
        findViewById(R.id.ll_sec_idioms_phrases_2).setOnClickListener(this);
        findViewById(R.id.ll_sec_idioms_phrases_3).setOnClickListener(this);
        findViewById(R.id.ll_sec_idioms_phrases_4).setOnClickListener(this);
        findViewById(R.id.ll_sec_idioms_phrases_5).setOnClickListener(this);
        findViewById(R.id.ll_sec_idioms_phrases_6).setOnClickListener(this);
        findViewById(R.id.ll_sec_idioms_phrases_7).setOnClickListener(this);
        findViewById(R.id.ll_sec_idioms_phrases_8).setOnClickListener(this);
        findViewById(R.id.ll_sec_idioms_phrases_9).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the screen only when the drawer is already
        // closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu_main; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Share and rate are handled here, yet every item is still passed to super afterwards and
        // super's result is returned.
        switch (id) {
            case R.id.action_share:
                AppUtil.shareText("",this);
                break;
            case R.id.action_rateUs:
                AppUtil.rateApp(this);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each entry runs its action and then falls through to close the drawer; returning true
        // marks the item as handled.
        int id = item.getItemId();

        if (id == R.id.nav_more_apps) {
            AppUtil.openDeveloperPage(this);
        } else if (id == R.id.nav_rate_us) {
            AppUtil.rateApp(this);
        } else if (id == R.id.nav_privacy_policy) {
            AppUtil.openBrowser(this, null, null);
        } else if (id == R.id.nav_share) {
            AppUtil.shareText("",this);
        } else if (id == R.id.nav_share_whatsapp) {
            // Without storage permission, the permission is requested and nothing is shared; the
            // user must pick the entry again after granting it.
            if(StorageUtil.lacksStoragePermission(this)) {
                requestStoragePermissions();
            }
            else {
                AppUtil.shareBitmap(this, true, null,"Whatsapp");
            }
        } else if (id == R.id.nav_bookmark) {
            // The MCQ SDK is reached only when the application instance exists.
            if (AppApplication.getInstance() != null) {
                AppApplication.getInstance().initMcqSdk().openBookmarkActivity(this);
            }
        } else if (id == R.id.nav_leader_board) {
            AppUtil.openLeaderboard(this);
        } else if (id == R.id.nav_login) {
            // When the user comes back from the register page, onStart refreshes the header.
            AppApplication.getInstance().openRegisterPage(this);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onClick(View v) {
        // The offline toast is only a warning: the switch below still runs and opens the chosen
        // screen.
        if (!AppUtil.isNetworkConnected(this)) {
            AppUtil.showNoInternetToast(this);
        }
        // Each tile maps to one launcher helper with a fixed category or game id, then calls
        // trackEvent with a label.
        switch (v.getId()) {
            case R.id.ll_daily_updates_1:
                // 818 opens the conversation list for that category, the same screen and category
                // that a deep link with type 818 opens.
                openConversation(818);
                trackEvent("ONLINECONVERSATION");
                break;

            case R.id.ll_daily_updates_2:
                openDailyUpdate(8, getString(R.string.daily_vocab));
                trackEvent("Daily Vocab");
                break;

            case R.id.ll_daily_updates_3:
                openDailyUpdate(9, getString(R.string.quotes));
                trackEvent("Quotes");
                break;

            case R.id.ll_daily_updates_4:
                openDailyUpdate(839, getString(R.string.grammar_lession));
                trackEvent("Grammar Lesson");
                break;

            case R.id.ll_daily_updates_5:
                openDailyTest(228, "Daily Test", false, true);
                trackEvent("Daily Test");
                break;

            case R.id.ll_sec_conversation_1:
                startActivity(new Intent(this, CategoriesActivity.class));
                trackEvent("100 lessons");
                break;

            case R.id.ll_sec_conversation_2:
                openConversation(0);
                trackEvent("Conversation Category");
                break;

            case R.id.ll_sec_grammar_1:
                // Parent id 4 makes CategoryListActivity send "grammar_list" when its rows open
                // DescActivity.
                openCategory("Grammar Lessons", 4, "grammar", PhonemeData.menuIconIds[4],false);
                trackEvent("Grammar lessons");
                break;

            case R.id.ll_sec_grammar_2:
                // isTable true sends this section to GrammarActivity instead of
                // CategoryListActivity.
                openCategory("Grammar Rules", 1880, ContentManager.queryKey, PhonemeData.menuIconIds[12], true);
                trackEvent("Grammar Rules");
                break;

            case R.id.ll_sec_grammar_3:
                openCategory("Common Error", 1884, ContentManager.queryKey, PhonemeData.menuIconIds[13], true);
                trackEvent("Common Error");
                break;

            case R.id.ll_sec_grammar_4:
                openDailyTest(1878, "Quizzes", true, false);
                trackEvent("Quizzes");
                break;

            case R.id.ll_sec_tools_1:
                openTranslator();
                trackEvent("AllTranslatorActivity");
                break;

            case R.id.ll_sec_tools_2:
                startActivity(new Intent(this, DictionaryWordActivity.class));
                trackEvent("DictionaryActivity");
                break;

            case R.id.ll_sec_tools_3:
                startActivity(new Intent(this, PronunciationCheckActivity.class));
                trackEvent("check PronunciationActivity");
                break;

            case R.id.ll_sec_tools_4:
                startActivity(new Intent(this, TextToSpeechActivity.class));
                trackEvent("TextToSpeechActivity");
                break;

            case R.id.ll_sec_tools_5:
                startActivity(new Intent(this, GrammarCheckActivityAdv.class));
                trackEvent("GrammarCheckActivity");
                break;

            case R.id.sec_word_power_1:
                openDailyUpdate(1935, getString(R.string.vocab_builder));
                trackEvent("Vocab Builder");
                break;

            case R.id.sec_word_power_2:
                // Parent ids 302 and 303 make CategoryListActivity open a "data_list" level for
                // each tapped row instead of DescActivity.
                openCategory("1500 Most Common Words", 303, "list", PhonemeData.menuIconIds[3], false);
                trackEvent("1500 Most Common Words");
                break;

            case R.id.sec_word_power_3:
                openCategory("Top Noun and Adverbs", 305, "list", PhonemeData.menuIconIds[6],false);
                trackEvent("Top Noun and Adverbs");
                break;

            case R.id.ll_sec_grammar_task_1:
                openDailyTest(6, "Grammar Task", true, false);
                trackEvent("Grammar Task");
                break;

            case R.id.ll_sec_games_1:
                // openGame takes a local activity id, a display name and a server game id; the
                // deep link for type 1924 uses the same three values.
                openGame(1, "Word Game", 1924);
                trackEvent("Word Game");
                break;

            case R.id.ll_sec_games_2:
                openGame(3, "Sound Game", 1709);
                trackEvent("Sound Game");
                break;

            case R.id.ll_sec_games_3:
                openGame(4, "Monkey Game", 1714);
                trackEvent("Monkey Game");
                break;

            case R.id.ll_sec_games_4:
                openGame(5, "Cloud Game", 1913);
                trackEvent("Cloud Game");
                break;

            case R.id.ll_sec_games_5:
                openGame(2, "Jumbled Words", 1722);
                trackEvent("Jumble Game");
                break;

            case R.id.ll_sec_games_6:
                openGame(6, "Night Game", 1716);
                trackEvent("Night Game");
                break;

            case R.id.ll_sec_pronunciation_1:
                // This opens ConversationList with a title, while openConversation sends an empty
                // one.
                openConversationList(48, "Pronunciation Check");
                trackEvent("PRONUNCATIONCHECK");
                break;

            case R.id.ll_sec_pronunciation_2:
                openCategory("Pronunciation Lesson", 1912, ContentManager.queryKey, R.drawable.pronounciation_lesson, true);
                trackEvent("Pronunciation Lesson");
                break;

            case R.id.ll_sec_idioms_phrases_1:
                openConversationList(1, "Idioms");
                trackEvent("Idioms");
                break;

            case R.id.ll_sec_idioms_phrases_2:
                openCategory("Idioms & Phrases", 1942, ContentManager.queryKey, R.drawable.common_phrases, true);
                trackEvent("Daily Idioms & Phrases");
                break;

            case R.id.ll_sec_idioms_phrases_3:
                openConversationList(47, "Dictionary");
                trackEvent("CATEGORY_DICTIONAY");
                break;

            case R.id.ll_sec_idioms_phrases_4:
                openConversationList(44, "Proverbs");
                trackEvent("Proverbs");
                break;

            case R.id.ll_sec_idioms_phrases_5:
                openConversationList(45, "Phrasal Verbs");
                trackEvent("Phrasal Verbs");
                break;

            case R.id.ll_sec_idioms_phrases_6:
                // openConversation is openConversationList with an empty title.
                openConversation(46);
                trackEvent("Slang");
                break;

            case R.id.ll_sec_idioms_phrases_7:
                openConversation(2);
                trackEvent("IDIOMS_MCQ");
                break;

            case R.id.ll_sec_idioms_phrases_8:
                openConversation(3);
                trackEvent("PHRASES_MCQ");
                break;

            case R.id.ll_sec_idioms_phrases_9:
                openCategory("1000 Most Common Phrases", 302, "list", PhonemeData.menuIconIds[2],false);
                trackEvent("1000 Most Common Phrases");
                break;
        }
    }

    private void openTranslator() {
        startActivity(new Intent(this, AllTranslatorActivity.class));
    }

    /**
     * Daily feeds are opened by category id and a localized title, under the keys "cat_id" and
     * "title".
     */
    private void openDailyUpdate(int catId, String title) {
        Intent intent = new Intent(this, DailyUpdateActivity.class);
        intent.putExtra("cat_id", catId);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Only catId reaches AppUtil.openCategory; the title and both flags are not forwarded.
     */
    private void openDailyTest(int catId, String title, boolean isLess, boolean isMore) {
        AppUtil.openCategory(this,catId);
    }

    public void trackEvent(String event) {
    }

    /**
     * Deep-link entry point: a numeric "type" extra picks a section by the same ids the tiles use.
     * Types for list screens are built into intent and started at the end, while types handled by
     * a helper start their screen themselves and return early.
     */
    private void handleIntentType() {
        int type = 0;
        Intent intent = null;
        if (getIntent() != null && getIntent().getStringExtra("type") != null) {

            String typeExtra = getIntent().getStringExtra("type");

            // type must be numeric text: an empty value counts as 0, and any other non-number
            // makes Integer.parseInt throw NumberFormatException.
            type = AppUtil.isNullOrEmpty(typeExtra) ? 0 : Integer.parseInt(typeExtra);


            if (type == 0 && AppApplication.getInstance() != null) {
                AppUtil.isNullOrEmpty(getIntent().getStringExtra("data"));
            } else if (type == 818) {
                // For example, type "818" builds a ConversationList intent with cat_id 818 and no
                // title, which is started at the end.
                intent = new Intent(this, ConversationList.class);
                intent.putExtra("cat_id", 818);
            } else if (type == 8) {
                intent = new Intent(this, DailyUpdateActivity.class);
                intent.putExtra("cat_id", 8);
                intent.putExtra("title", getString(R.string.daily_vocab));
            } else if (type == 9) {
                intent = new Intent(this, DailyUpdateActivity.class);
                intent.putExtra("cat_id", 9);
                intent.putExtra("title", getString(R.string.quotes));
            } else if (type == 228) {
                openDailyTest(228, "Daily Test", false, true);
                return;
            } else if (type == 1935) {
                openDailyUpdate(1935, getString(R.string.vocab_builder));
                return;
            } else if (type == 6) {
                openDailyTest(6, "Grammar Task", true, false);
                return;
            } else if (type == 1924) {
                openGame(1, "Word Game", 1924);
                return;
            } else if (type == 1709) {
                openGame(3, "Sound Game", 1709);
                return;
            } else if (type == 1714) {
                openGame(4, "Monkey Game", 1714);
                return;
            } else if (type == 1913) {
                openGame(5, "Cloud Game", 1913);
                return;
            } else if (type == 1722) {
                openGame(2, "Jumbled Words", 1722);
                return;
            } else if (type == 1716) {
                openGame(6, "Night Game", 1716);
                return;
            } else if (type == 839) {
                openDailyUpdate(839, getString(R.string.grammar_lession));
                return;
            } else if (type == 1942) {
                openCategory("Idioms & Phrases", 1942, ContentManager.queryKey, R.drawable.common_phrases, true);
                return;
            } else {
                // Any other number relaunches DashboardActivity. That new intent carries no type
                // extra, so its own handleIntentType does nothing and no loop occurs.
                intent = new Intent(this, DashboardActivity.class);
            }
            // intent stays null only for type 0, and then nothing is started.
            if (intent != null)
                startActivity(intent);
        }
    }

    /**
     * The same id goes out as both cat_id and parent_id, so the opened list treats the section
     * itself as its parent. isTable chooses GrammarActivity over CategoryListActivity, and both
     * get the same extras.
     */
    private void openCategory(String title, int parentId, String query, int iconResId, boolean isTable) {
        Intent subMenus;
        if (isTable){
            subMenus = new Intent(this, GrammarActivity.class);
        } else {
            subMenus = new Intent(this, CategoryListActivity.class);
        }
        subMenus.putExtra("data", title);
        subMenus.putExtra("cat_id", parentId);
        subMenus.putExtra("query", query);
        subMenus.putExtra("_Click_Article", iconResId);
        subMenus.putExtra("parent_id", parentId);
        startActivity(subMenus);
    }

    /**
     * activity_id picks the local game and server_game_ids carries the server-side id; for
     * example, Sound Game is 3 and 1709.
     */
    private void openGame(int activityId, String gameName, int serverGameId) {
        Intent intent = new Intent(this, LevelsActivity.class);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("game_name", gameName);
        intent.putExtra("server_game_ids", serverGameId);
        startActivity(intent);
    }

    private void openConversation(int catId) {
        openConversationList(catId, "");
    }

    /**
     * Always sends parent_id 0 and puts the title under "Title", unlike openDailyUpdate, which
     * uses "title".
     */
    private void openConversationList(int catId, String title) {
        Intent intent = new Intent(this, ConversationList.class);
        intent.putExtra("cat_id", catId);
        intent.putExtra("parent_id", 0);
        intent.putExtra("Title", title);
        startActivity(intent);
    }

    /**
     * Asks for read and write external storage together with request code 200; the WhatsApp share
     * in the drawer calls this when permission is missing.
     */
    protected void requestStoragePermissions() {
        final String[] permissions = new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        requestPermissions(permissions, 200);

    }

    @Override
    protected void onVersionCheckDone() {
    }

    @Override
    protected void onStart() {
        // On first start this runs after onCreate, so loginMenuItem and the header views already
        // exist; it runs again on every return to this screen.
        super.onStart();
        updateProfileUi();
    }

    /**
     * Changes the header only for a registered user: the login item becomes Profile with its icon,
     * the name is set only when non-empty, and the user image is loaded. Nothing is reverted when
     * registration is incomplete or the login SDK is absent.
     */
    private void updateProfileUi() {
        if(AppApplication.getInstance().getLoginSdk() != null) {
            isRegComplete = AppApplication.getInstance().getLoginSdk().isRegComplete();
            if (isRegComplete) {
                if(loginMenuItem != null) {
                    loginMenuItem.setTitle("Profile");
                    loginMenuItem.setIcon(R.drawable.profile);
                    String userName = AppApplication.getInstance().getLoginSdk().getUserName();
                    if(!AppUtil.isNullOrEmpty(userName))
                        profileName.setText(userName);
                    LoginUtil.loadUserImage(AppApplication.getInstance().getLoginSdk().getUserImage(), profileImage);
                }
            }
        }
    }
}
