package com.midanix.animation;

import android.animation.ValueAnimator;

/**
 * Each frame sets the view's interpolated x and y. A null range leaves that axis untouched.
 */
class PositionUpdateListener extends ViewAnimatorBase implements ValueAnimator.AnimatorUpdateListener {

    private Range xRange;
    private Range yRange;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (!hasView())
            return;
        float fraction = animation.getAnimatedFraction();
        if (xRange != null)
            view.get().setX(interpolate(xRange.from, xRange.to, fraction));
        if (yRange != null)
            view.get().setY(interpolate(yRange.from, yRange.to, fraction));
    }
}
