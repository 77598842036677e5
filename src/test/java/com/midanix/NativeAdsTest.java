/*
 * Robolectric tests of native ad display. They cover an adapter that fills rows carrying
 * AdsSDK.NATIVE_ADS_MODEL_ID with the ad, a single ad loaded into its own holder, and a pager that
 * mixes ad pages with app pages. Before each test the remote config default for the native unit id
 * is set, a new AdsSDK is built and the main looper is run. After each test the defaults are
 * cleared, so later tests find no ad id. Ad views are found by tag and checked for the test ad's
 * texts.
 */
package com.midanix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {

    /**
     * Built per test instance, so each test hosts its views in a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The native unit id comes with the remote config; the ads SDK is set up with it. */
    @Before
    public void adsSdk() {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap(
                app.getPackageName().replace('.', '_') + "_naitve_id", "native-unit"));
        new AdsSDK(app, false, app.getPackageName());
        // Running the queued main-thread work lets the SDK finish setting up before a test asks
        // for ads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void clearAdIds() {
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>emptyMap());
    }

    private static BaseAdModelClass row(int modelId) {
        BaseAdModelClass row = new BaseAdModelClass();
        row.setModelId(modelId);
        return row;
    }

    private static String headline(View card) {
        return ((TextView) card.findViewWithTag("ad_headline")).getText().toString();
    }

    @Test
    public void singleNativeAdapterFillsItsAdRowsWithTheCachedAd() {
        // Row 0 is an ordinary row; row 1 carries the ad model id and gets the ad layout.
        final List<BaseAdModelClass> items = Arrays.asList(row(0), row(AdsSDK.NATIVE_ADS_MODEL_ID));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new SingleNativeAdapter(items, R.layout.ads_native_unified_card, items.size(), null) {
            @Override
            protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("Row " + position);
            }
        });
        activity.setContentView(list);
        // Idling one second of looper time lets the list lay out and the ad row bind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The subclass binds only ordinary rows, so position 0 reads "Row 0".
        assertEquals("Row 0", ((TextView) list.getChildAt(0)).getText().toString());
        View adRow = list.getChildAt(1);
        assertEquals(View.VISIBLE, adRow.getVisibility());
        assertEquals("Test ad", headline(adRow));
    }

    @Test
    public void adsNativeUniqueLoadsOneAdForItsOwnHolder() {
        RelativeLayout slot = new RelativeLayout(activity);
        LayoutInflater.from(activity).inflate(R.layout.ads_native_unified_card, slot, true);
        // Binds the SDK's native ad into the slot's holder. The loader itself is not kept, because
        // the checks read the slot.
        new AdsNativeUnique(AdsSDK.getInstance().getAdsNative(), false, new NativeUnifiedAdsFullViewHolder(slot), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals("Test ad", headline(slot));
        assertEquals("Test advertiser", ((TextView) slot.findViewWithTag("ad_advertiser")).getText().toString());
    }

    @Test
    public void aSecondAdPageInAPagerKeepsTheOtherPages() {
        // Ad rows sit on both sides of the ordinary row at index 1.
        List<BaseAdModelClass> items = Arrays.asList(row(AdsSDK.NATIVE_ADS_MODEL_ID), row(0), row(AdsSDK.NATIVE_ADS_MODEL_ID));
        TextView page = new TextView(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new NativePagerAdapter(items, R.layout.native_pager_ad_app_install, activity) {
            @Override
            protected View customInstantiateItem(ViewGroup container, int position) {
                // The same TextView is returned for every app page, so its parent shows whether
                // the pager still holds it after the ad pages are made.
                return page;
            }
        });
        pager.setCurrentItem(1);   // the page and the ad pages on both sides are made
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pager, page.getParent());
    }
}
