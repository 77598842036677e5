/*
 * Turns a weakly held view by setting its interpolated rotation on each animator frame.
 */
package com.midanix.animation;

import android.animation.ValueAnimator;

/**
 * Each frame sets the view's interpolated rotation.
 */
class RotationUpdateListener extends ViewAnimatorBase implements ValueAnimator.AnimatorUpdateListener {

    private Range rotationRange;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Does nothing once the view is gone or without a range; 0 to 360 at fraction 0.25 gives
        // 90 degrees.
        if (hasView() && rotationRange != null)
            view.get().setRotation(interpolate(rotationRange.from, rotationRange.to, animation.getAnimatedFraction()));
    }
}
