/*
 * Forwards to AppUtil.showBannerAd, so either entry point fills the given layout with the same
 * banner.
 */
package dorvarix.org.englishtutorial.Utility;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Banner ads; the same as AppUtil.showBannerAd.
 */
public class AdUtils {

    public static void loadBannerAd(Activity activity, RelativeLayout adLayout) {
        AppUtil.showBannerAd(activity, adLayout);
    }
}
