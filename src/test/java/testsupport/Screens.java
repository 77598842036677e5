package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the screens the app starts, as the phone does. */
public final class Screens {
    private Screens() {
    }

    /** Builds the screen through create, start, resume and visible. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the app started (waited for), checked to be of the given class. */
    public static Intent started(Class<?> type) {
        Intent[] next = new Intent[1];
        Waits.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The next screen the app started, checked and opened. */
    public static <T extends Activity> T next(Class<T> type) {
        return open(type, started(type));
    }
}
