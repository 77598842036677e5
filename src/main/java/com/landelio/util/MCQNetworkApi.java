package com.landelio.util;

import com.landelio.LoginDetail;
import com.landelio.MCQSdk;

public class MCQNetworkApi {

    /**
     * True when the app has handed the SDK a login detail with a user id. The app's login callback
     * is asked first, so a sign-in made outside the SDK reaches it.
     */
    public static boolean isValidLoginDetails() {
        if (MCQSdk.getInstance().getLoginCallback() != null) MCQSdk.getInstance().getLoginCallback().onLoginStatus();
        LoginDetail detail = MCQSdk.getInstance().getLoginDetails();
        return detail != null && !MCQUtil.isEmptyOrNull(detail.getUserId());
    }
}
