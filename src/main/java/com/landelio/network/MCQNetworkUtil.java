/*
 * Makes GET requests through the ConfigManager that MCQSdk holds. List endpoints are parsed from
 * JSON and passed to an MCQNetworkListListener. Question responses are passed to MCQDbUtil, which
 * stores them. Every request goes through get, which uses MCQUtil.MCQ_HOST when host is null and
 * calls back at once with false and "No config manager" when the SDK has no manager. Question
 * downloads end either in storeQuestions or in MCQDbUtil.insertMockTest or insertMockTestForDate;
 * for the latter two, listener turns storage success or failure into presenter calls. On failure,
 * the server's response text or the parse exception becomes the message.
 */
package com.landelio.network;

import android.app.Activity;
import android.content.Context;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.landelio.MCQSdk;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.MCQInstruction;
import com.landelio.listeners.MCQNetworkListListener;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads categories, tests, questions and scores from the MCQ hosts (aliases in the app's
 * config) through the SDK's ConfigManager, stores questions through MCQDbUtil and reports on the
 * main thread.
 */
public class MCQNetworkUtil {

    /**
     * Endpoint names, passed with the host alias to ConfigManager.getData.
     */
    public static final String GET_CATEGORY_LIST = "get-mcq-category-list";
    public static final String GET_TEST_LIST = "get-mcq-test-list";
    public static final String GET_QUESTIONS = "get-mcq-questions";
    public static final String GET_QUESTIONS_BY_DATE = "get-mcq-questions-by-date";
    public static final String GET_LEADERBOARD = "get-mcq-leaderboard";

    /**
     * storeQuestions and the storing calls in the download methods build MCQDbUtil on this
     * constructor context, not on the context a download method receives.
     */
    private final Context context;

    public MCQNetworkUtil(Context context) {
        this.context = context;
    }

    public void fetchMockCategoryList(MCQCategoryProperty property, int grandCatId, int superCatId, String query, String host, String grandCatIdQuery, MCQNetworkListListener<MCQCategoryBean> listener) {
        // grandCatId is sent as cat_id and superCatId as super_cat_id, so 3 and 7 give {cat_id=3,
        // super_cat_id=7}. The anonymous TypeToken subclass keeps the generic List type for Gson
        // at runtime.
        fetchList(host, GET_CATEGORY_LIST, params("cat_id", grandCatId, "super_cat_id", superCatId),
                new TypeToken<List<MCQCategoryBean>>() {
                }.getType(), listener);
    }

    /**
     * The tests of category catId.
     */
    public void fetchMockTestList(int catId, String host, MCQNetworkListListener<MCQMockBean> listener) {
        fetchList(host, GET_TEST_LIST, params("cat_id", catId), new TypeToken<List<MCQMockBean>>() {
        }.getType(), listener);
    }

