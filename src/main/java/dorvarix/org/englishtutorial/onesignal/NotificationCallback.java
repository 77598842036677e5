package dorvarix.org.englishtutorial.onesignal;

import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

/**
 * Notes each push notification that arrives; opening one is NotificationHandler's work.
 */
public class NotificationCallback implements OneSignal.NotificationReceivedHandler {

    @Override
    public void notificationReceived(OSNotification notification) {
        Log.i("NotificationCallback", "received: " + notification.payload.title);
    }
}
