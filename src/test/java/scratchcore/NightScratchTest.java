package scratchcore;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import dorvarix.org.englishtutorial.Activity.DashboardActivity;
import dorvarix.org.englishtutorial.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NightScratchTest {
    @Test
    public void night() {
        ShadowChoreographer.setPaused(true);
        Robolectric.setupContentProvider(PicassoProvider.class);
        DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class, new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)).setup().get();
        Switch s = (Switch) ((NavigationView) d.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_day_night).getActionView();
        try {
            s.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Throwable t) {
            t.printStackTrace(System.out);
            throw t;
        }
    }
}
