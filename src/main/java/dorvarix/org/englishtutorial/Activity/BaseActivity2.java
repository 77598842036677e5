package dorvarix.org.englishtutorial.Activity;

import com.midanix.PageAdsAppCompactActivity;

/**
 * Base of the app's inner screens. Each opening counts as a page for the interstitial that
 * AppApplication configures (every PAGE_COUNT_SHOW_ADS pages); the screens set up their own
 * toolbar, back arrow and banner.
 */
public class BaseActivity2 extends PageAdsAppCompactActivity {
}
