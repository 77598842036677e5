/*
 * Robolectric tests of NativeAdsListAdapter as app adapters subclass it. Rows whose model id is
 * AdsSDK.NATIVE_ADS_MODEL_ID become ad cards filled by the base class, and other rows come from
 * the subclass's own holders. One test sets the native unit id through remote config and builds
 * AdsSDK before showing the list. The other starts with no id, initialises NativeAdManager
 * directly, and checks that a card bound before its ad arrives is hidden and then filled. The show
 * helper measures and lays out the list by hand so its children exist at once.
 */
package com.midanix.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.midanix.AdsSDK;
import com.midanix.R;
import com.midanix.nativead.NativeAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dorvarix.org.englishtutorial.model2.ArticleItem;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsListAdapterTest {

    /**
     * Each test gets its own activity to hold the list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A list adapter as the app's adapters extend it: text rows from the subclass, ad rows from the base. */
    private NativeAdsListAdapter adapter(final List<ArticleItem> items) {
        return new NativeAdsListAdapter(activity, items, R.layout.ads_native_unified_card, null) {
            @Override
            protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position).getTitle());
            }
        };
    }

    private static ArticleItem item(String title, int modelId) {
        ArticleItem item = new ArticleItem();
        item.setTitle(title);
        item.setModelId(modelId);
        return item;
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Measuring to exactly 480 by 2000 pixels and laying out at that size makes the list
        // create its children right away, so tests can read them as soon as show returns.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void adRowGetsTheAdUnitsAdAndOtherRowsTheSubclassRows() {
        Application app = RuntimeEnvironment.getApplication();
        String prefix = app.getPackageName().replace('.', '_') + "_";
        // The key is the package name with dots as underscores, then "_" and "naitve_id".
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap(prefix + "naitve_id", "native-unit"));
        new AdsSDK(app, false, app.getPackageName());
        // Idling lets the SDK load its ad before the list is shown, so the card is filled when it
        // binds.
        shadowOf(Looper.getMainLooper()).idle();

        List<ArticleItem> items = new ArrayList<>();
        items.add(item("Nouns", 0));
        items.add(item(null, AdsSDK.NATIVE_ADS_MODEL_ID));
        items.add(item("Verbs", 0));
        RecyclerView list = show(adapter(items));

        // All three rows are laid out: a title row, the ad card and another title row.
        assertEquals(3, list.getChildCount());
        assertEquals("Nouns", ((TextView) list.getChildAt(0)).getText().toString());
        View card = list.getChildAt(1);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Test ad", ((TextView) card.findViewWithTag("ad_headline")).getText().toString());
        // The card also carries the ad's call-to-action text.
        assertEquals("Open", ((TextView) card.findViewWithTag("ad_call_to_action")).getText().toString());
        assertEquals("Verbs", ((TextView) list.getChildAt(2)).getText().toString());
    }

    @Test
    public void cardBoundBeforeItsAdArrivesIsHiddenThenFilled() {
        Application app = RuntimeEnvironment.getApplication();
        // With empty defaults AdsSDK gets no native id, so the ad comes only from
        // NativeAdManager.init, whose load is still queued when the list is shown.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>emptyMap());
        new AdsSDK(app, false, app.getPackageName());
        NativeAdManager.init(app, "native-unit");
        RecyclerView list = show(adapter(Collections.singletonList(item(null, AdsSDK.NATIVE_ADS_MODEL_ID))));
        View card = list.getChildAt(0);
        // Bound before the load has run, the card must not be visible.
        assertNotEquals(View.VISIBLE, card.getVisibility());

        // Running the looper delivers the ad, and the waiting card shows it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Test ad", ((TextView) card.findViewWithTag("ad_headline")).getText().toString());
    }
}
