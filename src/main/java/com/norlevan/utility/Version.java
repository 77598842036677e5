package com.norlevan.utility;

/**
 * Remote version settings: the latest version code, how to tell the user (NOTIFICATION_NONE
 * tells nothing) and the prompt's texts.
 */
public class Version {

    public static final int NOTIFICATION_NONE = 0;

    private int versionCode;
    private int notificationType = 1;
    private UIModel uiModel;

    public int getVersionCode() {
        return versionCode;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public UIModel getUiModel() {
        return uiModel;
    }
}
