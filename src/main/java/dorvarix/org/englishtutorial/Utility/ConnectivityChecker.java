/*
 * Caches one checker holding the application context and rebuilds it only when a caller's
 * application context differs. isOnline asks AppUtil.isNetworkConnected on every call, so its
 * answer is always current.
 */
package dorvarix.org.englishtutorial.Utility;

import android.content.Context;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectivityChecker {

    private static ConnectivityChecker instance;
    private final Context context;

    private ConnectivityChecker(Context context) {
        // Keeping the application context means the checker never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static ConnectivityChecker getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ConnectivityChecker(context);
        }
        return instance;
    }

    public boolean isOnline() {
        return AppUtil.isNetworkConnected(context);
    }
}
