/*
 * Shows a web page in a WebView under an action bar titled for that page. The URL and title
 * default to a privacy-policy page. A non-empty "web_url" extra replaces the URL, and only in that
 * case does a non-empty "Title" extra replace the title. Links open inside the same WebView, and
 * the progress bar hides once the first page content becomes visible. On every resource load a
 * script hides the page's first header element, but only when the starting URL equals the one
 * checked in hideHeader.
 */
package dorvarix.org.englishtutorial.Activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.midanix.PageAdsAppCompactActivity;

import dorvarix.org.englishtutorial.R;

public class BrowserActivity extends PageAdsAppCompactActivity {

    private ProgressBar progressBar;
    private String url = "https://apppublisher.example/privacy-policy";
    private String pageTitle = "Privacy Policy";
    /**
     * Throws inside the page if there is no header element, which is why the fallback path below
     * wraps it in try/catch.
     */
    private String hideHeaderScript = "document.getElementsByTagName('header')[0].style.display = 'none'";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        setupWebView();
        setupActionBar();
    }

    private void setupWebView() {
        if(getIntent()!=null && !TextUtils.isEmpty(getIntent().getStringExtra("web_url"))) {
            url = getIntent().getStringExtra("web_url");
            // The title extra is read only inside this branch, so a title passed without a URL is
            // ignored.
            if(!TextUtils.isEmpty(getIntent().getStringExtra("Title"))) {
                pageTitle = getIntent().getStringExtra("Title");
            }
        }
        progressBar = findViewById(R.id.progressBar);
        WebView myWebView = findViewById(R.id.webView);
        myWebView.setWebViewClient(new WebViewClient(){
            // Fires for every resource the page requests, so the header script runs many times per
            // page and also catches a header added late.
            public void onLoadResource (WebView view, String url) {
                hideHeader(view);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view,url);
                view.loadUrl(url);
                return true;
            }

            public void onPageCommitVisible (WebView view, String url) {
                super.onPageCommitVisible(view,url);
                // Hides the spinner only; it is never shown again for later navigations.
                progressBar.setVisibility(ProgressBar.GONE);
            }
        });
        myWebView.getSettings().setBuiltInZoomControls(true);
        // JavaScript must be on, or the header-hiding script in hideHeader cannot run.
        myWebView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network, ignoring cached copies.
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        myWebView.loadUrl(url);
    }


    private void setupActionBar()
    {
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(pageTitle);
        }
    }
    private void hideHeader(WebView view)
    {
        try {
            // Compares the field url, the starting URL, not the resource URL passed to
            // onLoadResource, so the check gives the same answer on every call.
            if (url.equalsIgnoreCase("https://translate.google.co.in/")) {
                // evaluateJavascript exists from KitKat on; older devices run the same script
                // through a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    view.evaluateJavascript(hideHeaderScript, null);
                } else {
                    view.loadUrl("javascript:var FunctionOne = function () {  try{" + hideHeaderScript + "}catch(e){}}; FunctionOne();");
                }
            }
        }  catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
