/*
 * Start-up screen with no layout: it initializes the app through AppApplication, then opens the
 * dashboard and finishes, so it leaves the back stack.
 */
package dorvarix.org.englishtutorial.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.Utility.EventTracker;

/**
 * The @{link SplashActivity} is the first activity of the application.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Tag passed to EventTracker.
     */
    private final String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppApplication.getInstance().initApp();
        openDashboard();
    }

    /**
     * Open the Dashboard activity of the application
     */
    private void openDashboard() {
        Intent intent = new Intent(this, DashboardActivity.class);
        // A "type" extra, when present, is forwarded unchanged to the dashboard and recorded as an
        // event.
        if (getIntent().getStringExtra("type") != null) {
            intent.putExtra("type", getIntent().getStringExtra("type"));
            EventTracker.trackEvent(TAG, "TYPE : " + getIntent().getStringExtra("type"));
        }
        startActivity(intent);
        finish();
    }
}
