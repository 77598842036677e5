/*
 * Gets test content either from the local database or from the network. Most methods first ask
 * MCQDbUtil, through a callback, whether stored data matches a query. If it does, they open the
 * test at once; if not, they download through MCQNetworkUtil and report the outcome through the
 * same caller callback. downloadRandomMcqQue reverses this order: it downloads when connected and
 * checks the database only when offline. The db and network utils are built once from the
 * constructor context, while setContext can later change the context used for connectivity checks
 * and downloads.
 */
package com.landelio;

import android.app.Activity;
import android.content.Context;

import com.landelio.bean.MCQCategoryBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.MCQInstruction;
import com.landelio.listeners.MCQNetworkListListener;
import com.landelio.listeners.MCQTest;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbConstants;
import com.landelio.util.database.MCQDbUtil;

public class MCQTestHandler {


    private final MCQNetworkUtil networkUtil;
    private final MCQDbUtil dbUtil;
    /**
     * Not final, so setContext can replace it. The utils keep the context they were created with.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public MCQTestHandler(Context context) {
        this.context = context;
        dbUtil = new MCQDbUtil(context);
        networkUtil = new MCQNetworkUtil(context);
    }

    public MCQNetworkUtil getNetworkUtil() {
        return networkUtil;
    }

    public MCQDbUtil getDbUtil() {
        return dbUtil;
    }

    public void fetchMockCategoryList(MCQCategoryProperty property, int grandCatId, int superCatId, String query, String host, MCQNetworkListListener<MCQCategoryBean> networkListListener) {
        // Builds the grand-category filter as cat_id=<id>; for example, grandCatId 12 gives
        // cat_id=12. It then delegates to the overload that takes an explicit filter.
        String grandCatIdQuery = "cat_id=" + grandCatId;
        networkUtil.fetchMockCategoryList(property, grandCatId, superCatId, query, host, grandCatIdQuery, networkListListener);
    }

    public void fetchMockCategoryList(MCQCategoryProperty property, int grandCatId, int superCatId, String query, String host, String grandCatIdQuery, MCQNetworkListListener<MCQCategoryBean> networkListListener) {
        networkUtil.fetchMockCategoryList(property, grandCatId, superCatId, query, host, grandCatIdQuery, networkListListener);
    }

    public void handleNormalMcqQue20(String host, boolean hasLabs, int categoryId, String defaultQuery, MCQTest.DownloadWithQuery callback) {
        // MCQDbConstants.QUE_NUM is used as the question count for both the stored-data lookup and
        // the download.
        handleNormalMcqQue(host, hasLabs, categoryId, defaultQuery, callback, MCQDbConstants.QUE_NUM);
    }

    public void downloadRandomMcqQue(String host, boolean hasLabs, String defaultQuery, String quizPropertyQuery, int postValue, MCQCallback.OnDownload callback) {
        // When connected, this always downloads without checking stored data first. postValue is
        // forwarded to the network call.
        if (MCQUtil.isConnected(context)) {
            networkUtil.downloadRandomMcqQue(context, host, hasLabs, defaultQuery, callback, postValue);
        } else {
            // Offline, the test opens from the database if data for quizPropertyQuery is found.
            // Otherwise onError is reported and no download is tried.
            getMockTestCatId(quizPropertyQuery, new MCQCallback<Boolean>() {

                @Override
                public void onCallback(Boolean found) {
                    if (found) {
                        callback.openMCQ(found, quizPropertyQuery);
                    } else {
                        callback.onError(new Exception("No internet connection. "));
                    }
                }
            }, postValue);
        }
    }

    public void handleNormalMcqQue(String host, boolean hasLabs, int categoryId, String defaultQuery, MCQTest.DownloadWithQuery callback, int queCount) {
        // Stored data for defaultQuery is checked first. A download happens only when nothing is
        // found, and the same queCount is used for both steps.
        getMockTestCatId(defaultQuery, new MCQCallback<Boolean>() {

            @Override
            public void onCallback(Boolean found) {
                if (found) {
                    callback.openMCQ(found, defaultQuery);
                } else {
                    networkUtil.downloadNormalMcqQue(context, host, hasLabs, categoryId, new MCQNetworkUtil.DownloadNormalMcqQue20() {
                        @Override
                        public void onResult(boolean isTrue, String msg, int catId) {
                            // The download's success flag and message go straight to the caller;
                            // the returned catId is ignored.
                            callback.openMCQ(isTrue, msg);
                        }
                    }, queCount);
                }
            }
        }, queCount);


    }

    public void handleNormalMCQ(int categoryId, int testId, String query, int testTime, Activity activity, String catTitle, MCQTest.Download callback) {
        // Passes a null url to the full overload.
        handleNormalMCQ(categoryId, testId, query, testTime, activity, catTitle, null, callback);
    }

    public void handleNormalMCQ(int categoryId, int testId, String query, int testTime, Activity activity, String catTitle, String url, MCQTest.Download callback) {
        // The lookup is by test title for this query. On a miss, the download host is derived from
        // catTitle and testTime.
        getMockTestTitle(query, new MCQCallback<Boolean>() {

            @Override
            public void onCallback(Boolean found) {
                if (found) {
                    callback.openMCQ(found);
                } else {
                    networkUtil.downloadNormalMockTest(categoryId, testId, testTime, activity, MCQUtil.getCatHostForDownloading(catTitle, testTime), url, new MCQInstruction.Presenter() {
                        @Override
                        public void onTestDownloaded(boolean isTestDownloaded) {
                            callback.openMCQ(isTestDownloaded);
                        }

                        @Override
                        public void onTestDownloadError(Exception error) {
                            // A download error is reported only as openMCQ(false); the exception
                            // itself is not passed on.
                            callback.openMCQ(false);
                        }
                    });
                }
            }
        });

    }

    /**
     * Same stored-first flow as handleNormalMCQ, but the download is chosen by date and preset id
     * on the given host.
     */
    public void handelQuizMCQForDate(String selectedDate, int presetId, String query, String host, MCQTest.Download callback) {
        getMockTestTitle(query, new MCQCallback<Boolean>() {
            @Override
            public void onCallback(Boolean found) {
                if (found) {
                    callback.openMCQ(found);
                } else {
                    networkUtil.downloadNormalMockTestForDate(selectedDate, presetId, host, new MCQInstruction.Presenter() {

                        @Override
                        public void onTestDownloaded(boolean isTestDownloaded) {
                            callback.openMCQ(isTestDownloaded);
                        }

                        @Override
                        public void onTestDownloadError(Exception error) {
                            callback.openMCQ(false);
                        }
                    });
                }
            }
        });
    }

