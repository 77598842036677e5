/*
 * Robolectric test of the interstitial that PageAdsAppCompactActivity shows every Nth page opened.
 * With the interstitial id in the remote config defaults and an interval of 3, each setup of the
 * Page subclass is checked for a started AdActivity. Showing the ad resets the count, and a new ad
 * comes after the shown one is destroyed.
 */
package com.midanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.AdActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PageAdsAppCompactActivityTest {

    /**
     * A concrete subclass for Robolectric to build; it adds nothing to the base.
     */
    public static class Page extends PageAdsAppCompactActivity {
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent openPage() {
        Robolectric.buildActivity(Page.class).setup();
        // Returns the intent the page started, or null when no interstitial was shown.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The stand-in is one for the whole run: later tests get no interstitial id. */
    @After
    public void clearAdIds() {
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>emptyMap());
    }

    @Test
    public void interstitialShowsEveryNthPage() {
        String key = app.getPackageName().replace('.', '_') + "_interstitial_id";
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap(key, "interstitial-unit"));
        AdsSDK adsSDK = new AdsSDK(app, false, app.getPackageName());
        // Starting from 0 with an interval of 3, pages one and two open no ad and page three does.
        adsSDK.setPageCount(0);
        adsSDK.setPAGE_COUNT_SHOW_ADS(3);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(openPage());
        assertNull(openPage());
        Intent ad = openPage();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        // Showing the ad resets the page count to 0.
        assertEquals(0, adsSDK.getPageCount());

        // The closed ad is replaced by a new one, shown three pages later.
        Robolectric.buildActivity(AdActivity.class, ad).setup().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(openPage());
        assertNull(openPage());
        assertEquals(AdActivity.class.getName(), openPage().getComponent().getClassName());
    }
}
