package com.login.util;

/**
 * Told when a sign-in through the login screens ends (LoginSdk.updateOnLoginCallbackArrayList).
 */
public interface OnLoginCallback {
    void onLoginSuccess();

    void onLoginFailure(Exception e);
}
