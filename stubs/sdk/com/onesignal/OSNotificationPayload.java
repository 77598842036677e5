// Stand-in for com.onesignal.OSNotificationPayload (OneSignal 3 push SDK).
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public JSONObject additionalData;
}
