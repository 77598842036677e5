/*
 * Lets the user type text and hear it spoken. As a BaseActivity subclass, it fills the shared
 * layout's stub in initContent. It then binds the header back button, the speak button and the
 * input field, shows banner and native ads, attaches the listeners and sets the window's
 * soft-input mode. The speak button sends any non-empty text to TtsHelper.
 */
package dorvarix.org.englishtutorial.Activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.TtsHelper;

public class TextToSpeechActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private LinearLayout speakLayout;
    private EditText inputText;

    @Override
    public void initContent() {
        // Must run before bindViews, because the views are looked up inside the inflated layout.
        inflateLayout(R.layout.activity_text_to_speech);
        bindViews();
        AppUtil.showBannerAd(this, (RelativeLayout) findViewById(R.id.adViewtop));
        AppUtil.showNativeAd(this, (RelativeLayout) findViewById(R.id.rl_native_ads), true, R.layout.ads_native_unified_card);
        setupListeners();
        configureWindow();
    }

    public void configureWindow() {
        // Keep the soft keyboard hidden when the window opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void bindViews() {
        backLayout = findViewById(R.id.ll_header_back);
        speakLayout = findViewById(R.id.ll_text_to_speech);
        inputText = (EditText) findViewById(R.id.et_text_to_speech);
    }

    private void setupListeners() {
        inputText.requestFocus();
        ((InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE))).showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
        backLayout.setOnClickListener(this);
        speakLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_header_back:
                onBackPressed();
                break;
            case R.id.ll_text_to_speech:
                String text = inputText.getText().toString();
                // Empty input is ignored. getInstance is called with the application context
                // before the static speak, and its return value is not kept.
                if (!TextUtils.isEmpty(text)) {
                    TtsHelper.getInstance(getApplicationContext());
                    TtsHelper.speak(text);
                }
                break;
        }
    }
}
