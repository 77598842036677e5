/*
 * Inserts each model of a list one at a time through the app helper, and wraps the whole loop in a
 * single runDbTask call in the background step. Nothing is reported back to a caller.
 */
package dorvarix.org.englishtutorial.dbtask;

import com.helper.task.AsyncThread;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.model.CommonModel;

import java.util.List;
import java.util.concurrent.Callable;

public class ModelListSaveTask extends AsyncThread<Void, Void, Void> {

    List<CommonModel> models;

    public ModelListSaveTask(List<CommonModel> models) {
        super();
        this.models = models;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return saveModels(voids);
    }

    protected Void saveModels(Void... params) {
        AppApplication.getInstance().getAppHelper().runDbTask(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Models are inserted in list order. An empty list makes the task a no-op, and the
                // list must be non-null.
                for (CommonModel model : models) {
                    AppApplication.getInstance().getAppHelper().insertCommonModel(model);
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
     * Only delegates to the base onPostExecute; this task has no callback.
     */
    protected void onPostSaved(Void result) {
        super.onPostExecute(result);
    }
}
