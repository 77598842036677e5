// Stand-in for com.google.android.gms.ads.VideoOptions (Google Mobile Ads, play-services-ads 19).
package com.google.android.gms.ads;

public class VideoOptions {

    /**
     * Stored but never read, unlike the real class, which exposes it through getStartMuted.
     */
    private final boolean startMuted;

    private VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class Builder {
        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}
