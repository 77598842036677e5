/*
 * Resizes a view during an animation by setting its layout width and height from their ranges at
 * the current animated fraction, then requesting a new layout.
 */
package com.midanix.animation;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class ResizeUpdateListener extends ViewAnimatorBase implements ValueAnimator.AnimatorUpdateListener {

    private Range widthRange;
    private Range heightRange;
    private ViewGroup.LayoutParams layoutParams;


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (!hasView())
            return;

        float fraction = animation.getAnimatedFraction();
        // A null range leaves that dimension alone, so width and height can be animated
        // separately. The cast truncates fractional pixels.
        if (widthRange != null)
            layoutParams.width = (int) interpolate(widthRange.from, widthRange.to, fraction);
        if (heightRange != null)
            layoutParams.height = (int) interpolate(heightRange.from, heightRange.to, fraction);

        view.get().requestLayout();
    }
}
