/*
 * Saves a list of IdiomsDb rows through whichever helper insert the type string names, then
 * reports back. The background step wraps the dispatch in one runDbTask call. onPostSaved passes
 * the same type string to the listener, so a caller sharing one listener across several saves can
 * tell which save finished.
 */
package dorvarix.org.englishtutorial.dbtask;

import com.helper.task.AsyncThread;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.api.ContentNetworkManager.TextResultCallback;
import dorvarix.org.englishtutorial.model.IdiomsDb;

import java.util.List;
import java.util.concurrent.Callable;

public class TypedListSaveTask extends AsyncThread<Void, Void, Void> {

    List<IdiomsDb> idioms;
    /**
     * Matched against fixed keys ignoring case, so "Idiom" and "IDIOM" both select insertIdioms.
     * It must be non-null, because equalsIgnoreCase is called on it.
     */
    String type;
    TextResultCallback listener;

    public TypedListSaveTask(List<IdiomsDb> idioms, String type, TextResultCallback listener) {
        super();
        this.idioms = idioms;
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return saveByType(voids);
    }

    protected Void saveByType(final Void... params) {

        AppApplication.getInstance().getAppHelper().runDbTask(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                // The chain is checked top to bottom and stops at the first match. A type that
                // matches none of the keys inserts nothing and still ends with a success callback.
                if (type.equalsIgnoreCase("category")) {
                    AppApplication.getInstance().getAppHelper().insertCategories(idioms);
                } else if (type.equalsIgnoreCase("conversation_categories")) {
                    AppApplication.getInstance().getAppHelper().insertConversationCategories(idioms);
                } else if (type.equalsIgnoreCase("conversation_data")) {
                    AppApplication.getInstance().getAppHelper().insertConversationData(idioms);
                } else if (type.equalsIgnoreCase("idiom")) {
                    AppApplication.getInstance().getAppHelper().insertIdioms(idioms);
                } else if (type.equalsIgnoreCase("mock_test_list")) {
                    AppApplication.getInstance().getAppHelper().insertMockTestList(idioms);
                } else if (type.equalsIgnoreCase("article_list")) {
                    AppApplication.getInstance().getAppHelper().insertArticleList(idioms);
                } else if (type.equalsIgnoreCase("proverb")) {
                    AppApplication.getInstance().getAppHelper().insertProverbs(idioms);
                } else if (type.equalsIgnoreCase("verb")) {
                    AppApplication.getInstance().getAppHelper().insertVerbs(idioms);
                } else if (type.equalsIgnoreCase("slang")) {
                    AppApplication.getInstance().getAppHelper().insertSlangs(idioms);
                } else if (type.equalsIgnoreCase("prounction")) {
                    AppApplication.getInstance().getAppHelper().insertPronunciations(idioms);
                }

                return null;
            }
        });


        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onPostSaved(result);
    }

    /**
     * Reports true unconditionally and echoes the type. The listener must be non-null, since it is
     * called without a check.
     */
    protected void onPostSaved(Void result) {
        super.onPostExecute(result);
        listener.onResult(true, type);
    }
}
