package com.landelio.listeners;

import android.content.Context;

/**
 * Given by the app: the SDK has no sign-in of its own.
 */
public interface MCQLoginCallback {

    boolean onLoginStatus();

    void openLoginWindow(Context context, LoginSuccessful successful);

    interface LoginSuccessful {
        void onLoginSuccessful(boolean isSuccessful);
    }
}
