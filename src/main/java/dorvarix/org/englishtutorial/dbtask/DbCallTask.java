/*
 * Runs a caller-supplied Callable through MCQDbHelper.callDBFunction in the background step, then
 * tells an optional listener whether it completed. The done flag is written in the background step
 * and read in onPostCall, which carries the outcome from one to the other.
 */
package dorvarix.org.englishtutorial.dbtask;

import com.helper.task.AsyncThread;
import com.landelio.util.database.MCQDbHelper;

import dorvarix.org.englishtutorial.api.ContentNetworkManager.TextResultCallback;

import java.util.concurrent.Callable;

public class DbCallTask extends AsyncThread<Void, Void, Void> {

    private final Callable<Void> callable;
    private final TextResultCallback listener;
    private final MCQDbHelper dbHelper;

    /**
     * Stays false if the callable or the helper is null, or if the callable throws.
     */
    private boolean done = false;

    public DbCallTask(MCQDbHelper dbHelper, TextResultCallback listener, Callable<Void> callable) {
        super();
        this.callable = callable;
        this.listener = listener;
        this.dbHelper = dbHelper;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return runDbCall(voids);
    }

    protected Void runDbCall(Void... params) {
        if(callable != null && dbHelper != null) {
            dbHelper.callDBFunction(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Exceptions from the callable are printed and swallowed, so a failure reaches
                    // the listener only as done being false.
                    try {
                        callable.call();
                        done = true;

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return null;
                }
            });

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onPostCall(result);
    }

    protected void onPostCall(Void result) {
        super.onPostExecute(result);
        // The message is always empty; only the boolean carries the outcome.
        if(listener != null) { listener.onResult(done, ""); }
    }
}