    public void downloadMCQCategoryForGrandCatID(String host, String quizPropertyQuery, int testId, int presetId, int postValue, MCQTest.DownloadWithQuery callback) {
        getMockTestCatId(quizPropertyQuery, new MCQCallback<Boolean>() {

            @Override
            public void onCallback(Boolean found) {
                // On a miss the test is fetched by test and preset id. On a hit the caller gets
                // back quizPropertyQuery itself as the query to open.
                if (!found) {
                    networkUtil.downloadTestByGrandCatId(host, testId, presetId, new MCQCallback.OnMcqDownload() {
                        @Override
                        public void onResult(boolean isTrue, String msg, int catId) {
                            callback.openMCQ(isTrue, msg);
                        }
                    });
                } else {
                    callback.openMCQ(found, quizPropertyQuery);
                }
            }
        }, postValue);
    }

    /**
     * These are thin pass-throughs to MCQDbUtil, and their results come back through callbacks
     * rather than return values.
     */
    public void getMockTestCatId(String query, MCQCallback<Boolean> callback, int queCount) {
        dbUtil.getMockTestCatId(query, callback, queCount);
    }

    public void getCalenderTestList(int categoryId, MCQDbUtil.CalenderTestCallback testCallback) {
        dbUtil.getCalenderTestList(categoryId, testCallback);
    }

    public void getMockTestTitle(String query, MCQCallback<Boolean> callback) {
        dbUtil.getMockTestTitle(query, callback);
    }

    public void upDateMockDb(int categoryId, int testTime, String... columns) {
        dbUtil.upDateMockDb(categoryId, testTime, columns);
    }
}
