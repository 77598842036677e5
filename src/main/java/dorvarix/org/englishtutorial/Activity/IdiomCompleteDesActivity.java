/*
 * Shows one entry passed in through intent extras: the word as the toolbar title and in a text
 * view, the definition in a WebView, and the explanation, etymology and synonyms in WebView cards
 * that appear only when their text is non-empty. onCreate reads the extras before setting up the
 * toolbar and binding views, because both use the fields set from the extras. Each HTML fragment
 * is wrapped in a page styled with the theme's text and card colors.
 */
package dorvarix.org.englishtutorial.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.adapter.IdiomsAdapter;

public class IdiomCompleteDesActivity extends BaseActivity2 {
    String word;
    String define;
    String explain;
    String etymology;
    String synonyms;

    TextView wordView;
    WebView defineView;
    WebView explainView;
    WebView etymologyView;
    WebView synonymsView;
    private String textColorHex;
    private String backgroundColorHex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idiom_complete_des);
        AppUtil.showBannerAd(this, (RelativeLayout) this.findViewById(R.id.adViewtop));
        AppUtil.showNativeAd(IdiomCompleteDesActivity.this, (RelativeLayout) findViewById(R.id.rl_native_ads), true, R.layout.ads_native_unified_card);

        readIntentExtras();
        setupToolbar(word);
        bindViews();

        // Keeps the soft keyboard closed when the screen opens.
        hideKeyboardOnStart();
    }


    public void hideKeyboardOnStart() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void bindViews() {

        // The theme colors are read before any loadHtmlContent call, because each page embeds them
        // in its CSS.
        textColorHex = IdiomsAdapter.getThemeColorHex(this, R.color.themeTextColor);
        backgroundColorHex = IdiomsAdapter.getThemeColorHex(this, R.color.themeBackgroundCardColor);

        wordView = (TextView) findViewById(R.id.idiom_word);
        defineView = (WebView) findViewById(R.id.idiom_define);
        explainView = (WebView) findViewById(R.id.idiom_expain);
        etymologyView = (WebView) findViewById(R.id.idiom_Etymology);
        synonymsView = (WebView) findViewById(R.id.idiom_Synonyms);

        wordView.setText(word);
        // The definition is always loaded; only the three cards below are optional.
        loadHtmlContent(defineView, define);

        // Each optional card is shown only when its text is non-empty (an absent extra is null).
        if (!TextUtils.isEmpty(explain)) {
            findViewById(R.id.cv_Exapmle).setVisibility(View.VISIBLE);
            loadHtmlContent(explainView, explain);
        }
        if (!TextUtils.isEmpty(etymology)) {
            findViewById(R.id.cv_Etymology).setVisibility(View.VISIBLE);
            loadHtmlContent(etymologyView, etymology);
        }
        if (!TextUtils.isEmpty(synonyms)) {
            findViewById(R.id.cv_Synonyms).setVisibility(View.VISIBLE);
            loadHtmlContent(synonymsView, synonyms);
        }

    }

    private void setupToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar is taken to be non-null because the toolbar was set as the support action
        // bar just above.
        getSupportActionBar().setTitle(title);

    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            // These keys match those written by IdiomAndPhrasesDesActivity.openDetail; a missing
            // extra leaves its field null.
            word = bundle.getString("title");
            define = bundle.getString("define");
            explain = bundle.getString("expain");
            etymology = bundle.getString("Etymology");
            synonyms = bundle.getString("Synonyms");

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow just closes this screen, returning to the list.
            finish();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    private void loadHtmlContent(WebView webView, String htmlContent) {

        // The transparent view background lets the surrounding card show until the page draws its
        // own themed body background.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The fragment is inserted as-is into the body, so any markup it holds is rendered; a null
        // base URL leaves relative links unresolved.
        webView.loadDataWithBaseURL(null, "<html><head><style type=\"text/css\">body{color: " + textColorHex + "; background-color: " + backgroundColorHex + "}" + "" +
                "</style></head><body>" + htmlContent + "</body></html>", "text/html", "utf-8", null);

    }
}
