package com.norlevan.interfaces;

import com.norlevan.utility.UIModel;

/**
 * Told once the version check is done: showDialog is true when an update is to be offered.
 */
public interface VersionCallback {
    void showVersionDialog(Boolean showDialog, UIModel uiData);
}
