/*
 * Central configuration holder and screen launcher for the MCQ features, kept as a shared instance
 * that the constructor itself registers. A host calls the chained setters for theme, ads, login,
 * activity classes, config and listeners, then calls build, which creates the database helper. The
 * launch methods wrap category, test or result data into property extras and start activities with
 * FLAG_ACTIVITY_NEW_TASK, so a non-Activity context can start them. The database helper, database
 * util, config manager, test handler and Picasso are each created on first request and reused
 * afterwards. Login support switches on once a login detail or a login callback is set.
 */
package com.landelio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import com.midanix.AdsSDK;
import com.config.config.ConfigManager;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.ConfigHandler;
import com.landelio.listeners.MCQLoginCallback;
import com.landelio.listeners.MCQRatingListener;
import com.landelio.util.MCQClassUtil;
import com.landelio.util.MCQCustomData;
import com.landelio.util.MCQNetworkApi;
import com.landelio.util.MCQPreferences;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbHelper;
import com.landelio.util.database.MCQDbUtil;
import com.squareup.picasso.Picasso;

public class MCQSdk {

    /**
     * Assigned both by getInstance and by every direct constructor call, so the most recently
     * constructed MCQSdk becomes the shared one.
     */
    private static MCQSdk _instance;
    private MCQTheme mcqTheme;
    private AdsSDK adsSDK;
    private LoginDetail loginDetail;
    /**
     * These are the target classes for the bug-report, result and browser intents. The constructor
     * fills the first two with defaults from MCQClassUtil, and the setters can replace any of
     * them.
     */
    private Class<?> bugReportClass, resultActivity, browserActivity;
    private Picasso picasso;
    private MCQDbHelper dbHelper;
    private MCQLoginCallback loginCallback;
    private MCQDbUtil mcqDatabaseUtil;
    /**
     * disableLoginSupport starts true. Only setLoginDetail and setLoginCallback set it to false.
     */
    private boolean disableLoginSupport = true, isEnableDebugMode = false, isMixContentInSingleCategory = false;
    private ConfigManager configManager;
    private MCQCustomData mcqCustomData;
    private ConfigHandler configHandler;
    private boolean isForChild = false;
    private SparseArray<String> updatedCategoryNames;
    private MCQRatingListener ratingListener;
    private boolean isBookmarkViewVisible = false;
    private boolean isAdsEnabled = true;
    private MCQTestHandler mcqTestHandler;

    public MCQSdk() {
        // Registering here means a host that calls new MCQSdk() directly still gets that same
        // object back from getInstance.
        _instance = this;
        bugReportClass = MCQClassUtil.getBugReportActivity();
        resultActivity = MCQClassUtil.getResultActivity();
    }

    public boolean isAdsEnabled() {
        return isAdsEnabled;
    }

    public MCQSdk setAdsEnabled(boolean adsEnabled) {
        isAdsEnabled = adsEnabled;
        return this;
    }

    /**
     * Creates an instance only when none exists. Otherwise it returns the last registered one.
     */
    public static MCQSdk getInstance() {
        if (_instance == null) {
            _instance = new MCQSdk();
        }
        return _instance;
    }

    public boolean isMixContentInSingleCategory() {
        return isMixContentInSingleCategory;
    }

    public void setMixContentInSingleCategory(boolean mixContentInSingleCategory) {
        isMixContentInSingleCategory = mixContentInSingleCategory;
    }

    public boolean isBookmarkViewVisible() {
        return isBookmarkViewVisible;
    }

    public MCQSdk setBookmarkViewVisible(boolean bookmarkViewVisible) {
        isBookmarkViewVisible = bookmarkViewVisible;
        return this;
    }

    public boolean isViewsCountEnabled() {
        // Returns false when no config manager can be obtained. Calling getConfigManager here may
        // create one and notify the config handler as a side effect.
        return getConfigManager() != null && getConfigManager().isEnableStatistics();
    }

    public boolean isEnableDebugMode() {
        return isEnableDebugMode;
    }

    public MCQSdk setDebugMode(Boolean enableDebugMode) {
        // The Boolean is unboxed here, so passing null throws NullPointerException.
        isEnableDebugMode = enableDebugMode;
        return this;
    }

    public boolean isDisableLoginSupport() {
        return disableLoginSupport;
    }

    public MCQSdk disableLoginSupport() {
        disableLoginSupport = true;
        return this;
    }

    /**
     * The context is used only on the first call. After that the cached util is returned whatever
     * context is passed.
     */
    public MCQDbUtil getMCQDatabaseUtil(Context context) {
        if (mcqDatabaseUtil == null) {
            mcqDatabaseUtil = MCQDbUtil.getInstance(context);
        }
        return mcqDatabaseUtil;
    }

