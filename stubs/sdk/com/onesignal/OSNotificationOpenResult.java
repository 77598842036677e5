// Stand-in for com.onesignal.OSNotificationOpenResult (OneSignal 3 push SDK).
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
