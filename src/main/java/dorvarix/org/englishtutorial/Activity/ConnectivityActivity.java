package dorvarix.org.englishtutorial.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norlevan.interfaces.VersionCallback;
import com.norlevan.utility.UIModel;

import dorvarix.org.englishtutorial.AppApplication;

/**
 * Base of the dashboard: starts the app features (remote settings, rating, version check) and
 * calls onVersionCheckDone once the version check is done.
 */
public abstract class ConnectivityActivity extends AppCompatActivity implements VersionCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppApplication.getInstance().initAppsFeature(this);
    }

    @Override
    public void showVersionDialog(Boolean showDialog, UIModel uiData) {
        onVersionCheckDone();
    }

    protected abstract void onVersionCheckDone();
}
