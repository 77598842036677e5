/*
 * Pages CommonModel descriptions in a ViewPager built on NativePagerAdapter, which also gets the
 * list and a pager ad layout. Each page inflates layout_desc_item, fills its native ad slot, hides
 * ll_des and renders the model's HTML description in a WebView styled with the current text zoom
 * and day/night colors. JavaScript alerts raised by a page are shown as a toast and also spoken.
 * getItemPosition returns POSITION_NONE, so after setTextZoom or setDarkMode a
 * notifyDataSetChanged call makes the pager rebuild its pages with the new values.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.helper.util.DayNightPreference;
import com.midanix.NativePagerAdapter;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.model.CommonModel;

import java.util.ArrayList;

public class CommonDescriptionPagerAdapter extends NativePagerAdapter {
    /**
     * Points at the WebView of the page created most recently. loadHtml works on this field, so it
     * must be assigned before loadHtml runs.
     */
    WebView webView;
    private ArrayList<CommonModel> items;
    private LayoutInflater inflater;
    private int textZoom;
    private boolean darkMode;
    private Activity activity;
    private View cachedView = null;
    private PagerCallback listener;

    public CommonDescriptionPagerAdapter(Activity activity, ArrayList<CommonModel> items, int textZoom, PagerCallback listener) {
        super(items, R.layout.native_pager_ad_app_install, activity);
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.textZoom = textZoom;
        this.activity = activity;
        // The starting dark mode comes from the saved day/night preference.
        this.darkMode = DayNightPreference.isNightModeEnabled(activity);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    protected View customInstantiateItem(ViewGroup container, int position) {
        CommonModel model = items.get(position);
        View v = inflater.inflate(R.layout.layout_desc_item, container, false);

        // Each page gets its own native ad in rl_native_ads.
        AppUtil.showNativeAd(activity, (RelativeLayout) v.findViewById(R.id.rl_native_ads),true, R.layout.ads_native_unified_card);

        webView = (WebView) v.findViewById(R.id.tv_desc);

        final LinearLayout ll_des = (LinearLayout) v.findViewById(R.id.ll_des);

        // Relies on the webView field assigned just above for this page.
        loadHtml(model.getDescription());
        ll_des.setVisibility(View.GONE);

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVisibility(View.VISIBLE);

        // The tag is "pager_item" plus the position, for example "pager_item3", so a page view can
        // be found by tag.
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
        webSettings.setTextZoom(textZoom);
        // JavaScript is enabled so scripts in the description run, including alert calls, which
        // CommonChromeClient handles.
        webSettings.setJavaScriptEnabled(true);

        String foreColor = "#000";
        String backColor = "#FFF";

        // By default text is black on white and dark mode gives white on black. The value is read
        // at load, so existing pages keep their colors.
        if (darkMode) {
            foreColor = "#FFF";
            backColor = "#000";
        }

        String html = buildHtml(text,foreColor,backColor);

        // The asset base URL lets the style's url('roboto_regular.ttf') load the font from the
        // app's assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);

        webView.setWebChromeClient(new CommonDescriptionPagerAdapter.CommonChromeClient());
    }

    /**
     * Wraps the body in a font-face for roboto_regular.ttf, the given text and background colors,
     * and an image rule that keeps pictures within the page width. text is inserted as raw HTML.
     */
    private String buildHtml(String text,String foreColor,String backColor) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<html><head><meta http-equiv=\"content-type\" " +
                "content=\"text/html; charset=utf-8\" /><style type=\"text/css\">" +
                "@font-face { font-family: 'roboto_regular'; src: url('roboto_regular.ttf'); }" +
                " body{color: " + foreColor + "; font-family:roboto_regular; " +
                "background-color: " + backColor + ";}" +
                "img{display: inline;height: auto;max-width: 100%;}</style><head>" +
                "<body>" + text + "</body></html>";
    }

    private class CommonChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            Toast.makeText(activity, message + "", Toast.LENGTH_SHORT).show();

            AppApplication.getInstance().getTextToSpeechHelper().speak(message + "", 1f);
            result.confirm();
            return true;
        }
    }

    public interface PagerCallback {

    }
}
