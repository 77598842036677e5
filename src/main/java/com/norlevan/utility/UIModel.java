package com.norlevan.utility;

/**
 * Texts of a rating or update prompt, from the remote settings.
 */
public class UIModel {

    private String title = "";
    private String body;
    private String positiveButton;
    private String negativeButton;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getPositiveButton() {
        return positiveButton;
    }

    public String getNegativeButton() {
        return negativeButton;
    }
}
