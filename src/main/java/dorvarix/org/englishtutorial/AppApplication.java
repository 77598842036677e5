/*
 * Android application class that acts as a process-wide holder for lazily built helpers, SDK
 * clients and API services. onCreate stores the instance in a static field and then sets up
 * content, text-to-speech, push notifications and a one-time preference migration. initApp is
 * called separately and loads remote config, builds the MCQ SDK and creates the dictionary API
 * client. Most getters build their object on the first call and cache it in a field. Login state
 * flows from LoginSdk into the MCQ SDK through syncLoginDetail, both when the MCQ SDK asks for it
 * and after a login that the MCQ SDK started.
 */
package dorvarix.org.englishtutorial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.midanix.AdsSDK;
import com.norlevan.AppsFeature;
import com.norlevan.interfaces.RemoteCallback;
import com.norlevan.interfaces.VersionCallback;
import com.config.config.ConfigManager;
import com.config.config.RetrofitGenerator;
import com.config.util.ConfigUtil;
import com.config.util.CryptoUtil;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.helper.BaseApplication;
import com.login.LoginSdk;
import com.login.util.OnLoginCallback;
import com.landelio.LoginDetail;
import com.landelio.MCQDesign;
import com.landelio.MCQSdk;
import com.landelio.MCQTestHandler;
import com.landelio.MCQTheme;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.listeners.MCQLoginCallback;
import com.landelio.util.MCQClassUtil;
import com.onesignal.OneSignal;

import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.Utility.PreferenceHelper;
import dorvarix.org.englishtutorial.Utility.TtsHelper;
import dorvarix.org.englishtutorial.api.EnglishApiService;
import dorvarix.org.englishtutorial.tts.TextToSpeechHelper;
import dorvarix.org.englishtutorial.onesignal.NotificationCallback;
import dorvarix.org.englishtutorial.onesignal.NotificationHandler;

public class AppApplication extends BaseApplication {

    /**
     * Assigned in onCreate right after super.onCreate, so getInstance returns null before the
     * application has been created.
     */
    private static AppApplication appInstance;
    private Gson gson;
    private ContentManager appHelper;
    private EnglishApiService apiService;
    private EnglishApiService tisaneApiService;
    private EnglishApiService translateApiService;
    private ConfigManager configManager;
    /**
     * Set only as the last step of initApp, so an exception earlier in that body leaves it false
     * and the next call runs the whole setup again.
     */
    private boolean initialized = false;
    private TextToSpeechHelper textToSpeechHelper;
    private TtsHelper ttsHelper;
    private AdsSDK adsSdk;
    private MCQTestHandler mcqTestHandler;
    private AppsFeature appsFeature;
    private MCQSdk mcqSdk;
    /**
     * Stays null until getLoginSdk or initLoginSdk builds it.
     */
    private LoginSdk loginSdk = null;

    public TextToSpeechHelper getTextToSpeechHelper() {
        if (textToSpeechHelper == null)
            textToSpeechHelper = new TextToSpeechHelper(this, " ", true);
        return textToSpeechHelper;
    }

    public TtsHelper getTtsHelper() {
        if (ttsHelper == null)
            ttsHelper = TtsHelper.getInstance(getApplicationContext());
        return ttsHelper;
    }

    /**
     * Callers that run before onCreate get null here.
     */
    public static AppApplication getInstance() {
        return appInstance;
    }

    public Gson getGson() {
        if (gson == null)
            gson = new Gson();
        return gson;
    }

    public ContentManager getAppHelper() {
        if (appHelper == null)
            appHelper = ContentManager.getInstance(this);
        return appHelper;
    }

    public MCQTestHandler getMcqTestHandler() {
        // Passes the static appInstance, so this depends on onCreate having already run.
        if (mcqTestHandler == null)
            mcqTestHandler = new MCQTestHandler(appInstance);
        return mcqTestHandler;
    }

    public ConfigManager getConfigManager() {
        if (configManager == null) {
            // The security code and encrypted UUID are read only on this first build; later calls
            // return the cached manager unchanged.
            configManager = ConfigManager.getInstance(this,
                    ConfigUtil.getSecurityCode(this), CryptoUtil.getUuidEncrypt(this), false);
            configManager.setSecurityCodeEnc(true);
        }
        return configManager;
    }

