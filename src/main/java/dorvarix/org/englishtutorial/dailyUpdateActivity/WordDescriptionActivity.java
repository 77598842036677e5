/*
 * Shows one sentence with its meaning and lets the user hear the sentence through the app's shared
 * text-to-speech helper. Both texts are read once from the intent in onCreate.
 */
package dorvarix.org.englishtutorial.dailyUpdateActivity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import dorvarix.org.englishtutorial.Activity.BaseActivity2;
import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AppUtil;

/**
 * One line of a conversation: the sentence (extra "hindi", the spoken text) and its sense (extra
 * "english"), with a button that speaks the sentence.
 */
public class WordDescriptionActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_description);
        AppUtil.showBannerAd(this, (RelativeLayout) findViewById(R.id.adViewtop));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final String sentence = getIntent().getStringExtra("hindi");
        // A null or empty sense is shown as an empty string.
        String sense = getIntent().getStringExtra("english");
        ((TextView) findViewById(R.id.tv_word)).setText(sentence);
        ((TextView) findViewById(R.id.tv_meaning)).setText(AppUtil.isNullOrEmpty(sense) ? "" : sense);
        // The click speaks the sentence captured in onCreate, so each tap repeats the same text
        // for the life of this screen.
        findViewById(R.id.iv_speak).setOnClickListener(v -> AppApplication.getInstance().getTextToSpeechHelper().speak(sentence, 1f));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is handled as back, so it closes
        // this screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
