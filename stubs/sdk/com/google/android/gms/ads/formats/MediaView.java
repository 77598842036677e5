// Stand-in for com.google.android.gms.ads.formats.MediaView (Google Mobile Ads, play-services-ads 19):
// an empty area, since the stand-in's test ads carry no media.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
