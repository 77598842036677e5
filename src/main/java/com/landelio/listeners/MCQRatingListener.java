/*
 * One callback that gives its implementer a RelativeLayout for a rating view.
 */
package com.landelio.listeners;

import android.widget.RelativeLayout;

public interface MCQRatingListener {
    void setRatingView(RelativeLayout view);
}
