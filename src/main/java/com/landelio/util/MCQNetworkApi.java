package com.landelio.util;

import com.landelio.LoginDetail;
import com.landelio.MCQSdk;

public class MCQNetworkApi {

    /**
     * True when the app has handed the SDK a login detail with a user id.
     */
    public static boolean isValidLoginDetails() {
        LoginDetail detail = MCQSdk.getInstance().getLoginDetails();
        return detail != null && !MCQUtil.isEmptyOrNull(detail.getUserId());
    }
}
