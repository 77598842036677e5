/*
 * Pages AdItemModel entries in a ViewPager on NativePagerAdapter, rendering each item's title
 * string as HTML in the page's WebView. Each page inflates layout_desc_item, adds a native ad when
 * AdsSDK has an instance, and loads the HTML with the current text zoom and day/night colors.
 * Alerts raised by page scripts are toasted and spoken. Because getItemPosition returns
 * POSITION_NONE, notifyDataSetChanged rebuilds the pages with values set through setTextZoom and
 * setDarkMode.
 */
package dorvarix.org.englishtutorial.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.helper.util.DayNightPreference;
import com.midanix.AdsSDK;
import com.midanix.NativePagerAdapter;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AdItemModel;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.PreferenceHelper;

import java.util.ArrayList;

public class DescriptionPagerAdapter extends NativePagerAdapter {
    private ArrayList<AdItemModel> items;
    private LayoutInflater inflater;
    private int textZoom;
    private boolean darkMode;
    private Activity activity;
    /**
     * Holds the WebView of the page created last. loadHtml reads this field, so it is assigned
     * before loadHtml is called.
     */
    private WebView webView;

    public DescriptionPagerAdapter(Activity activity, ArrayList<AdItemModel> items, int textZoom) {
        super(items, R.layout.native_pager_ad_app_install, activity);
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.textZoom = textZoom;
        this.activity = activity;
        // The starting dark mode comes from the saved day/night preference.
        this.darkMode = DayNightPreference.isNightModeEnabled(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    protected View customInstantiateItem(ViewGroup container, int position) {
        AdItemModel model = items.get(position);
        View v = inflater.inflate(R.layout.layout_desc_item, container, false);

        // The ad is only requested when the ads SDK has an instance.
        if(AdsSDK.getInstance()!=null){
            AppUtil.showNativeAd(activity, (RelativeLayout) v.findViewById(R.id.rl_native_ads),true, R.layout.ads_native_unified_card);
        }

        webView = (WebView) v.findViewById(R.id.tv_desc);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The item's title field carries the page's HTML body.
        loadHtml(model.getTitle());

        v.setTag("pager_item" + position);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public int getItemPosition(Object object) { // enable notifyDataSetChange() in parent adapter to work. Else may not work.
        return POSITION_NONE;
    }

    public void setTextZoom(int textZoom) {
        this.textZoom = textZoom;
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    private void loadHtml(String text) {
        WebSettings webSettings = webView.getSettings();
        // The textZoom set on the next line replaces this preference value, so the field decides
        // the zoom that takes effect.
        webSettings.setTextZoom(PreferenceHelper.getWebFontSize(activity));
        webSettings.setTextZoom(textZoom);
        webSettings.setJavaScriptEnabled(true);

        String foreColor = "#000";
        String backColor = "#FFF";

        // By default text is black on white and dark mode gives white on black. The value is read
        // at load, so only pages created after setDarkMode change.
        if (darkMode) {
            foreColor = "#FFF";
            backColor = "#000";
        }

        // .spclass shows elements with that class as red inline-block text. text is inserted as
        // raw HTML.
        String html = "<html><head><style type=\"text/css\">" +
                "body{color: " + foreColor + "; background-color: " + backColor + "} .spclass {color:red;display: inline-block;}" +
                "</style></head><body>" +
                text +
                "</body></html>";

        // With a null base URL, the page loads with no base, so relative links in the text have
        // nothing to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        webView.setWebChromeClient(new DescriptionPagerAdapter.DescriptionChromeClient());
    }

    private class DescriptionChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            Toast.makeText(activity, message + "", Toast.LENGTH_SHORT).show();

            AppApplication.getInstance().getTextToSpeechHelper().speak(message + "", 1f);
            result.confirm();
            return true;
        }
    }
}
