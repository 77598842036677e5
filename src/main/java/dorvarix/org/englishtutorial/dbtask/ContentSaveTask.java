/*
 * Saves a list of content models in the background and then notifies a callback. doInBackground
 * hands the list to the app helper's runDbTask, and the insert call is chosen by category id.
 * onPostExecute then reports success to the listener under a fixed tag.
 */
package dorvarix.org.englishtutorial.dbtask;

import com.helper.task.AsyncThread;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.api.ContentNetworkManager.TextResultCallback;
import dorvarix.org.englishtutorial.model.CommonModel;

import java.util.List;
import java.util.concurrent.Callable;

public class ContentSaveTask extends AsyncThread<Void, Void, Void> {

    List<CommonModel> models;
    int categoryId;
    /**
     * Must be non-null, because onPostSaved calls it without a check.
     */
    TextResultCallback listener;

    public ContentSaveTask(List<CommonModel> models, int categoryId, TextResultCallback listener) {
        super();
        this.models = models;
        this.categoryId = categoryId;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return saveContent(voids);
    }

    /**
     * Any category id other than 818 goes through insertContentList. Both branches return null,
     * and the varargs params are never read.
     */
    protected Void saveContent(final Void... params) {

        // Category 818 is stored through its own insert call
        if (categoryId == 818) {
            AppApplication.getInstance().getAppHelper().runDbTask(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    AppApplication.getInstance().getAppHelper().insertSpecialCategoryContent(models);
                    return null;
                }
            });

        } else {
            AppApplication.getInstance().getAppHelper().runDbTask(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    AppApplication.getInstance().getAppHelper().insertContentList(models);
                    return null;
                }
            });
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onPostSaved(result);
    }

    /**
     * Calls the base onPostExecute first. It then always reports true with the tag
     * getNextContentCatId, whatever the insert did.
     */
    protected void onPostSaved(Void result) {
        super.onPostExecute(result);
        listener.onResult(true, "getNextContentCatId");
    }

}
