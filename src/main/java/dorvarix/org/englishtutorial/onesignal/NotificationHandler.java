package dorvarix.org.englishtutorial.onesignal;

import android.content.Context;
import android.content.Intent;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import dorvarix.org.englishtutorial.Activity.SplashActivity;
import dorvarix.org.englishtutorial.AppApplication;

/**
 * Opens the app from a tapped push notification. A "type" in its data goes to the splash, which
 * hands it on to the dashboard to open that section.
 */
public class NotificationHandler implements OneSignal.NotificationOpenedHandler {

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        Context context = AppApplication.getInstance();
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        JSONObject data = result.notification.payload.additionalData;
        if (data != null && data.has("type"))
            intent.putExtra("type", data.optString("type"));
        context.startActivity(intent);
    }
}
