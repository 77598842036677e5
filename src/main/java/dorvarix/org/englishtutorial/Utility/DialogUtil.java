/*
 * Shows a blocking-free alert with the given title and message and one OK button; the null
 * listener means OK only dismisses it and nothing is reported back.
 */
package dorvarix.org.englishtutorial.Utility;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Simple message dialogs.
 */
public class DialogUtil {

    public static void showAlert(Context context, String message, String title) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
