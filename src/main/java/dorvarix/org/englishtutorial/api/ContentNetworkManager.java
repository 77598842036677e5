/*
 * Fetches learning content, translations, dictionary entries and spelling corrections from remote
 * services and passes the results to callers through callbacks. Each content fetch builds a query
 * map and asks the app's config manager for a GET on a named host alias and endpoint. A private
 * handler then parses the JSON with the inherited parseConfigData into a typed list. The handler
 * either starts a save task or writes inside a transaction on the app helper. Translation, word
 * lookup and spell checking instead enqueue Retrofit calls on services taken from AppApplication.
 * Every member is static, so state is shared only through the AppApplication singleton,
 * preferences and the databases written to.
 */
package dorvarix.org.englishtutorial.api;

import android.content.Context;
import android.text.TextUtils;

import com.config.config.ConfigManager;
import com.config.util.ConfigUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.Response;
import com.helper.network.BaseNetworkManager;
import com.landelio.MCQSdk;
import com.landelio.bean.MCQMockBean;
import com.landelio.util.database.MCQDbHelper;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.Utility.PreferenceHelper;
import dorvarix.org.englishtutorial.dbtask.ContentSaveTask;
import dorvarix.org.englishtutorial.dbtask.DbCallTask;
import dorvarix.org.englishtutorial.dbtask.ModelListSaveTask;
import dorvarix.org.englishtutorial.dbtask.TypedListSaveTask;
import dorvarix.org.englishtutorial.model.CommonModel;
import dorvarix.org.englishtutorial.model.GameData;
import dorvarix.org.englishtutorial.model.IdBean;
import dorvarix.org.englishtutorial.model.IdiomsDb;
import dorvarix.org.englishtutorial.model.SpellCheckModel;
import dorvarix.org.englishtutorial.model.translateModel.TranslateData;
import dorvarix.org.englishtutorial.model.wordDictionay.WordDictionaryModel;
import dorvarix.org.englishtutorial.model2.MockTestData;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;

public class ContentNetworkManager extends BaseNetworkManager {


    /**
     * The model is null whenever isSuccess is false.
     */
    public interface WordDictionaryCallback {
        void onWordResult(boolean isSuccess, WordDictionaryModel wordDictionaryModel);
    }

    /**
     * The meaning of resultText depends on the method: translated text, a message to show the
     * user, an empty string, or the fixed tag "getNextContentCatId".
     */
    public interface TextResultCallback {
        void onResult(boolean isSuccess, String resultText);
    }

    /**
     * Every path ends in exactly one callback: no service, a parsed response, or a network
     * failure.
     */
    public static void translateText(final Context mContext, String lang, String text, final TextResultCallback callback) {
        // The key stays empty unless the "host_word_translate" host alias exists and contains one
        // particular service name; only then is the stored key read from preferences and sent.
        String key = "";
        if (AppApplication.getInstance().getConfigManager() != null
                && AppApplication.getInstance().getConfigManager().getHostAlias() != null
                && !TextUtils.isEmpty(AppApplication.getInstance().getConfigManager().getHostAlias().get("host_word_translate")) && AppApplication.getInstance().getConfigManager().getHostAlias().get("host_word_translate").contains("yandex")) {
            key = PreferenceHelper.getTranslateKey(mContext);
        }

        // No translate service until the config names its host: the caller hears so.
        EnglishApiService service = AppApplication.getInstance().getTranslateApiService(mContext);
        if (service == null) {
            callback.onResult(false, "Translation is not available now, please try later.");
            return;
        }
        // An empty lang lets AppUtil work out the direction from the text itself; "plain" and "1"
        // are sent unchanged on every call.
        Call<TranslateData> call = service.getTranslation(key, text, TextUtils.isEmpty(lang) ? AppUtil.getTranslationDirection(text) : lang, "plain", "1");
        call.enqueue(new Callback<TranslateData>() {
            @Override
            public void onResponse(Call<TranslateData> call, retrofit2.Response<TranslateData> response) {

                // Success needs a body with code 200 and a non-empty first text entry, and only
                // that first entry is returned. For example, text ["hola", "x"] yields "hola" and
                // drops "x".
                if (response.body() != null && response.body().getCode() == 200 && response.body().getText() != null && response.body().getText().size() > 0
                        && !ConfigUtil.isEmptyOrNull(response.body().getText().get(0))) {
                    callback.onResult(true, "" + response.body().getText().get(0));
                } else {
                    callback.onResult(false, "Error, please try later.");
                }
            }

            @Override
            public void onFailure(Call<TranslateData> call, Throwable t) {
                // A transport failure gives the same message as a bad response, so the caller
                // cannot tell the two apart.
                callback.onResult(false, "Error, please try later.")
                ;
            }
        });

    }


