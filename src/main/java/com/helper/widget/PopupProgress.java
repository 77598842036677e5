/*
 * Builds and shows a progress dialog from a fixed layout and style, with one text view for the
 * message. A factory creates it with cancelable set to true, and setCancelable can change that
 * before show. show inflates the view and keeps its message view, so updateMessage can change the
 * visible text afterwards; before show, updateMessage only stores the text that show will use.
 */
package com.helper.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.helper.ResourceIds;

public class PopupProgress {
    private String message;
    private boolean cancelable;
    private TextView tvMessage;
    private Context context;

    public static PopupProgress newInstance(Context context) {
        PopupProgress popup = new PopupProgress();
        popup.context = context;
        popup.cancelable = true;
        return popup;
    }

    public static PopupProgress newInstance(Context context, String message) {
        PopupProgress popup = new PopupProgress();
        popup.context = context;
        popup.message = message;
        popup.cancelable = true;
        return popup;
    }

    public PopupProgress setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * A null message shows the default progress string from resources. Each call inflates a new
     * view and replaces tvMessage, so updateMessage reaches only the most recently shown dialog.
     */
    public AlertDialog show() throws Exception {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ResourceIds.Styles.progressDialog);
        View viewInflated = LayoutInflater.from(context).inflate(ResourceIds.Layouts.popupProgress, null);
        builder.setView(viewInflated);
        builder.setCancelable(cancelable);
        tvMessage = (TextView) viewInflated.findViewById(ResourceIds.Ids.tvMessage);
        if (message == null) tvMessage.setText(context.getString(ResourceIds.Strings.progressMessage));
        else tvMessage.setText(message);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public void updateMessage(String message) {
        this.message = message;
        if (tvMessage != null) tvMessage.setText(message);
    }
}
