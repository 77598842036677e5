/*
 * Builds a two-button update prompt from remote texts. newInstance stores the activity and the
 * decision, and show builds an AlertDialog only when the decision is true and the activity is not
 * finishing. Each missing or empty text falls back to a built-in English default.
 */
package com.norlevan.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.norlevan.utility.UIModel;

/**
 * Offers the update: the positive button opens the app's store page. Shows nothing unless
 * showDialog is true.
 */
public class VersionDialog {

    private final Activity activity;
    private final boolean showDialog;
    private final UIModel uiData;

    private VersionDialog(Activity activity, Boolean showDialog, UIModel uiData) {
        this.activity = activity;
        // A null Boolean counts as false, so no dialog is shown.
        this.showDialog = Boolean.TRUE.equals(showDialog);
        this.uiData = uiData;
    }

    public static VersionDialog newInstance(Activity activity, Boolean showDialog, UIModel uiData) {
        return new VersionDialog(activity, showDialog, uiData);
    }

    public void show() {
        // Nothing is shown on a finishing activity, whose window is closing.
        if (!showDialog || activity == null || activity.isFinishing())
            return;
        // A null model becomes an empty UIModel, so every text takes its fallback.
        UIModel ui = uiData == null ? new UIModel() : uiData;
        new AlertDialog.Builder(activity)
                .setTitle(text(ui.getTitle(), "Update available"))
                .setMessage(text(ui.getBody(), "A new version of this app is available."))
                .setPositiveButton(text(ui.getPositiveButton(), "Update"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this package's store listing as a web link; the dialog closes on
                        // the click.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(text(ui.getNegativeButton(), "Later"), null)
                .show();
    }

    /**
     * Treats null and empty alike: text(null, "Later") and text("", "Later") both give "Later".
     */
    private static String text(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }
}
