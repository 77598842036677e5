/*
 * A fluent builder that collects target values for a view's scale, translation, alpha and
 * rotation, plus timing and listeners, and turns them into one ObjectAnimator. Each property
 * setter reads the view's current value as the start, so start values are fixed when the setter is
 * called, not when the animation starts. build applies only the settings that were given.
 */
package com.midanix.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Build;
import android.util.Property;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.collection.ArrayMap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("unused")
public class ViewAnimatorBuilder {

    /**
     * Held weakly so the builder does not keep the view alive; every access checks hasView first.
     */
    private final WeakReference<View> view;
    private ResizeUpdateListener resizeListener;
    private AlphaUpdateListener alphaListener;
    private RotationUpdateListener rotationListener;
    private PositionUpdateListener positionListener;
    /**
     * Holds one holder per property, so setting the same property again replaces the earlier
     * target.
     */
    private ArrayMap<Property<View, Float>, PropertyValuesHolder> propertyValues;
    private Interpolator interpolator;
    /**
     * -1 means unset, and build then leaves ObjectAnimator's own default.
     */
    private long duration = -1;
    private long startDelay = -1;
    private boolean useHardwareLayer = false;
    private List<Animator.AnimatorListener> animatorListeners;
    private List<ValueAnimator.AnimatorUpdateListener> updateListeners;
    private List<Animator.AnimatorPauseListener> pauseListeners;


    private ViewAnimatorBuilder(View view) {
        this.animatorListeners = new ArrayList<>();
        this.updateListeners = new ArrayList<>();
        this.pauseListeners = new ArrayList<>();
        this.propertyValues = new ArrayMap<>();
        this.view = new WeakReference<>(view);
    }

    public static ViewAnimatorBuilder animate(View view) {
        return new ViewAnimatorBuilder(view);
    }

    private void setTargetValue(Property<View, Float> property, float targetValue) {
        // If the view is already gone, the call is ignored and the property is not animated.
        if (!hasView())
            return;

        final View theView = view.get();
        final float startValue = property.get(theView);

        setPropertyValues(property, startValue, targetValue);
    }

    private void setTargetValueBy(Property<View, Float> property, float targetValueBy) {
        if (!hasView())
            return;

        final View theView = view.get();
        final float startValue = property.get(theView);

        // The target is relative to the current value: with translationX at 10, translationXBy(20)
        // animates from 10 to 30.
        setPropertyValues(property, startValue, startValue + targetValueBy);
    }

    private void setPropertyValues(Property<View, Float> property, float startValue,
                                                                         float endValue) {
        propertyValues.remove(property);
        propertyValues.put(property, PropertyValuesHolder.ofFloat(property, startValue, endValue));
    }

    public ViewAnimatorBuilder scaleX(float targetScaleX) {
        setTargetValue(View.SCALE_X, targetScaleX);
        return this;
    }

    public ViewAnimatorBuilder scaleY(float targetScaleY) {
        setTargetValue(View.SCALE_Y, targetScaleY);
        return this;
    }

    public ViewAnimatorBuilder translationX(float translationX) {
        setTargetValue(View.TRANSLATION_X, translationX);
        return this;
    }


    public ViewAnimatorBuilder translationXBy(float translationXBy) {
        setTargetValueBy(View.TRANSLATION_X, translationXBy);
        return this;
    }

    public ViewAnimatorBuilder alpha(float alpha) {
        setTargetValue(View.ALPHA, alpha);
        return this;
    }

    public ViewAnimatorBuilder rotation(float rotation) {
        setTargetValue(View.ROTATION, rotation);
        return this;
    }

    public ViewAnimatorBuilder duration(long duration) {
        // Zero is accepted; only a negative duration throws.
        if (duration < 0)
            throw new IllegalArgumentException("duration cannot be < 0");

        this.duration = duration;
        return this;
    }

    public ViewAnimatorBuilder interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public ViewAnimatorBuilder withListener(Animator.AnimatorListener listener) {
        animatorListeners.add(listener);
        return this;
    }

    private boolean hasView() {
        return view.get() != null;
    }

    public ObjectAnimator build() {
        if (hasView()) {
            Collection<PropertyValuesHolder> props = propertyValues.values();
            // All collected properties go into one animator, so they share its duration, delay and
            // interpolator.
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view.get(),
                    props.toArray(new PropertyValuesHolder[props.size()]));

            if (useHardwareLayer) {
                // The hardware layer is set only while the animation runs and is removed at its
                // end if the view still exists.
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (hasView())
                            view.get().setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (hasView())
                            view.get().setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                });
            }

            if (startDelay != -1)
                objectAnimator.setStartDelay(startDelay);

            if (duration != -1)
                objectAnimator.setDuration(duration);

            if (interpolator != null)
                objectAnimator.setInterpolator(interpolator);

            for (Animator.AnimatorListener listener : animatorListeners) {
                objectAnimator.addListener(listener);
            }


            // Built-in update listeners are added before the caller's, so they are called first on
            // each frame.
            if (positionListener != null)
                objectAnimator.addUpdateListener(positionListener);
            if (resizeListener != null)
                objectAnimator.addUpdateListener(resizeListener);
            if (alphaListener != null)
                objectAnimator.addUpdateListener(alphaListener);
            if (rotationListener != null)
                objectAnimator.addUpdateListener(rotationListener);

            for (ValueAnimator.AnimatorUpdateListener updateListener : updateListeners) {
                objectAnimator.addUpdateListener(updateListener);
            }


            // addPauseListener exists only from API 19, so pause listeners are skipped on older
            // devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                for (Animator.AnimatorPauseListener pauseListener : pauseListeners) {
                    objectAnimator.addPauseListener(pauseListener);
                }
            }

            return objectAnimator;
        }
        // With no view, build returns an animator on a null target that holds alpha at 1 to 1, so
        // callers still get a non-null result.
        return ObjectAnimator.ofFloat(null, View.ALPHA, 1, 1);
    }
}
