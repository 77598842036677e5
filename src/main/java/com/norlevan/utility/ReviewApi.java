package com.norlevan.utility;

import android.app.Activity;
import android.util.Log;

/**
 * Plain stand-in for the Play Store's in-app review service (Play Core review flow), which can't be
 * had here: a review request is only recorded (logged).
 */
public class ReviewApi {

    private final Activity activity;

    public ReviewApi(Activity activity) {
        this.activity = activity;
    }

    public void requestReviewFlowAPI() {
        Log.i("ReviewApi", "in-app review requested for " + activity.getPackageName());
    }
}
