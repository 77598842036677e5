package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.animation.ValueAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowValueAnimator;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Part of the phone's stand-in: an animation set to repeat forever repeats forever, as on a phone
 * (Robolectric makes it repeat once). The Night Game's moon timer runs on one.
 */
@Implements(ValueAnimator.class)
public class EndlessRepeat extends ShadowValueAnimator {
    @RealObject
    private ValueAnimator real;

    @Implementation
    @Override
    protected void setRepeatCount(int count) {
        reflector(Animators.class, real).setRepeatCount(count);
    }

    @ForType(ValueAnimator.class)
    interface Animators {
        @Direct
        void setRepeatCount(int count);
    }
}
