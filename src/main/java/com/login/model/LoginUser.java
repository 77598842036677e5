/*
 * Holds the signed-in user's id, name, e-mail and photo URL for Gson to fill from the reply and
 * for the store to keep. There are no setters, so fields are set only through the constructors or
 * by Gson.
 */
package com.login.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the sign-in server returns it and as LoginSharedPrefUtil keeps it.
 */
public class LoginUser {

    /**
     * The JSON key auto_id differs from the field name; the other keys match their fields.
     */
    @SerializedName("auto_id")
    private String autoId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("userEmail")
    private String userEmail;
    @SerializedName("photoUrl")
    private String photoUrl;

    public LoginUser() {
    }

    public LoginUser(String autoId, String userName, String userEmail, String photoUrl) {
        this.autoId = autoId;
        this.userName = userName;
        this.userEmail = userEmail;
        this.photoUrl = photoUrl;
    }

    public String getAutoId() {
        return autoId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
