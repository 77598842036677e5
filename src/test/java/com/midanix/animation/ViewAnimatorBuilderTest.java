/*
 * Checks that the animator built by ViewAnimatorBuilder takes a view from its current property
 * values to the requested ones over the set duration, and that it calls its end listener. The main
 * looper's clock is moved by hand past the duration, so the whole animation runs inside the test.
 */
package com.midanix.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ViewAnimatorBuilderTest {

    @Test
    public void builtAnimatorTakesTheViewFromItsValuesToTheTargetsAndTellsTheEnd() {
        View view = new View(RuntimeEnvironment.getApplication());
        // The start value matters because translationXBy is relative: 20 plus the 30 asked for
        // gives the 50 checked at the end.
        view.setTranslationX(20);
        // The anonymous listener cannot assign a local variable, so the end flag lives in a holder
        // it can set.
        AtomicBoolean ended = new AtomicBoolean();
        ObjectAnimator animator = ViewAnimatorBuilder.animate(view)
                .alpha(0.5f).rotation(90).scaleX(2).translationXBy(30)
                .duration(200).interpolator(new LinearInterpolator())
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ended.set(true);
                    }
                }).build();
        assertEquals(200, animator.getDuration());
        animator.start();
        // Moving the looper clock 300 ms passes the 200 ms duration, so the animator reaches its
        // end and onAnimationEnd runs before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(ended.get());
        assertEquals(0.5f, view.getAlpha(), 0.001);
        assertEquals(90, view.getRotation(), 0.001);
        assertEquals(2, view.getScaleX(), 0.001);
        assertEquals(50, view.getTranslationX(), 0.001);
    }
}
