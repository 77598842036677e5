/*
 * Keeps one static progress dialog: showing a new one dismisses the previous one, and hiding
 * clears the reference.
 */
package com.helper.util;

import android.app.AlertDialog;
import android.content.Context;

import com.helper.widget.PopupProgress;

/**
 * The one progress dialog of the app.
 */
public class BaseUtil {

    private static AlertDialog dialog;

    public static void showDialog(Context context, String message, boolean cancelable) {
        // Dismissing first means at most one dialog is tracked; if show then fails, dialog stays
        // null.
        hideDialog();
        try {
            dialog = PopupProgress.newInstance(context, message).setCancelable(cancelable).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared even when the dialog is not showing, so no finished dialog or its context is
        // kept.
        dialog = null;
    }
}
