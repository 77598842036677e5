// Stand-in for com.google.android.gms.ads.VideoController (Google Mobile Ads, play-services-ads 19):
// the stand-in's test ads carry no video.
package com.google.android.gms.ads;

public class VideoController {

    public boolean hasVideoContent() {
        return false;
    }
}
