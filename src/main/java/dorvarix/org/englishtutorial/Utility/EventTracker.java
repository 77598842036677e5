/*
 * Writes each event as a debug-level logcat line, using the tag as the log tag.
 */
package dorvarix.org.englishtutorial.Utility;

import android.util.Log;

/**
 * The app's event log.
 */
public class EventTracker {

    public static void trackEvent(String tag, String message) {
        Log.d(tag, message);
    }
}
