package com.norlevan.interfaces;

import com.norlevan.utility.RemoteModel;

/**
 * Told when the remote feature settings have arrived, or why they did not.
 */
public interface RemoteCallback {
    void onComplete(String status, RemoteModel data);

    void onError(String message);
}