    public void initApp() {
        if (!initialized) {
            // The manager is built before loadRemoteConfig, which dereferences the configManager
            // field directly.
            configManager = getConfigManager();
            loadRemoteConfig();

            // When remote config arrives, the refreshed encrypted UUID replaces the security code,
            // and loading is retried if the first attempt skipped or did not finish.
            CryptoUtil.initRemoteConfig(appInstance, new CryptoUtil.onRemoteConfigLoad() {
                @Override
                public void onRemoteConfigLoad() {
                    if (configManager != null) {
                        configManager.setSecurityCodeEnc(CryptoUtil.getUuidEncrypt(appInstance));
                        if (!configManager.isConfigLoaded())
                            loadRemoteConfig();
                    }
                }
            });
            // Builds the MCQ SDK before its test handler, then creates the dictionary API client.
            mcqSdk = initMcqSdk();
            mcqTestHandler = getMcqTestHandler();
            initApiService();
            initialized = true;
        }
    }

    /**
     * Only the first call builds and configures the SDK; later calls return the cached one without
     * reapplying theme, ads or login callback.
     */
    public MCQSdk initMcqSdk() {
        if (mcqSdk == null) {
            mcqSdk = MCQSdk.getInstance()
                    .setBookmarkViewVisible(true)
                    .setAdsSDK(AdsSDK.getInstance())
                    .setDebugMode(false)
                    .setMcqTheme(new MCQTheme().setDesign(MCQDesign.MOCK_ENGLISH_VOCUB))
                    .setConfigManager(ConfigManager.getInstance())
                    .setLoginCallback(new MCQLoginCallback() {

                        // Pushes the current login detail into the SDK as a side effect and
                        // reports true only when registration is complete.
                        @Override
                        public boolean onLoginStatus() {
                            // Handle onLoginStatus event
                            return syncLoginDetail();
                        }

                        @Override
                        public void openLoginWindow(Context context, LoginSuccessful successful) {
                            // Handle openLoginWindow event
                            openLoginForMcq(context, successful);
                        }
                    });

            // setLoginDetail calls initMcqSdk() again. That is safe only because mcqSdk is
            // already assigned above, so the nested call returns it instead of building a second
            // instance.
            syncLoginDetail();
        }
        return mcqSdk;
    }

    /**
     * Returns false and leaves any earlier login detail in place when LoginSdk is missing or
     * registration is not complete. On success it copies the user's id, name, image and email into
     * the MCQ SDK.
     */
    private boolean syncLoginDetail() {
        boolean isLoggedIn = false;
        if (getLoginSdk() != null && getLoginSdk().isRegComplete()) {
            String iconPath = resolveImageUrl(getLoginSdk().getUserImage());
            setLoginDetail(appInstance, true,
                    getLoginSdk().getUserId(), getLoginSdk().getUserName(),
                    iconPath, getLoginSdk().getEmailId());
            isLoggedIn = true;
        }
        return isLoggedIn;
    }

    private String resolveImageUrl(String imagePath) {
        // Leave as-is for absolute URLs or file: paths; otherwise treat as relative
        if (imagePath != null &&
                !imagePath.startsWith("http") &&
                !imagePath.startsWith("file:")) {
            return AppUtil.getImageBaseUrl() + imagePath;
        }
        return imagePath;
    }

    /**
     * Calls initMcqSdk() instead of reading the field, so the SDK is built first if initApp has
     * not run yet.
     */
    public void setLoginDetail(Context context, boolean loginComplete, String userId, String userName, String icon, String email) {
        // Pass the login details to the MCQ SDK
        LoginDetail loginDetail = LoginDetail.getInstance(context)
                .setLoginComplete(loginComplete)
                .setUserId(userId)
                .setUserName(userName) // Provide the user name.
                .setUserImage(icon) // Provide the user image.
                .setEmailId(email); // Provide the user email Id.

        initMcqSdk().setLoginDetail(loginDetail);
    }