    public MCQTheme getMcqTheme() {
        return mcqTheme;
    }

    public MCQSdk setMcqTheme(MCQTheme mcqTheme) {
        this.mcqTheme = mcqTheme;
        return this;
    }

    public boolean isForChild() {
        return isForChild;
    }

    public void setForChild(boolean forChild) {
        isForChild = forChild;
    }

    /*
     * Open mock category test
     * */
    public void openMockCategory(Context context, MCQCategoryProperty property) {
        // The category type is mapped to a design code, and that code selects the activity class,
        // so different category types open different screens. A null property does nothing.
        if (property != null) {
            int design = MCQClassUtil.getMCQDesignType(property.getType());
            Intent intent = new Intent(context, MCQClassUtil.getScreenDesign(design));
            intent.putExtra("cat_property", property);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openMockPlayActivity(Context context, MCQCategoryProperty property) {
        if (property != null) {
            // Unlike openMockCategory, this always targets the play-option activity, whatever the
            // category type.
            Intent intent = new Intent(context, MCQClassUtil.getMCQPlayOptionActivity());
            intent.putExtra("cat_property", property);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /*
     * Open mock test
     * */
    public void openMockTest(Context context, MCQTestProperty property) {
        // Fills in the activity classes and display flags on the mock bean before it is placed in
        // the intent. A null property skips the defaults but still launches the test activity.
        setMockDefaultProperty(property);
        Intent intent = new Intent(context, MCQClassUtil.getTestActivity());
        intent.putExtra("test_property", property);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openMockTest(Context context, MCQMockHomeBean homeBean, MCQCategoryProperty property) {
        // The category's own query is used, so property must be non-null; getQuery is called
        // before any check.
        openMockTest(context, homeBean, property, property.getQuery(), false, false);
    }

    public void openMockTest(Context context, MCQMockHomeBean homeBean, MCQCategoryProperty property, boolean isResult, boolean isPlay) {
        openMockTest(context, homeBean, property, property.getQuery(), isResult, isPlay);
    }

    public void openMockTest(Context context, MCQMockHomeBean homeBean, MCQCategoryProperty property, boolean isResult) {
        openMockTest(context, homeBean, property, property.getQuery(), isResult, false);
    }

    /**
     * Builds the test property from the home bean's id, title, time and cache flag. The category
     * property is derived from the given property, its category id and the query. A null home bean
     * launches nothing.
     */
    private void openMockTest(Context context, MCQMockHomeBean homeBean, MCQCategoryProperty property, String query, boolean isResult, boolean isPlay) {
        if (homeBean != null) {
            openMockTest(context, new MCQTestProperty().setTestId(homeBean.getId())
                    .setTestTitle(homeBean.getTitle())
                    .setMockBean(homeBean)
                    .setResult(isResult)
                    .setTime(homeBean.getTestTime())
                    .setPlay(isPlay)
                    .setFetchFromCache(homeBean.isFetchFromCache())
                    .setCategoryProperty(MCQUtil.getCatProperty(property, property.getCatId(),
                            query)));
        }
    }

    public void openMockTest(Context context, MCQCategoryProperty property, int testId, String title, int time, int queCount, boolean isResult, int numberOfQue, int catId, String query) {
        // The mock bean is built from the raw arguments before validation. It is used only if the
        // inputs pass.
        MCQMockHomeBean homeBean = MCQUtil.getMockHomeBean(title, testId, time, queCount);
        // Context, property and title must be non-null. validate(queCount) binds to the Integer...
        // overload because it is more specific than Object..., so a count of 0 fails as well; for
        // example, queCount 0 shows the error toast instead of launching.
        if (validate(context, property, title) && validate(queCount)) {
            // Unlike the home-bean path, this path sets numberOfQue. It does not set the play or
            // fetch-from-cache flags.
            openMockTest(context, new MCQTestProperty().setTestId(homeBean.getId())
                    .setTestTitle(homeBean.getTitle())
                    .setMockBean(homeBean)
                    .setResult(isResult)
                    .setTime(time)
                    .setNumberOfQue(numberOfQue)
                    .setCategoryProperty(MCQUtil.getCatProperty(property, catId, query)));
        } else {
            MCQUtil.showToastCentre(context, "Error: MCQ-001 Invalid Input Params");
        }
    }

    /**
     * Whenever a mock bean is present, getCategoryProperty must be non-null, because see-answer is
     * copied from it.
     */
    private void setMockDefaultProperty(MCQTestProperty property) {
        if (property != null) {
            if (property.getMockBean() != null) {
                property.getMockBean().setResultActivity(resultActivity);
                property.getMockBean().setBugReportActivity(bugReportClass);
                property.getMockBean().setSeeAnswer(property.getCategoryProperty().isSeeAnswer());
                try {
                    // Negative times are clamped, so -5 becomes 0. If reading the time throws, the
                    // time is also set to 0.
                    if (property.getMockBean().getTestTime() <= 0) {
                        property.getMockBean().setTestTime(0);
                    }
                } catch (Exception e) {
                    property.getMockBean().setTestTime(0);
                }
                // These two flags are always overwritten: rough option off and pause on, whatever
                // the bean carried.
                property.getMockBean().setRoughOption(false);
                property.getMockBean().setPauseOption(true);
            }
        }
    }

    public AdsSDK getAdsSDK() {
        return adsSDK;
    }

    public LoginDetail getLoginDetails() {
        return loginDetail;
    }

    public MCQSdk setLoginDetail(LoginDetail loginDetail) {
        // Supplying login details is what switches login support on.
        this.disableLoginSupport = false;
        this.loginDetail = loginDetail;
        return this;
    }

    /**
     * Cached after the first non-null Picasso.get() result. If Picasso.get() fails or gives null, an Exception is
     * thrown, so callers must catch it.
     */
    public Picasso getPicasso() throws Exception {
        // A failed Picasso.get() is only logged here. The null check below turns it into the
        // thrown Exception, and the next call tries again.
        if (picasso == null) {
            try {
                picasso = Picasso.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (picasso == null) {
            throw new Exception("");
        } else {
            return picasso;
        }
    }

    public void openBugReportActivity(Context context, String question, int questionId) {
        try {
            // questionId is sent as a String extra. Any exception during the launch is logged and
            // swallowed, so the caller gets no error.
            Intent intent = new Intent(context, bugReportClass);
            intent.putExtra("question", question);
            intent.putExtra("question_id", String.valueOf(questionId));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openResultActivity(Context context, Intent intent) {
        // Only the extras of the passed intent are copied. Its component and flags are not carried
        // over.
        Intent resultIntent = new Intent(context, resultActivity);
        resultIntent.putExtras(intent);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(resultIntent);

    }


    public void openBookmarkActivity(Context context) {
        Intent intent = new Intent(context, MCQClassUtil.getBookmarkActivity());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public void openResultActivity(Context context, MCQCategoryProperty property, int testId, int categoryId, boolean isGlobal) {
        // isGlobal marks the result as global. The category property comes from the two-argument
        // getCatProperty, which takes no query.
        MCQTestProperty testProperty = new MCQTestProperty()
                .setTestId(testId)
                .setGlobalResult(isGlobal)
                .setCategoryProperty(MCQUtil.getCatProperty(property, categoryId));
        openResultActivity(context, testProperty);
    }

    public void openResultActivity(Context context, MCQTestProperty property) {
        // The Intent here is only a carrier for the result_property extra. The overload above
        // re-targets it at resultActivity.
        Intent intent = new Intent();
        intent.putExtra("result_property", property);
        openResultActivity(context, intent);
    }

    public void openResultActivity(Context context, MCQMockHomeBean homeBean, MCQCategoryProperty categoryProperty, int testId, int categoryId, String title, String query) {
        // The overloads build an MCQTestProperty and funnel into the same result launch. This one
        // also attaches the mock bean, the title and a query-specific category property.
        MCQTestProperty testProperty = new MCQTestProperty()
                .setMockBean(homeBean)
                .setTestTitle(title)
                .setTestId(testId)
                .setCategoryProperty(MCQUtil.getCatProperty(categoryProperty, categoryId, query));
        openResultActivity(context, testProperty);
    }

    public MCQSdk setBugReportClass(Class<?> bugReportClass) {
        this.bugReportClass = bugReportClass;
        return this;
    }


    public MCQSdk setResultActivityClass(Class<?> resultActivity) {
        this.resultActivity = resultActivity;
        return this;
    }


    public Class<?> getBugReportClass() {
        return this.bugReportClass;
    }

    public Class<?> getResultActivity() {
        return resultActivity;
    }

    public Class<?> getBrowserActivity() {
        return browserActivity;
    }

    public MCQSdk setBrowserActivity(Class<?> browserActivity) {
        this.browserActivity = browserActivity;
        return this;
    }

    public MCQSdk setAdsSDK(AdsSDK adsSDK) {
        this.adsSDK = adsSDK;
        return this;
    }

    public MCQSdk setLoginCallback(MCQLoginCallback loginCallback) {
        this.disableLoginSupport = false;
        this.loginCallback = loginCallback;
        return this;
    }

    public MCQLoginCallback getLoginCallback() {
        return loginCallback;
    }

    public MCQSdk build(Context context) {
        // Creates or reuses the database helper. Once one exists, later calls keep it, so passing
        // a different context has no effect.
        this.dbHelper = getDBObject(context);
        return this;
    }

    public MCQSdk setDBProperties(Context context, String dbName, int version) {
        // Saves the name and version under DB_NAME and DB_VERSION. With a null context nothing is
        // stored, yet the instance is still returned for chaining.
        if (context != null) {
            MCQPreferences.setString(context, "DB_NAME", dbName);
            MCQPreferences.setInt(context, "DB_VERSION", version);
        }
        return this;
    }

    public MCQDbHelper getDBObject(Context context) {
        if (dbHelper == null) {
            dbHelper = MCQDbHelper.getInstance(context);
        }
        return dbHelper;
    }

    /**
     * Returns false at the first null argument. A call with no arguments returns true.
     */
    private boolean validate(Object... objects) {
        boolean flag = true;
        for (Object o : objects) {
            if (o == null) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    private boolean validate(Integer... objects) {
        boolean flag = true;
        for (Object o : objects) {
            // Both null and 0 count as invalid. For example, validate(5) is true, while
            // validate(0) and validate((Integer) null) are false.
            if (o == null || (int) o == 0) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    public MCQSdk setConfigManager(ConfigManager configManager) {
        this.configManager = configManager;
        return this;
    }

    public ConfigManager getConfigManager() {
        // Falls back to ConfigManager.getInstance() only when none was set. The handler's
        // onReInitializeConfigManager runs only on this fallback, never when setConfigManager
        // supplied the manager.
        if (configManager == null) {
            configManager = ConfigManager.getInstance();
            if (getConfigHandler() != null) {
                getConfigHandler().onReInitializeConfigManager();
            }
        }
        return configManager;
    }

    private ConfigHandler getConfigHandler() {
        return configHandler;
    }

    public SparseArray<String> getUpdatedCategoryNames() {
        return updatedCategoryNames;
    }

    public MCQSdk setUpdatedCategoryNames(SparseArray<String> updatedCategoryNames) {
        this.updatedCategoryNames = updatedCategoryNames;
        return this;
    }

    public boolean isDayMode() {
        return MCQUtil.isDayMode();
    }

    public MCQSdk setConfigHandler(ConfigHandler configHandler) {
        this.configHandler = configHandler;
        return this;
    }

    public void setUserRating(RelativeLayout view) {
        // Without a rating listener the view is ignored.
        if (ratingListener != null) {
            ratingListener.setRatingView(view);
        }
    }

    public MCQSdk setRatingListener(MCQRatingListener ratingListener) {
        this.ratingListener = ratingListener;
        return this;
    }

    public void openLeaderBoard(Activity activity) {
        openLeaderBoard(activity, true);
    }

    /**
     * If MCQNetworkApi reports valid login details and the stored login is complete, the
     * leaderboard opens directly. Otherwise, when the popup is allowed, the login page is shown. A
     * successful login retries once with the popup disabled, so a second failure cannot reopen the
     * login page.
     */
    public void openLeaderBoard(final Activity activity, boolean isLoginPopUpVisible) {
        if (MCQNetworkApi.isValidLoginDetails() && (MCQSdk.getInstance().getLoginDetails().isLoginComplete())) {
            MCQClassUtil.openMockLeaderBoard(activity);
        } else {
            if (isLoginPopUpVisible) {
                MCQUtil.openLoginPage(activity, new MCQLoginCallback.LoginSuccessful() {
                    @Override
                    public void onLoginSuccessful(boolean isSuccessful) {
                        if (isSuccessful) {
                            if (activity != null) {
                                openLeaderBoard(activity, false);
                            }
                        }
                    }
                });
            }
        }
    }

    public MCQSdk setPrivacyPolicyUrl(Context context, String url) {
        // The URL is stored under the privacy_policy preference key. The static getter below reads
        // through MCQUtil rather than this instance.
        MCQPreferences.setString(context, "privacy_policy", url);
        return this;
    }

    public static String getPrivacyPolicyUrl(Context context){
      return MCQUtil.getPrivacyPolicyUrl(context);
    }

    public MCQTestHandler getMcqTestHandler(Context context) {
        // The first call's context is passed to the handler's constructor. Later non-null contexts
        // only replace the handler's working context, while a null context keeps the previous one.
        if (mcqTestHandler == null) {
            mcqTestHandler = new MCQTestHandler(context);
        }
        if(context != null){
            mcqTestHandler.setContext(context);
        }
        return mcqTestHandler;
    }
}
