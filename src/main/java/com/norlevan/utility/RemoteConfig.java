/*
 * Wraps one Firebase Remote Config lookup. newInstance derives the key from the package name,
 * initialize must run before fetch because it sets the config instance, and fetch reports either a
 * parsed RemoteModel or an error string. Package a.b.c, for example, gives the key
 * a_b_c_apps_feature.
 */
package com.norlevan.utility;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norlevan.interfaces.RemoteCallback;

/**
 * Reads the feature settings from Firebase Remote Config: the JSON value under the key
 * "<package with . as _>_apps_feature", the naming the ads library uses for its keys.
 */
public class RemoteConfig {

    /**
     * Seconds a fetched value stays cached before a new fetch goes to the server.
     */
    private static final long CACHE_EXPIRATION = 3600;
    private final String key;
    private FirebaseRemoteConfig remoteConfig;

    private RemoteConfig(Activity activity) {
        // replaceAll takes a regex, so the dot is escaped; an unescaped dot would replace every
        // character.
        key = activity.getPackageName().replaceAll("\\.", "_") + "_apps_feature";
    }

    public static RemoteConfig newInstance(Activity activity) {
        return new RemoteConfig(activity);
    }

    public RemoteConfig initialize() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        return this;
    }

    public void fetch(final RemoteCallback callback) {
        remoteConfig.fetch(CACHE_EXPIRATION).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // Activates only on success; on failure getString reads the previously activated
                // or default value.
                if (task.isSuccessful())
                    remoteConfig.activateFetched();
                String json = remoteConfig.getString(key);
                RemoteModel model = null;
                try {
                    // An empty value leaves the model null, which ends in onError rather than
                    // onComplete.
                    if (!TextUtils.isEmpty(json))
                        model = new Gson().fromJson(json, RemoteModel.class);
                } catch (JsonSyntaxException e) {
                    // Malformed JSON reports the parser's message and returns before the null
                    // check.
                    callback.onError("Invalid " + key + ": " + e.getMessage());
                    return;
                }
                // Both sections must be present, and success is reported with the status string
                // "true".
                if (model == null || model.getVersion() == null || model.getRating() == null)
                    callback.onError("No " + key + " in remote config");
                else
                    callback.onComplete("true", model);
            }
        });
    }
}
