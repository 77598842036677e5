/*
 * Persists the signed-in user's id, email, name, photo URL and login-complete flag through
 * MCQPreferences, one preference key per value. A single shared instance holds the Context used
 * for every read and write. Setters store their value at once and return the instance, so calls
 * can be chained. Nothing is cached in memory, so each getter returns whatever was last stored
 * under its key.
 */
package com.landelio;

import android.content.Context;

import com.landelio.util.MCQPreferences;

public class LoginDetail {

    /**
     * Static instance
     */
    private static LoginDetail _instance;
    private final Context context;

    /**
     * Prevent constructor access
     */
    private LoginDetail(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept. Later calls return the same instance, still bound to
     * that original context, even if they pass a different one.
     */
    public static LoginDetail getInstance(Context context) {
        if (_instance == null) {
            _instance = new LoginDetail(context);
        }
        return _instance;
    }

    /*
        * Login detail getter and setter
        * */
    public boolean isLoginComplete() {
        return MCQPreferences.getBoolean(context, "mcq_sdk_IsLoginComplete");
    }

    public String getUserId() {
        return MCQPreferences.getString(context, "mcq_sdk_UserId");
    }

    public String getEmailId() {
        return MCQPreferences.getString(context, "mcq_sdk_EmailId");
    }

    public String getUserName() {
        return MCQPreferences.getString(context, "mcq_sdk_UserName");
    }

    public String getUserImage() {
        return MCQPreferences.getString(context, "mcq_sdk_PhotoUrl");
    }

    public LoginDetail setUserId(String userId) {
        MCQPreferences.setString(context, "mcq_sdk_UserId", userId);
        return this;
    }

    public LoginDetail setEmailId(String emailId) {
        MCQPreferences.setString(context, "mcq_sdk_EmailId", emailId);
        return this;
    }

    public LoginDetail setUserName(String userName) {
        MCQPreferences.setString(context, "mcq_sdk_UserName", userName);
        return this;
    }

    public LoginDetail setUserImage(String userImage) {
        MCQPreferences.setString(context, "mcq_sdk_PhotoUrl", userImage);
        return this;
    }

    public LoginDetail setLoginComplete(boolean isLoginComplete) {
        MCQPreferences.setBoolean(context, "mcq_sdk_IsLoginComplete", isLoginComplete);
        return this;
    }
}
