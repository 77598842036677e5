// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads, play-services-ads 19):
// only records the app id it was started with.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        Log.i("MobileAds", "initialized with app id " + applicationCode);
    }
}
