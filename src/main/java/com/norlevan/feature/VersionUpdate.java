/*
 * Builds a version check in steps: newInstance takes the installed code and the remote Version,
 * the setters add the notification type and listener, and init computes the answer and reports it
 * once.
 */
package com.norlevan.feature;

import com.norlevan.interfaces.VersionCallback;
import com.norlevan.utility.Version;

/**
 * Compares the app's version code with the remote one and tells the listener whether an update
 * is to be offered.
 */
public class VersionUpdate {

    private final int appVersionCode;
    private final Version version;
    private int notificationType;
    private VersionCallback listener;

    private VersionUpdate(int appVersionCode, Version version) {
        this.appVersionCode = appVersionCode;
        this.version = version;
    }

    public static VersionUpdate newInstance(int appVersionCode, Version version) {
        return new VersionUpdate(appVersionCode, version);
    }

    public VersionUpdate setNotificationType(int notificationType) {
        this.notificationType = notificationType;
        return this;
    }

    public VersionUpdate setListener(VersionCallback listener) {
        this.listener = listener;
        return this;
    }

    public void init() {
        // An update is offered only when the remote code is strictly higher and the type is not
        // NOTIFICATION_NONE; installed 10 with remote 12 gives true, 12 with 12 gives false.
        boolean newer = version != null && version.getVersionCode() > appVersionCode
                && notificationType != Version.NOTIFICATION_NONE;
        // Without a listener the result is dropped; a null version passes null texts.
        if (listener != null)
            listener.showVersionDialog(newer, version == null ? null : version.getUiModel());
    }
}