    /**
     * Downloads a JSON array from endpoint and hands it over as a list of type's elements.
     */
    public <T> void fetchList(String host, String endpoint, Map<String, String> params, Type type, MCQNetworkListListener<T> listener) {
        get(host, endpoint, params, (status, data) -> {
            // When the call fails, data holds the error text, and it becomes the exception
            // message.
            if (!status) {
                listener.onFailure(new Exception(data));
                return;
            }
            try {
                // Gson can return null, for example for a literal null body, and the listener then
                // gets an empty list instead.
                List<T> list = ConfigManager.getGson().fromJson(data, type);
                listener.onSuccess(list != null ? list : new ArrayList<T>());
            } catch (JsonSyntaxException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * postValue questions picked at random, stored as test 0 of category 0.
     */
    public void downloadRandomMcqQue(Context context, String host, boolean hasLabs, String defaultQuery, MCQCallback.OnDownload callback, int postValue) {
        get(host, GET_QUESTIONS, params("count", postValue, "random", 1), (status, data) ->
                storeQuestions(status, data, 0, postValue, 0, (isTrue, msg, catId) -> {
                    // storeQuestions puts the query that selects the stored test in msg on success
                    // and the reason on failure, so msg becomes openMCQ's query or the error
                    // message.
                    if (isTrue) {
                        callback.openMCQ(true, msg);
                    } else {
                        callback.onError(new Exception(msg));
                    }
                }));
    }

    /**
     * The first queCount questions of a category, stored as a test whose id is the category id.
     */
    public void downloadNormalMcqQue(Context context, String host, boolean hasLabs, int categoryId, DownloadNormalMcqQue20 callback, int queCount) {
        get(host, GET_QUESTIONS, params("cat_id", categoryId, "count", queCount), (status, data) ->
                storeQuestions(status, data, categoryId, queCount, categoryId, callback::onResult));
    }

    /**
     * The questions of one test of a category; url, when given, is the endpoint to ask instead.
     */
    public void downloadNormalMockTest(int catId, int testId, int testTime, Activity activity, String host, String url, MCQInstruction.Presenter presenter) {
        get(host, url != null ? url : GET_QUESTIONS, params("cat_id", catId, "test_id", testId), (status, data) -> {
            if (status) {
                // The raw response text is passed to MCQDbUtil unparsed. listener maps the outcome
                // of storing it to onTestDownloaded(true) or onTestDownloadError.
                new MCQDbUtil(context).insertMockTest(data, host, testId, catId, listener(presenter));
            } else {
                presenter.onTestDownloadError(new Exception(data));
            }
        });
    }

    /**
     * The test of a day (date yyyyMMdd) of category presetId.
     */
    public void downloadNormalMockTestForDate(String date, int presetId, String host, MCQInstruction.Presenter presenter) {
        get(host, GET_QUESTIONS_BY_DATE, params("date", date, "cat_id", presetId), (status, data) -> {
            if (status) {
                // The date is passed to storage along with the category id and the response text.
                new MCQDbUtil(context).insertMockTestForDate(data, date, presetId, listener(presenter));
            } else {
                presenter.onTestDownloadError(new Exception(data));
            }
        });
    }

    /**
     * Sends presetId as cat_id, then stores the questions with testId as the test id, 0 as the
     * length and presetId as the category.
     */
    public void downloadTestByGrandCatId(String host, int testId, int presetId, MCQCallback.OnMcqDownload callback) {
        get(host, GET_QUESTIONS, params("cat_id", presetId, "test_id", testId), (status, data) ->
                storeQuestions(status, data, testId, 0, presetId, callback));
    }

    /**
     * Parses only when status is true. A null or empty list after a successful call reports "Error
     * in downloading". A failed call passes the server text through, so status false with data
     * "timeout" gives onResult(false, "timeout", catId).
     */
    private void storeQuestions(boolean status, String data, int id, int length, int catId, MCQCallback.OnMcqDownload callback) {
        try {
            List<MCQBaseMockTestBean> list = status ? ConfigManager.getGson().<List<MCQBaseMockTestBean>>fromJson(data,
                    new TypeToken<List<MCQBaseMockTestBean>>() {
                    }.getType()) : null;
            if (list != null && !list.isEmpty()) {
                // Storing and the final callback run in MCQDbUtil.insertMCQList. On success,
                // callback gets the query only from there.
                new MCQDbUtil(context).insertMCQList(list, id, length, catId, callback);
            } else {
                callback.onResult(false, status ? "Error in downloading" : data, catId);
            }
        } catch (JsonSyntaxException e) {
            // A parse failure becomes a false result whose message is the exception text, so the
            // caller hears back rather than the exception escaping the network callback.
            callback.onResult(false, e.toString(), catId);
        }
    }

    /**
     * A stored test reports onTestDownloaded(true) and an insert error passes to
     * onTestDownloadError unchanged. This adapter never sends onTestDownloaded(false).
     */
    private static MCQDbUtil.MockTestListener listener(MCQInstruction.Presenter presenter) {
        return new MCQDbUtil.MockTestListener() {
            @Override
            public void onTestInserted() {
                presenter.onTestDownloaded(true);
            }

            @Override
            public void onInsertError(Exception e) {
                presenter.onTestDownloadError(e);
            }
        };
    }

    /**
     * The ConfigManager is looked up on each call, so a manager set on MCQSdk later is used.
     * Without one, callback runs at once with false and "No config manager", which each caller
     * then treats like any failed request.
     */
    private void get(String host, String endpoint, Map<String, String> params, ConfigManager.OnNetworkCall callback) {
        ConfigManager configManager = MCQSdk.getInstance().getConfigManager();
        if (configManager == null) {
            callback.onComplete(false, "No config manager");
        } else {
            configManager.getData(ConfigManager.TYPE_GET, host != null ? host : MCQUtil.MCQ_HOST, endpoint, params, callback);
        }
    }

    /**
     * Request parameters from name, value pairs.
     */
    public static Map<String, String> params(Object... pairs) {
        Map<String, String> params = new HashMap<>();
        // Reads the pairs two at a time, so an odd count makes pairs[i + 1] throw
        // ArrayIndexOutOfBoundsException. A repeated name keeps its last value, and String.valueOf
        // turns a null value into "null".
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(String.valueOf(pairs[i]), String.valueOf(pairs[i + 1]));
        }
        return params;
    }

    /**
     * Has the same shape as MCQCallback.OnMcqDownload, which lets downloadNormalMcqQue pass
     * callback::onResult where storeQuestions expects that type.
     */
    public interface DownloadNormalMcqQue20 {
        void onResult(boolean isTrue, String msg, int catId);
    }
}
