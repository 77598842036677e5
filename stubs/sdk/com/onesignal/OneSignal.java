// Stand-in for com.onesignal.OneSignal (OneSignal 3 push SDK), which no registry here serves.
// init only records the handlers; deliverNotification is the stand-in's own entry for what the
// push service does when a notification arrives and the user opens it.
package com.onesignal;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class OneSignal {

    public enum OSInFocusDisplayOption {Notification}

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    private static Builder current;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** Stand-in only: a notification with this title and data arrives and, if opened, is tapped. */
    public static void deliverNotification(String title, JSONObject additionalData, boolean opened) {
        OSNotification notification = new OSNotification();
        notification.payload = new OSNotificationPayload();
        notification.payload.title = title;
        notification.payload.additionalData = additionalData;
        if (current == null) return;
        if (current.receivedHandler != null) current.receivedHandler.notificationReceived(notification);
        if (opened && current.openedHandler != null) {
            OSNotificationOpenResult result = new OSNotificationOpenResult();
            result.notification = notification;
            current.openedHandler.notificationOpened(result);
        }
    }

    public static class Builder {
        private NotificationOpenedHandler openedHandler;
        private NotificationReceivedHandler receivedHandler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            receivedHandler = handler;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public Builder filterOtherGCMReceivers(boolean set) {
            return this;
        }

        public void init() {
            current = this;
            Log.i("OneSignal", "push set up");
        }
    }
}
