/*
 * Reads and writes sign-in state in one private preferences file, reached through the LoginSdk
 * singleton's context, so LoginSdk must hold a context before any call. The user is stored as four
 * string keys written in one edit and read back into a new LoginUser.
 */
package com.login.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.login.LoginSdk;
import com.login.model.LoginUser;

/**
 * The login state and the stored user, in the context that LoginSdk holds.
 */
public class LoginSharedPrefUtil {

    private static final String PREF_NAME = "login_sdk";

    private static SharedPreferences getPref() {
        return LoginSdk.getInstance().getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        // An absent key reads as false.
        return getPref().getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        getPref().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        // An absent key gives null, so before setUserDetail runs each field of getUserDetail's
        // user is null.
        return getPref().getString(key, null);
    }

    public static LoginUser getUserDetail() {
        return new LoginUser(getString("auto_id"), getString("userName"), getString("userEmail"), getString("photoUrl"));
    }

    public static void setUserDetail(LoginUser user) {
        // All four keys go in one edit that is applied asynchronously.
        getPref().edit().putString("auto_id", user.getAutoId())
                .putString("userName", user.getUserName())
                .putString("userEmail", user.getUserEmail())
                .putString("photoUrl", user.getPhotoUrl())
                .apply();
    }
}