    /**
     * The callback set here replaces whatever callback LoginSdk held before. If LoginSdk is null,
     * nothing opens and the successful callback is never invoked.
     */
    public void openLoginForMcq(Context context, final MCQLoginCallback.LoginSuccessful successful) {
        // Handle openLoginWindow event
        if (getLoginSdk() != null) { // Essential to handle null check to avoid null pointer exception
            // One-shot: the MCQ SDK hears the result of this login and retries what asked for it.
            getLoginSdk().setLoginCallback(new OnLoginCallback() {
                @Override
                public void onLoginSuccess() {
                    // Success reports the result of syncLoginDetail, so a login that leaves
                    // registration incomplete is still reported as false.
                    successful.onLoginSuccessful(syncLoginDetail());
                }

                @Override
                public void onLoginFailure(Exception e) {
                    successful.onLoginSuccessful(false);
                }
            });
            // Passing false opens the login screen, and passing true (as in openRegisterPage)
            // opens the register screen.
            getLoginSdk().openLoginPage(context, false);  //launch login Screen
        }
    }

    public void openRegisterPage(Context context) {
        if (getLoginSdk() != null) { // Essential to handle null check to avoid null pointer exception
            getLoginSdk().openLoginPage(context, true);  //launch register Screen
        }
    }

    public void openCategory(MCQCategoryProperty property, Activity activity) {
        // Opens the given category in the MCQ section.
        // If the activity is null, this method will not execute.
        if (null != activity) {
            // The target screen comes from the same MCQ design that initMcqSdk sets on the theme.
            Intent intent = new Intent(activity, MCQClassUtil.getScreenDesign(MCQDesign.MOCK_ENGLISH_VOCUB));
            // The caller's property object is modified before it is attached to the intent under
            // the "cat_property" key.
            property.setUseImageResId(true);
            intent.putExtra("cat_property", property);
            activity.startActivity(intent);
        }
    }


    /**
     * Remote config is requested first, then the ads SDK is built, and the login SDK comes last
     * because it takes the config manager.
     */
    public void initServices() {
        loadRemoteConfig();
        initAdsSdk();
        initLoginSdk();
    }

    /**
     * Nothing is requested when the encrypted UUID is empty or the config is already loaded.
     * Because getConfigManager runs in the condition before loadConfig, the configManager field is
     * set by the time it is used.
     */
    public void loadRemoteConfig() {
        String uuid = CryptoUtil.getUuidEncrypt(this);
        if (!TextUtils.isEmpty(uuid) && !getConfigManager().isConfigLoaded()) {
            configManager.loadConfig();
        }
    }

    public LoginSdk getLoginSdk() {
        if (loginSdk == null)
            initLoginSdk();
        return loginSdk;
    }

