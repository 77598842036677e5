/*
 * Exercises AppsFeature's remote-config rating card and update dialog in Robolectric. Each test
 * clears the singleton by reflection and makes a fresh one for a new activity with local version
 * code 25. The remote helper builds a JSON config, stores it as a FirebaseRemoteConfig default
 * under a key made from the package name, calls init and drains the main looper. The rating card
 * is checked against an installation time written to shared preferences, and the dialog against
 * the remote version code.
 */
package com.norlevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norlevan.interfaces.VersionCallback;
import com.norlevan.utility.UIModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppsFeatureTest {

    /**
     * The shared rating part of every config: the window values 48 and 72, which the test reads as
     * hours after installation, and the card's texts checked by title.
     */
    private static final String RATING = "\"rating\":{\"sessionFirstInstallTime\":48,\"sessionRepeatTime\":72,"
            + "\"uiModel\":{\"title\":\"Like it?\",\"body\":\"Rate it\",\"positiveButton\":\"Rate\",\"negativeButton\":\"Later\"}}";
    private Activity activity;
    private AppsFeature feature;

    @Before
    public void setUp() throws Exception {
        // Setting the static _instance to null before each test means the next getInstance call
        // does not start from an instance an earlier test left behind.
        Field instance = AppsFeature.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 25 is the local version code the remote versionCode is compared with: 25 gives no dialog
        // and 26 does.
        feature = AppsFeature.getInstance(activity, 25);
    }

    private void remote(int versionCode) {
        // For example, remote(26) builds {"version":{"versionCode":26},"rating":{...}}.
        String json = "{\"version\":{\"versionCode\":" + versionCode + "}," + RATING + "}";
        // The key replaces each dot of the package name with an underscore and adds
        // "_apps_feature", so a package "a.b" reads key "a_b_apps_feature".
        String key = activity.getPackageName().replace('.', '_') + "_apps_feature";
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap(key, json));
        feature.init();
        // Draining the main looper runs whatever init queued there, so callbacks and dialogs are
        // in place before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RelativeLayout ratingSlot() {
        // Each call gets a new empty slot, so its child count shows only what this showRating call
        // added.
        RelativeLayout slot = new RelativeLayout(activity);
        feature.showRating(slot);
        return slot;
    }

    @Test
    public void ratingCardShowsInsideTheRemoteWindowAndNotAfterItWasRated() {
        remote(25);
        assertTrue(feature.isRemoteSync());
        // No installation_date is stored yet, so the card stays empty even after a successful
        // sync.
        assertEquals(0, ratingSlot().getChildCount());

        // 50 hours after installation: inside the remote window of 48 to 72 hours.
        String installed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - 50 * 3600 * 1000L));
        // The installation time goes into the preferences file named after the package plus
        // ".apps.feature", in the yyyy-MM-dd HH:mm:ss form built above.
        activity.getSharedPreferences(activity.getPackageName() + ".apps.feature", Context.MODE_PRIVATE)
                .edit().putString("installation_date", installed).commit();
        remote(25);
        RelativeLayout slot = ratingSlot();
        assertEquals("Like it?", ((TextView) slot.findViewById(R.id.tv_rate_title)).getText().toString());

        // Tapping Rate opens the app's Play Store page and empties the slot.
        slot.findViewById(R.id.btn_positive).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
        assertEquals(0, slot.getChildCount());

        // Even though 50 hours is still inside the window, the card stays hidden after a sync once
        // the user has rated.
        remote(25);
        assertEquals(0, ratingSlot().getChildCount());
    }

    @Test
    public void versionDialogOnlyForANewerRemoteVersion() {
        final List<Boolean> told = new ArrayList<>();
        // The callback appends each showDialog value, so the list keeps the order of the syncs.
        feature.addVersionCallback(new VersionCallback() {
            @Override
            public void showVersionDialog(Boolean showDialog, UIModel uiData) {
                told.add(showDialog);
            }
        });

        remote(25);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // An equal version (25 against 25) shows no AlertDialog, and the callback is told false
        // once.
        assertEquals(Collections.singletonList(false), told);

        // Remote 26 is newer than local 25, so a dialog shows, the second report is true and the
        // first report stays false.
        remote(26);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(told.get(0));
        assertTrue(told.get(1));
    }
}
