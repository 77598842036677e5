package com.login.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.config.config.ConfigManager;
import com.google.gson.JsonParseException;
import com.helper.util.BaseUtil;
import com.login.LoginSdk;
import com.login.model.LoginUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls to the sign-in server (host alias HOST_ALIAS of the app's config) and the user image.
 */
public class LoginUtil {

    public static final String HOST_ALIAS = "login_host";
    public static final String ENDPOINT_LOGIN = "login-user";
    public static final String ENDPOINT_USER = "get-user-by-id";

    public interface OnRegistrationSync {
        void OnRegistrationSync(boolean isComplete);
    }

    /**
     * Fetches the stored user id's data from the server and keeps it. Registration is complete
     * once the server knows the user; the state is set before the callback hears of it.
     */
    public static void syncDataForUserId(final OnRegistrationSync callback, Context context, boolean isShowProgress) {
        final LoginSdk loginSdk = LoginSdk.getInstance();
        final boolean isProgress = isShowProgress && context instanceof Activity;
        if (isProgress) BaseUtil.showDialog(context, null, false);
        Map<String, String> params = new HashMap<>();
        params.put("user_id", loginSdk.getUserId());
        loginSdk.getConfigManager().getData(ConfigManager.TYPE_GET, HOST_ALIAS, ENDPOINT_USER, params, (status, data) -> {
            if (isProgress) BaseUtil.hideDialog();
            LoginUser user = status ? parseUser(data) : null;
            if (user != null) {
                LoginSharedPrefUtil.setUserDetail(user);
                loginSdk.setRegComplete(true);
            }
            callback.OnRegistrationSync(user != null);
        });
    }

    /**
     * The user of a server reply, or null when the reply holds no user with an id.
     */
    public static LoginUser parseUser(String json) {
        try {
            LoginUser user = LoginSdk.getGson().fromJson(json, LoginUser.class);
            return user != null && !TextUtils.isEmpty(user.getAutoId()) ? user : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Loads an absolute url or file path as it is, and a relative path under the image base url.
     */
    public static void loadUserImage(String path, ImageView imageView) {
        if (TextUtils.isEmpty(path) || imageView == null) return;
        String url = path.startsWith("http") || path.startsWith("file:") ? path : LoginSdk.getUserImageUrl() + path;
        LoginSdk.getInstance().getPicasso().load(url).into(imageView);
    }
}
