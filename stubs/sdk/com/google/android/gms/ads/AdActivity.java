// Stand-in for com.google.android.gms.ads.AdActivity (Google Mobile Ads, play-services-ads 19), the
// screen that shows an interstitial: here a plain test ad that the user closes with back.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AdActivity extends Activity {

    static AdListener closeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView ad = new TextView(this);
        ad.setText("Test interstitial ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.rgb(255, 236, 179));
        setContentView(ad);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdListener listener = closeListener;
        closeListener = null;
        if (listener != null) listener.onAdClosed();
    }
}
