package com.landelio.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.config.config.ConfigManager;
import com.landelio.MCQSdk;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.listeners.MCQLoginCallback;

public class MCQUtil {

    /**
     * Host alias of the MCQ server in the app's config.
     */
    public static final String MCQ_HOST = "mcq_host";

    /**
     * A copy of property (a new one when it is null) for catId and query.
     */
    public static MCQCategoryProperty getCatProperty(MCQCategoryProperty property, int catId, String query) {
        MCQCategoryProperty copy = property == null ? new MCQCategoryProperty()
                : ConfigManager.getGson().fromJson(ConfigManager.getGson().toJson(property), MCQCategoryProperty.class);
        return copy.setCatId(catId).setQuery(query);
    }

    public static MCQCategoryProperty getCatProperty(MCQCategoryProperty property, int catId) {
        return getCatProperty(property, catId, property != null ? property.getQuery() : null);
    }

    public static MCQMockHomeBean getMockHomeBean(String title, int testId, int time, int queCount) {
        MCQMockHomeBean bean = new MCQMockHomeBean();
        bean.setTitle(title);
        bean.setId(testId);
        bean.setTestTime(time);
        bean.setQueCount(queCount);
        return bean;
    }

    /**
     * The WHERE fragment over mcq_list that selects one test's questions.
     */
    public static String getTestQuery(int testId, int catId) {
        return "mock_test_id=" + testId + " AND cat_id=" + catId;
    }

    public static void showToastCentre(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static boolean isDayMode() {
        return AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES;
    }

    /**
     * Asks the app's login callback to sign the user in; without one nothing happens.
     */
    public static void openLoginPage(Activity activity, MCQLoginCallback.LoginSuccessful successful) {
        MCQLoginCallback callback = MCQSdk.getInstance().getLoginCallback();
        if (callback != null && !MCQSdk.getInstance().isDisableLoginSupport()) {
            callback.openLoginWindow(activity, successful);
        }
    }

    public static String getPrivacyPolicyUrl(Context context) {
        return MCQPreferences.getString(context, "privacy_policy");
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * Every category's tests come from the one MCQ host.
     */
    public static String getCatHostForDownloading(String catTitle, int testTime) {
        return MCQ_HOST;
    }

    public static boolean isEmptyOrNull(String text) {
        return text == null || TextUtils.isEmpty(text.trim());
    }

    /**
     * The test id of a date test: its yyyyMMdd date as a number.
     */
    public static int getDateInteger(String date) {
        return Integer.parseInt(date);
    }
}
