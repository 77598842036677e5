/*
 * Coordinates remote-configuration-driven features for one activity through a single shared
 * instance. init() starts a RemoteConfig fetch, and its success callback stores the status and
 * data, sets isRemoteSync, and starts the rating setup. It then starts the version check and
 * finally calls each registered RemoteCallback. initRatingProcess and initVersionProcess show an
 * error toast if they run before a fetch has stored mRemoteData. showRating and showRatingDialog
 * act only once a RateUs instance exists.
 */
package com.norlevan;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.norlevan.feature.RateUs;
import com.norlevan.feature.VersionUpdate;
import com.norlevan.interfaces.RemoteCallback;
import com.norlevan.interfaces.VersionCallback;
import com.norlevan.ui.VersionDialog;
import com.norlevan.utility.Rating;
import com.norlevan.utility.RemoteConfig;
import com.norlevan.utility.RemoteModel;
import com.norlevan.utility.UIModel;
import com.norlevan.utility.UserPreference;
import com.norlevan.utility.Utility;
import com.norlevan.utility.Version;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppsFeature {

    private final Activity activity;
    /**
     * Handed to VersionUpdate together with the remote Version data.
     */
    private final int appVersionCode;
    private String mRemoteConfigStatus;
    private RemoteModel mRemoteData;
    /**
     * Created by the first getInstance call; later calls return it and ignore their arguments.
     */
    private static AppsFeature _instance;
    private UserPreference userPref;
    /**
     * Set only in the fetch's onComplete, so it stays false after onError.
     */
    private boolean isRemoteSync = false;

    private List<VersionCallback> versionCallback = new ArrayList<>();

    /**
     * Keyed by the caller's id; adding with an existing id replaces that id's callback.
     */
    private HashMap<Integer, RemoteCallback> remoteCallbackList = new HashMap<>();

    public boolean isRemoteSync() {
        return isRemoteSync;
    }

    private AppsFeature(Activity activity, int code) {
        this.activity = activity;
        this.userPref = new UserPreference(activity, activity.getApplicationContext().getPackageName());
        this.appVersionCode = code;
    }

    /**
     * The activity and version code of the first caller are kept for the lifetime of the instance.
     */
    public static AppsFeature getInstance(Activity activity, int code) {
        if (_instance == null) {
            _instance = new AppsFeature(activity, code);
        }
        return _instance;
    }

    public AppsFeature addVersionCallback(VersionCallback callback) {
        this.versionCallback.add(callback);
        return this;
    }

    public AppsFeature addRemoteCallback(int id, RemoteCallback callback) {
        try {
            this.remoteCallbackList.put(id, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The int key is boxed, so this removes the map entry for that id; an unknown id changes
     * nothing.
     */
    public void removeRemoteCallback(int id) {
        try {
            if (this.remoteCallbackList != null && this.remoteCallbackList.size() > 0 && this.remoteCallbackList.get(id) != null) {
                this.remoteCallbackList.remove(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this for chaining; everything that depends on the fetched data runs inside the
     * callback below.
     */
    public AppsFeature init() {
        RemoteConfig.newInstance(activity).initialize().fetch(new RemoteCallback() {
            @Override
            public void onComplete(String status, RemoteModel completeData) {
                Utility.log(status);
                isRemoteSync = true;
                mRemoteConfigStatus = status;
                mRemoteData = completeData;
                // Rating setup runs before the remote callbacks are notified, so a listener
                // reacting to onComplete can already call showRating.
                initRatingProcess();
                // The list is assigned only at its declaration, so the version process runs even
                // with no listeners added, and the dialog is still shown.
                if (versionCallback != null) {
                    initVersionProcess();
                }
                refreshRemoteCallback();
            }

            @Override
            public void onError(String message) {
                // Errors are only logged: isRemoteSync stays false and no registered callback is
                // told.
                Utility.log(message);
            }
        });
        return this;
    }

    /**
     * Called only from the fetch's onComplete, so callbacks registered afterwards are not notified
     * until init() runs again.
     */
    private void refreshRemoteCallback() {
        try {
            if (this.remoteCallbackList != null && this.remoteCallbackList.size() > 0) {
                for (int id : this.remoteCallbackList.keySet()) {
                    if (this.remoteCallbackList.get(id) != null) {
                        // Listeners receive the literal status "true" and null data, not the
                        // fetched status and model.
                        this.remoteCallbackList.get(id).onComplete("true", null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initVersionProcess() {
        if (mRemoteData == null) {
            Utility.toast(activity, "Error :102 (Invalid Request)");
            return;
        }
        Version version = mRemoteData.getVersion();
        VersionUpdate.newInstance(appVersionCode, version).setNotificationType(version.getNotificationType()).setListener(new VersionCallback() {
            @Override
            public void showVersionDialog(Boolean showDialog, UIModel uiData) {

                // The dialog is shown first, then every registered version callback receives the
                // same arguments.
                VersionDialog.newInstance(activity, showDialog, uiData).show();
                if (versionCallback != null) {
                    for (VersionCallback callback : versionCallback) {
                        callback.showVersionDialog(showDialog, uiData);
                    }
                }
            }
        }).init();
    }

    public void initRatingProcess() {
        if (mRemoteData == null) {
            Utility.toast(activity, "Error :103 (Invalid Request)");
            return;
        }
        Rating rating = mRemoteData.getRating();
        // When a rating was already submitted, no new RateUs is created, so showRating and
        // showRatingDialog do nothing unless an earlier instance exists.
        if (validateVisibility()) {
            // All remote rating settings are applied before init(), because init() evaluates the
            // timing window with whatever values are set at that moment.
            RateUs.newInstance(activity).setSessionFirstInstallTime(rating.getSessionFirstInstallTime()).setSessionRepeatTime(rating.getSessionRepeatTime()).setSessionDifferenceTime(rating.getSessionDifferenceTime()).setRatingShowOnlyOnce(rating.isRatingShowOnlyOnce()).setRatingApi(rating.isRatingApi()).setNegativeButtonPressedAndNotShowRating(rating.isNegativeButtonPressedAndNotShowRating()).setUiData(rating.getUiModel()).init();
        }
    }

    /**
     * A null view is ignored; showRatingDialog is the path that passes null through.
     */
    public void showRating(RelativeLayout view) {
        if (RateUs.getInstance() != null) {
            if (view != null) {
                RateUs.getInstance().showUI(view);
            }
        }
    }

    public void showRatingDialog(){
        if (RateUs.getInstance() != null) {
            // A null layout makes RateUs use the review API flow instead of inflating its screen.
            RateUs.getInstance().showUI(null);
        }
    }

    /**
     * Returns true until UserPreference reports a submitted rating.
     */
    private boolean validateVisibility() {
        if (!userPref.isRatingSubmitted()) {
            return true;
        } else {
            return false;
        }
    }


}
