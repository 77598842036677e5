/*
 * Fades a weakly held view by setting its alpha on each animator frame.
 */
package com.midanix.animation;

import android.animation.ValueAnimator;

/**
 * Each frame sets the view's interpolated alpha.
 */
class AlphaUpdateListener extends ViewAnimatorBase implements ValueAnimator.AnimatorUpdateListener {

    private Range alphaRange;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Skips the frame when the view is gone or no range is set; 0 to 1 at fraction 0.5 gives
        // 0.5.
        if (hasView() && alphaRange != null)
            view.get().setAlpha(interpolate(alphaRange.from, alphaRange.to, animation.getAnimatedFraction()));
    }
}
