package com.midanix.animation;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Base of the update listeners: the view, held weakly, and linear interpolation.
 */
class ViewAnimatorBase {

    WeakReference<View> view;

    boolean hasView() {
        return view != null && view.get() != null;
    }

    float interpolate(float from, float to, float fraction) {
        return from + (to - from) * fraction;
    }
}