    /**
     * Sends the category id and the highest content id the caller already has. The reply is
     * handled off this call, in handleLatestContent.
     */
    public static void fetchLatestContent(int typeid, int contentId, final TextResultCallback callback, Context context) {

        Map<String, String> params = new HashMap<>();
        params.put("id", "" + typeid);
        params.put("max_content_id", "" + contentId);

        AppApplication.getInstance().getConfigManager().getData(ConfigManager.TYPE_GET, "translater_host", "get-latest-content-by-cat-id-v2", params, (success, resp) ->
                handleLatestContent(typeid, callback, success, resp));
    }

    /**
     * The callback gets false with an empty string when the request failed, the body is empty,
     * parsing fails or the list is empty. A non-empty list goes to ContentSaveTask, which holds
     * the callback and so owns the success report.
     */
    private static void handleLatestContent(int typeid, TextResultCallback callback, boolean success, String resp) {
        if (success && !TextUtils.isEmpty(resp)) {
            Type type = new TypeToken<List<CommonModel>>() {
            }.getType();
            parseConfigData(resp, type, new ParserConfigDataSimple() {
                @Override
                public void onSuccess(final Object data) {

                    List<CommonModel> commonModelList = (List<CommonModel>) data;

                    if (commonModelList != null && commonModelList.size() > 0) {
                        // typeid is passed on so the saved rows are stored under the caller's
                        // category.
                        new ContentSaveTask(commonModelList, typeid, callback).execute();
                    }else{
                        callback.onResult(false,"");
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    callback.onResult(false,"");
                }

            });
        }else{
            callback.onResult(false,"");
        }
    }

    /**
     * Same parameters as fetchLatestContent but a different endpoint; only the endpoint differs
     * between the two.
     */
    public static void fetchNextContent(int typeid, int contentId, final TextResultCallback callback, Context context) {

        Map<String, String> params = new HashMap<>();
        params.put("id", "" + typeid);
        params.put("max_content_id", "" + contentId);

        AppApplication.getInstance().getConfigManager().getData(ConfigManager.TYPE_GET, "translater_host", "get-next-content-by-cat-id", params, (success, resp) ->
               handleNextContent(typeid, callback, success, resp));
    }

    /**
     * Same outcome rules as handleLatestContent: only a non-empty parsed list reaches
     * ContentSaveTask, and every other path reports false with an empty string.
     */
    private static void handleNextContent(int typeid, TextResultCallback callback, boolean success, String resp) {
        if (success && !TextUtils.isEmpty(resp)) {
            Type type = new TypeToken<List<CommonModel>>() {}.getType();
            parseConfigData(resp, type, new ParserConfigDataSimple() {
                @Override
                public void onSuccess(final Object data) {

                    List<CommonModel> commonModelList = (List<CommonModel>) data;

                    if (commonModelList != null && commonModelList.size() > 0) {
                        new ContentSaveTask(commonModelList, typeid, callback).execute();
                    }else{
                        callback.onResult(false,"");
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    callback.onResult(false,"");
                }

            });
        }else{
            callback.onResult(false,"");
        }
    }

    /**
     * Takes no callback, so the caller learns nothing of the outcome; the save simply happens or
     * silently does not.
     */
    public static void fetchContentIdsAndSubcats(int typeid, int contentId, Context context) {

        Map<String, String> params = new HashMap<>();
        params.put("id", "" + typeid);
        params.put("max_content_id", "" + contentId);

        AppApplication.getInstance().getConfigManager().getData(ConfigManager.TYPE_GET, "translater_host", "get-content-id-and-subcat-ids-by-cat-id", params, (success, resp) ->
                handleContentIds(success, resp));
    }

    /**
     * A failed request, an empty body or an empty list ends here with no effect.
     */
    private static void handleContentIds(boolean success, String resp) {
        if (success && !TextUtils.isEmpty(resp)) {
            Type type = new TypeToken<List<CommonModel>>() {
            }.getType();
            parseConfigData(resp, type, new ParserConfigDataSimple() {
                @Override
                public void onSuccess(final Object data) {

                    List<CommonModel> commonModelList = (List<CommonModel>) data;

                    if (commonModelList != null && commonModelList.size() > 0) {
                       // No type id is given to this task, unlike the content saves.
                       new ModelListSaveTask(commonModelList).execute();
                    }
                }

                // A parse failure is dropped and nothing is reported.
                @Override
                public void onFailure(Exception e) {

                }

            });
        }
    }

    /**
     * The ids travel as one "id_array" parameter built by Arrays.toString. For example,
     * {"12","15"} becomes "[12, 15]".
     */
    public static void fetchContentByProductIds(String[] productIds, final TextResultCallback callback, Context context, int typeId) {

        Map<String, String> params = new HashMap<>();
        params.put("id_array", "" + Arrays.toString(productIds));

        AppApplication.getInstance().getConfigManager().getData(ConfigManager.TYPE_GET, "translater_host", "get-content-by-product-ids-array", params, (success, resp) -> handleProductContent(typeId, callback, success, resp));
    }

    /**
     * Saves under the caller's typeId. It reports false with an empty string on a failed request,
     * an empty body, a parse error or an empty list.
     */
    private static void handleProductContent(int typeId, TextResultCallback callback, boolean success, String resp) {
        if (success && !TextUtils.isEmpty(resp)) {
            Type type = new TypeToken<List<CommonModel>>() {
            }.getType();
            parseConfigData(resp, type, new ParserConfigDataSimple() {
                @Override
                public void onSuccess(final Object data) {

                    List<CommonModel> commonModelList = (List<CommonModel>) data;

                    if (commonModelList != null && commonModelList.size() > 0) {
                        new ContentSaveTask(commonModelList, typeId, callback).execute();
                    } else {
                        callback.onResult(false, "");
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    callback.onResult(false, "");
                }

            });
        }else{
            callback.onResult(false, "");
        }
    }

    /**
     * The reply is a list of IdBean rows saved under typeid inside a database transaction.
     */
    public static void fetchSubCategories(int typeid, int contentId, final TextResultCallback callback, Context context) {

        Map<String, String> params = new HashMap<>();
        params.put("id", "" + typeid);
        params.put("max_content_id", "" + contentId);

        AppApplication.getInstance().getConfigManager().getData(ConfigManager.TYPE_GET, "translater_host", "get-sub-category-by-cat-id", params, (success, resp) -> handleSubCategories(typeid, callback, success, resp));
    }

    private static void handleSubCategories(int typeid, TextResultCallback callback, boolean success, String resp) {
        if (success && !TextUtils.isEmpty(resp)) {
            Type type = new TypeToken<List<IdBean>>() {
            }.getType();
            // Unlike the other handlers, the list is read from the "data" key of the response,
            // through the parser variant that also yields status and message.
            parseConfigData(resp, "data", type, new ParserConfigData() {
                @Override
                public void onSuccess(final Object data, String status, String message) {

                    List<IdBean> idBeanList = (List<IdBean>) data;

                    if (idBeanList != null && idBeanList.size() > 0) {
                        // The success callback runs inside the transaction body, right after
                        // saveDataList returns. If saving throws, the success report is never
                        // reached.
                        AppApplication.getInstance().getAppHelper().runInTransaction(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                AppApplication.getInstance().getAppHelper().saveDataList(idBeanList, typeid);
                                // Every path returns the same tag, so callers can only tell the
                                // outcomes apart by isSuccess.
                                callback.onResult(true, "getNextContentCatId");
                                return null;
                            }
                        });

                    } else {
                        callback.onResult(false, "getNextContentCatId");
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    callback.onResult(false, "getNextContentCatId");
                }

            });
        }else{
            callback.onResult(false, "getNextContentCatId");
        }
    }

    /**
     * Only the id is sent. The GameData reply is saved under ContentManager.GAME_DATA_TYPE,
     * whatever typeid was requested.
     */
    public static void fetchContentByCategory(int typeid,final TextResultCallback callback, Context context) {

        Map<String, String> params = new HashMap<>();
        params.put("id", "" + typeid);

        AppApplication.getInstance().getConfigManager().getData(ConfigManager.TYPE_GET, "translater_host", "get-content-by-category-id", params, (success, resp) -> handleCategoryContent(callback, success, resp));
    }

    private static void handleCategoryContent(TextResultCallback callback, boolean success, String resp) {
        if (success && !TextUtils.isEmpty(resp)) {
            Type type = new TypeToken<List<GameData>>() {
            }.getType();
            parseConfigData(resp, type, new ParserConfigDataSimple() {
                @Override
                public void onSuccess(final Object data) {

                    List<GameData> gameDataList = (List<GameData>) data;

                    if (gameDataList != null && gameDataList.size() > 0) {
                        // As with subcategories, the success report is issued inside the
                        // transaction after saveDataList, with the same fixed tag as the failures.
                        AppApplication.getInstance().getAppHelper().runInTransaction(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                AppApplication.getInstance().getAppHelper().saveDataList(gameDataList, ContentManager.GAME_DATA_TYPE);
                                callback.onResult(true, "getNextContentCatId");
                                return null;
                            }
                        });

                    } else {
                        callback.onResult(false, "getNextContentCatId");
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    callback.onResult(false, "getNextContentCatId");
                }

            });
        }else{
            callback.onResult(false, "getNextContentCatId");
        }
    }

    /**
     * Uses the "translater_host_v9" alias, unlike the other content fetches, and sends the table
     * name as "name".
     */
    public static void fetchTableData(String tablename, boolean isMock, final TextResultCallback callback, Context context) {

        Map<String, String> params = new HashMap<>();
        params.put("name", "" + tablename);

        AppApplication.getInstance().getConfigManager().getData(ConfigManager.TYPE_GET, "translater_host_v9", "get-data-by-table-name", params, (success, resp) -> handleTableData(context, tablename, isMock, callback, success, resp));
    }

    private static void handleTableData(Context context, String tablename, boolean isMock, TextResultCallback callback, boolean success, String resp) {
        if (success && !TextUtils.isEmpty(resp)) {
            Type type = new TypeToken<List<IdiomsDb>>() {
            }.getType();
            parseConfigData(resp, type, new ParserConfigDataSimple() {
                @Override
                public void onSuccess(final Object data) {

                    List<IdiomsDb> idiomsDbList = (List<IdiomsDb>) data;

                    if (idiomsDbList != null && idiomsDbList.size() > 0) {
                        // The flag keyed by table name is stored before any saving starts, so it
                        // is already true if the save later fails.
                        PreferenceHelper.storeFlag(context, tablename, true);
                        // isMock picks the target. Ordinary rows go to TypedListSaveTask keyed by
                        // the table name; mock rows go through saveContentList into the MCQ SDK
                        // database.
                        if (!isMock) {
                            new TypedListSaveTask(idiomsDbList, tablename, callback).execute();
                        } else {
                            saveContentList(context, idiomsDbList, callback);
                        }

                    } else {
                        callback.onResult(false, "");
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    callback.onResult(false, "");
                }

            });
        }else{
            callback.onResult(false, "");
        }
    }

    /**
     * The callback may be null; it is checked only on the empty branch and passed on unchanged
     * otherwise.
     */
    static void saveContentList(Context mContext, List<IdiomsDb> idiomsList, TextResultCallback textResultCallback) {

        if (idiomsList != null && idiomsList.size() > 0) {

            // Entries without a question are stored as mock test lists
            if (TextUtils.isEmpty(idiomsList.get(0).getQue())) {

                insertMockTestLists(mContext, idiomsList, textResultCallback);
            } else {
                insertMockTestItems(mContext, idiomsList, textResultCallback);
            }

        } else {
            if(textResultCallback!=null)
                textResultCallback.onResult(false, "Empty Data");
        }
    }

    /**
     * Returns without calling the callback when context or the SDK instance is missing.
     */
    static void insertMockTestLists(Context context, List<IdiomsDb> idioms, TextResultCallback textResultCallback) {
        if (context == null || MCQSdk.getInstance() == null) {
            return;
        }

        try {

            final MCQDbHelper dbHelper = MCQSdk.getInstance().getDBObject(context);
            // DbCallTask runs the callable against dbHelper and is given the callback for
            // reporting.
            new DbCallTask(dbHelper, textResultCallback, new Callable() {
                @Override
                public Void call() throws Exception {
                    // Rows are grouped by category id. Each group is inserted with the category id
                    // of its first bean.
                    List<List<MCQMockBean>> mockTestList = AppUtil.groupByCategoryId(idioms);
                    if (mockTestList != null & mockTestList.size() > 0) {
                        for (List<MCQMockBean> mcqMockBeans : mockTestList) {
                            dbHelper.insertMockTestList(mcqMockBeans, mcqMockBeans.get(0).getCategoryId());
                        }
                    }
                    return null;
                }
            }).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Follows the same guard and error handling as insertMockTestLists, but groups rows into whole
     * mock tests.
     */
    static void insertMockTestItems(Context context, List<IdiomsDb> idioms, TextResultCallback textResultCallback) {
        if (context == null || MCQSdk.getInstance() == null) {
            return;
        }

        try {

            final MCQDbHelper dbHelper = MCQSdk.getInstance().getDBObject(context);

            new DbCallTask(dbHelper, textResultCallback, new Callable() {
                @Override
                public Void call() throws Exception {
                    List<MockTestData> mockTestList = AppUtil.groupByMockTest(idioms);

                    if (mockTestList != null & mockTestList.size() > 0) {
                        for (MockTestData mockTestData : mockTestList) {
                            // Each test is stored with its questions, time limit, total marks and
                            // test id, as produced by AppUtil.groupByMockTest.
                            dbHelper.insertMockTest(mockTestData.getQuestions(), mockTestData.getTimeLimit(), mockTestData.getTotalMarks(), mockTestData.getTestId());
                        }
                    }
                    return null;
                }
            }).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Any non-null body counts as success; Retrofit leaves the body null for non-2xx responses, so
     * those report false with a null model.
     */
    public static void lookupWord(final String word, final WordDictionaryCallback callback, Context context) {
        Call<WordDictionaryModel> call = AppApplication.getInstance().createApiService().getWordData(word);
        call.enqueue(new Callback<WordDictionaryModel>() {
            @Override
            public void onResponse(Call<WordDictionaryModel> call, retrofit2.Response<WordDictionaryModel> response) {

                if (response.body() != null) {
                     callback.onWordResult(true, response.body());
                }else{
                    callback.onWordResult(false, null);
                }
            }

            @Override
            public void onFailure(Call<WordDictionaryModel> call, Throwable t) {
                callback.onWordResult(false, null);
            }
        });
    }


    /**
     * Sends {"language":"en","content":text,"settings":{"words":true}} and reports the corrected
     * text of the first sentence only.
     */
    public static void checkSpelling(String text, final Response.Callback<String> callback) {

        JsonObject parserRequest = new JsonObject();
        parserRequest.addProperty("language", "en");
        parserRequest.addProperty("content", text);

        JsonObject settingJson = new JsonObject();
        settingJson.addProperty("words", true);
        parserRequest.add("settings", settingJson);

        Call<SpellCheckModel> call = AppApplication.getInstance().createTisaneApiService().parseText(parserRequest);
        call.enqueue(new Callback<SpellCheckModel>() {
            @Override
            public void onResponse(Call<SpellCheckModel> call, retrofit2.Response<SpellCheckModel> response) {

                if (response.isSuccessful() && response.body() != null) {
                    // Corrections in later sentences are ignored. An empty or missing corrected
                    // text for the first sentence counts as failure.
                    if (response.body().getSentenceList() != null && response.body().getSentenceList().size() > 0 && !TextUtils.isEmpty(response.body().getSentenceList().get(0).getCorrectedText())) {
                        callback.onSuccess(response.body().getSentenceList().get(0).getCorrectedText());
                    } else {
                        callback.onFailure(new Exception("No Data"));
                    }
                } else {
                    callback.onFailure(new Exception("No Data"));
                }

            }

            @Override
            public void onFailure(Call<SpellCheckModel> call, Throwable t) {
                // The original Throwable is discarded; every failure reaches the caller as the
                // same "No Data" exception.
                callback.onFailure(new Exception("No Data"));
            }
        });
    }
}