    /**
     * The application-level callback ignores both results. openLoginForMcq installs its own
     * callback when it needs the outcome.
     */
    private void initLoginSdk() {
        if (loginSdk == null) {
            loginSdk = LoginSdk.getInstance(this, getConfigManager())
                    .setEnableFeatures(true, true) //Enable Login or Register
                    .setLoginCallbackSingleton(new OnLoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                        }

                        @Override
                        public void onLoginFailure(Exception e) {
                        }
                    });
            loginSdk.setUserImageUrl(AppUtil.getImageBaseUrl());
        }
    }

    /**
     * The migration runs once per install, keyed by the "handleMCQDataMoveInLib" flag. It resets
     * the two stored list flags to false and then sets the marker so later launches skip it.
     */
    private void handleDataMigration(){
        if(!PreferenceHelper.isFlagEnabled(appInstance,
                "handleMCQDataMoveInLib")){
            PreferenceHelper.storeFlag(appInstance,
                    "mock_test_list", false);
            PreferenceHelper.storeFlag(appInstance,
                    "article_list", false);
            PreferenceHelper.setFlag(appInstance,
                    "handleMCQDataMoveInLib", true);
        }
    }

    @Override
    public void onCreate() {
        // appInstance is set immediately after super.onCreate so that helpers built next, and
        // anything calling getInstance, can see it.
        super.onCreate();
        appInstance = this;
        appHelper = getAppHelper();
        // Initialises the content helper before the speech helpers and notifications are started.
        appHelper.init(true);
        textToSpeechHelper = getTextToSpeechHelper();
        ttsHelper = getTtsHelper();
        // Subscribes this device to a fixed Firebase messaging topic on every launch.
        FirebaseMessaging.getInstance().subscribeToTopic("3.4");
        initNotifications();
        handleDataMigration();
    }

    private void initApiService() {
        // This reuses an existing client if createApiService was already called.
        apiService = createApiService();
    }

    public void initAdsSdk() {
        if (adsSdk == null) {
            // The page count of 4 is passed to both setters the SDK exposes.
            adsSdk = new AdsSDK(this, false, getPackageName());
            adsSdk.setPageCount(4);
            adsSdk.setPAGE_COUNT_SHOW_ADS(4);
        }
    }

    /**
     * Builds the ads SDK on demand, so callers never receive null from this getter.
     */
    public AdsSDK getAdsSdk() {
        initAdsSdk();
        return adsSdk;
    }

    /**
     * The dictionary host is read from preferences only when the client is first built. A later
     * change to that preference does not affect the cached client.
     */
    public EnglishApiService createApiService() {
        if (apiService == null) {
            String host = PreferenceHelper.getDictionaryUrl(this);
            apiService = RetrofitGenerator.getClient(host,
                            ConfigUtil.getSecurityCode(this), CryptoUtil.getUuidEncrypt(this), false)
                    .create(EnglishApiService.class);
        }
        return apiService;
    }

    /**
     * Same caching as createApiService, but the host comes from the parse URL preference.
     */
    public EnglishApiService createTisaneApiService() {
        if (tisaneApiService == null) {
            String host = PreferenceHelper.getParseUrl(this);
            tisaneApiService = RetrofitGenerator.getClient(host,
                            ConfigUtil.getSecurityCode(this), CryptoUtil.getUuidEncrypt(this), false)
                    .create(EnglishApiService.class);
        }
        return tisaneApiService;
    }

    /**
     * Returns null while the config has no host alias map or no "host_word_translate" entry.
     * Because the field stays null in that case, each later call tries again. The security values
     * come from the given context, not from this application.
     */
    public EnglishApiService getTranslateApiService(Context context) {
        if (translateApiService == null  && getConfigManager() != null) {
            ConfigManager config = getConfigManager();
            if (config.getHostAlias() != null) {
                String host = config.getHostAlias().get("host_word_translate");
                if (host != null) {
                    translateApiService = RetrofitGenerator
                            .getClient(host, ConfigUtil.getSecurityCode(context),
                                    CryptoUtil.getUuidEncrypt(context), false)
                            .create(EnglishApiService.class);
                }
            }
        }
        return translateApiService;
    }

    private void initNotifications() {
        // OneSignal routes opened notifications to NotificationHandler and received ones to
        // NotificationCallback. Notifications arriving while the app is in the foreground are
        // shown as system notifications.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationHandler())
                .setNotificationReceivedHandler(new NotificationCallback())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .filterOtherGCMReceivers(true)
                .init();
    }

    /**
     * Only the activity passed on the first call gets its version and remote callbacks registered.
     * Activities passed later are ignored once appsFeature exists. The remote callback is keyed by
     * the activity's hashCode.
     */
    public void initAppsFeature(Activity activity) {
        if (appsFeature == null) {
            appsFeature = AppsFeature.getInstance(activity, 25);
            if (activity instanceof VersionCallback)
                appsFeature.addVersionCallback((VersionCallback) activity);
            if (activity instanceof RemoteCallback)
                appsFeature.addRemoteCallback(activity.hashCode(), (RemoteCallback) activity);
            appsFeature.init();
        }
    }


    /**
     * Builds the feature through the given activity if needed, so the first caller decides which
     * callbacks are registered.
     */
    public AppsFeature getAppsFeature(Activity activity) {
        if (appsFeature == null)
            initAppsFeature(activity);
        return appsFeature;
    }

    /**
     * Unlike getAppsFeature, this never creates the feature and returns null until it has been
     * initialised.
     */
    public AppsFeature peekAppsFeature() {
        return appsFeature;
    }

    public void releaseResources() {

    }
}
