/*
 * Lets the user type, paste or dictate English text, checks its spelling, and shows the text with
 * flagged words in red that can be tapped to pick a replacement. A check first asks the device
 * spell-checker session for sentence suggestions, and each flagged range goes into suggestionsMap,
 * keyed by the flagged text. If there is no session, or it flags nothing, the text goes to
 * ContentNetworkManager, and a word-by-word comparison of its reply fills the same map. Both paths
 * end in refreshHighlights, which redraws resultTextView with clickable spans. Picking a
 * suggestion from the spinner rewrites inputText and redraws it.
 */
package dorvarix.org.englishtutorial.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.helper.callback.Response;
import com.helper.util.BaseUtil;

import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AppUtils;
import dorvarix.org.englishtutorial.Utility.SpeechHelper;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.api.ContentNetworkManager;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GrammarCheckActivityAdv extends NativeAdActivity implements View.OnClickListener, SpellCheckerSession.SpellCheckerSessionListener {

    EditText inputEditText;
    /**
     * Snapshot of the editor text, taken when the check button is pressed; checking, highlighting
     * and replacement all work on this string rather than on the live EditText.
     */
    String inputText = "";
    TextView resultTextView;
    LinearLayout spellCheckButton;
    LinearLayout editSpellButton;

    private SpellCheckerSession spellCheckerSession;
    Spinner suggestionSpinner;
    /**
     * The flagged word whose red span was tapped last; a spinner choice replaces this word.
     */
    String selectedWord = "";
    /**
     * Put at the head of each suggestion list so the spinner opens on a neutral entry; selecting
     * it changes nothing.
     */
    String selectWordHint = "Select word to replace";
    /**
     * Maps flagged text, exactly as it appears in inputText, to its suggestions; a word is drawn
     * red only when it is a key here.
     */
    private final Map<String, ArrayList<String>> suggestionsMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_check);

        RelativeLayout adContainer = this.findViewById(R.id.adViewtop);

        AppUtil.showBannerAd(GrammarCheckActivityAdv.this, adContainer);

        setupToolbar("Grammar Check");
        initViews();

    }

    private void setupToolbar(String title) {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }

    }

    private void initViews() {
        suggestionSpinner = this.findViewById(R.id.spinner);
        spellCheckButton = this.findViewById(R.id.btn_grammar_check_spell);
        editSpellButton = this.findViewById(R.id.btn_grammar_edit_spell);
        resultTextView = this.findViewById(R.id.tv_grammar_check);
        inputEditText = this.findViewById(R.id.ed_grammar_check);

        spellCheckButton.setOnClickListener(this);
        editSpellButton.setOnClickListener(this);

        findViewById(R.id.ll_paste).setOnClickListener(this);
        findViewById(R.id.ll_voice_typing).setOnClickListener(this);
        findViewById(R.id.ll_copy).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);

        suggestionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                String selectedItem = adapterView.getItemAtPosition(position).toString();
                // Position 0 holds the hint, so selecting it leaves the text as it is.
                if (selectWordHint.equalsIgnoreCase(selectedItem)) {

                } else {
                    Toast.makeText(GrammarCheckActivityAdv.this, "" + selectedItem, Toast.LENGTH_SHORT).show();
                    // Every whole-word occurrence of the tapped word is replaced.
                    inputText = inputText.replaceAll("\\b" + Pattern.quote(selectedWord) + "\\b", Matcher.quoteReplacement(selectedItem));
                    // The editor gets the rewritten text too, though it stays hidden until Edit is
                    // pressed, so copy and share see the change.
                    inputEditText.setText(inputText);

                    // Dropping the key removes the red span for the replaced word. Example: "teh
                    // cat" with "teh" mapped to ["the"]; choosing "the" gives "the cat", which is
                    // redrawn with nothing flagged.
                    suggestionsMap.remove(selectedWord);
                    highlightMisspelledWords(inputText);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void checkSpelling() {

        // Empty text stops here, before any wait dialog is shown.
        if (TextUtils.isEmpty(inputText)) {
            showEnterWordToast();
            return;
        }

        showWaitDialog();
        // Each check starts afresh: the words flagged before are forgotten.
        suggestionsMap.clear();
        // Without a spell checker on the device (no session) the text goes to the remote check.
        if (spellCheckerSession == null) {
            requestRemoteCorrection();
            return;
        }

        // The whole text is sent as one TextInfo, asking for at most 5 suggestions per flagged
        // range.
        TextInfo[] textInfos = new TextInfo[1];
        textInfos[0] = new TextInfo(inputText);
        // spellCheckerSession is created in onResume and closed in onPause. Results arrive in
        // onGetSentenceSuggestions.
        spellCheckerSession.getSentenceSuggestions(textInfos, 5);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_grammar_check_spell: {
                // Takes the snapshot that every later step of the check reads.
                inputText = inputEditText.getText().toString();
                checkSpelling();
                break;
            }
            case R.id.ll_voice_typing: {
                // Brings the editor back so the dictated text is visible; the recognizer's reply
                // comes back in onActivityResult under request code 44.
                resultTextView.setVisibility(View.GONE);
                inputEditText.setVisibility(View.VISIBLE);
                SpeechHelper.promptSpeechInput(this,
                        getString(R.string.speech_prompt),
                        44);
                break;
            }
            case R.id.btn_grammar_edit_spell: {
                resultTextView.setVisibility(View.GONE);
                inputEditText.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.ll_paste: {
                // The editor text is replaced only when the clipboard holds text.
                if (AppUtils.getClipboardText(this) != null) {
                    inputEditText.setText(AppUtils.getClipboardText(this));
                }
                break;
            }
            case R.id.ll_copy: {
                // Copy and share use the editor text, which equals inputText after any
                // replacement.
                AppUtils.copyToClipboard(this, "Spelling check", inputEditText.getText().toString());
                break;
            }
            case R.id.ll_share: {
                AppUtil.shareText(inputEditText.getText().toString(), this);
                break;
            }
        }
    }

    /**
     * Index of the suggestion-list entry that is checked for the hint.
     */
    private final static int DEFAULT_START_INDEX = 0;


    private void showEnterWordToast() {
        Toast.makeText(GrammarCheckActivityAdv.this, "Please type any word", Toast.LENGTH_SHORT).show();
    }

    private void showWaitDialog() {
        // Dismisses any earlier dialog first so that only one wait dialog is open.
        hideWaitDialog();
        BaseUtil.showDialog(this, "Please Wait ...", false);
    }

    private void hideWaitDialog() {
        // Also hides the soft keyboard whenever the wait dialog is dismissed.
        AppUtils.hideKeyboard(this);
        BaseUtil.hideDialog();
    }

    /**
     * Every caller passes inputText, so the word offsets found in text match the characters shown
     * in resultTextView.
     */
    private void highlightMisspelledWords(String text) {

        resultTextView.setText(inputText);
        // The movement method lets the ClickableSpans receive taps; it is set before getText so
        // that the text can be read back as a Spannable for the cast below.
        resultTextView.setMovementMethod(LinkMovementMethod.getInstance());

        Spannable spannedText = (Spannable) resultTextView.getText();

        BreakIterator wordIterator = BreakIterator.getWordInstance(Locale.US);
        wordIterator.setText(text);
        int start = wordIterator.first();
        int end = wordIterator.next();
        // BreakIterator segments include spaces and punctuation, e.g. "Ths is" gives "Ths", " ",
        // "is". Only segments that start with a letter or digit and match a map key exactly, case
        // included, get a span, so every occurrence of a flagged word turns red.
        while (end != BreakIterator.DONE) {
            String word = text.substring(start, end);
            if (suggestionsMap != null && suggestionsMap.containsKey(word) && Character.isLetterOrDigit(word.charAt(0))) {
                spannedText.setSpan(createSuggestionSpan(word), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = end;
            end = wordIterator.next();
        }

        // Swaps the views: the highlighted result is shown in place of the editor.
        resultTextView.setVisibility(View.VISIBLE);
        inputEditText.setVisibility(View.GONE);
    }

    /**
     * The span draws the word red without an underline; a tap opens the suggestion spinner for
     * that word.
     */
    private ClickableSpan createSuggestionSpan(final String word) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showSuggestions(word);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.RED);
            }
        };
    }

    /**
     * The hint is inserted into the list stored in the map itself, so the check for it keeps
     * repeated taps on the same word from adding it twice.
     */
    private void showSuggestions(String word) {

        selectedWord = word;
        ArrayList<String> suggestions = suggestionsMap.get(word);
        if (suggestionsMap.get(word).size() > 0) {
            if (!suggestionsMap.get(word).get(DEFAULT_START_INDEX).equalsIgnoreCase(selectWordHint)) {
                suggestions.add(0, selectWordHint);
            }
        }

        if (suggestions != null && suggestions.size() > 0) {

            // The adapter wraps that same list; performClick opens the dropdown at once, without a
            // second tap.
            ArrayAdapter spinnerAdapter = new ArrayAdapter(this, R.layout.simlpe_spinner_item_1, suggestions);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            suggestionSpinner.setAdapter(spinnerAdapter);
            suggestionSpinner.performClick();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 44: {
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first recognition result is used; it replaces the editor text.
                    inputEditText.setText(result.get(0));

                }
                break;
            }
        }
    }

     public void onResume() {
        super.onResume();
         final TextServicesManager tsm = (TextServicesManager) getSystemService(
                 Context.TEXT_SERVICES_MANAGER_SERVICE);
        // A new session is opened on every resume with the default spell checker; passing false
        // makes Locale.ENGLISH apply instead of the user's spell-checker language setting. It can
        // be null when no spell checker is available, and checkSpelling then uses the remote
        // check.
        spellCheckerSession = tsm.newSpellCheckerSession(null, Locale.ENGLISH, this, false);
    }

     public void onPause() {
        super.onPause();
        // Closing the session does not clear the field, which keeps the closed session until the
        // next onResume.
        if (spellCheckerSession != null)
            spellCheckerSession.close();
    }

    @Override
    public void onGetSuggestions(SuggestionsInfo[] suggestionsInfos) {
        // Callback for word-level requests, which this class does not make; it only dismisses the
        // dialog.
        hideWaitDialog();
    }

    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {

        // Every flagged range goes into suggestionsMap; checkSpelling clears it before each check.
        for (SentenceSuggestionsInfo result : results) {
            for (int j = 0; j < result.getSuggestionsCount(); j++) {
                // Offset and length locate the flagged range inside inputText, and
                // recordSuggestions uses them to cut out the key.
                recordSuggestions(result.getSuggestionsInfoAt(j), result.getOffsetAt(j),
                        result.getLengthAt(j));
            }
        }

        // the remote check runs only when the local spell checker found nothing
        if (suggestionsMap.size() > 0) {
            refreshHighlights();
        } else {
            requestRemoteCorrection();
        }
    }

    private void requestRemoteCorrection() {

        // Both outcomes end in refreshHighlights. On failure the map is still empty after the
        // clear in checkSpelling, so the text is shown with nothing flagged.
        ContentNetworkManager.checkSpelling(inputText, new Response.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                applyCorrections(result);
            }

            public void applyCorrections(String result) {
                applyRemoteCorrections(result);
            }

            @Override
            public void onFailure(Exception e) {
                refreshHighlights();
            }
        });
    }

    private void applyRemoteCorrections(String result) {

        String[] correctedWords = result.split(" ");
        String[] inputWords = inputText.split(" ");

        if (inputWords.length == correctedWords.length) {
            for (int i = 0; i < inputWords.length; i++) {
                // The comparison ignores case, so a reply that only changes capitals flags
                // nothing.
                if (!inputWords[i].equalsIgnoreCase(correctedWords[i])) {
                    ArrayList<String> correction = new ArrayList<>();
                    correction.add(correctedWords[i]);
                    suggestionsMap.put(inputWords[i], correction);

                }
            }
        }

        refreshHighlights();
    }

    private void refreshHighlights() {
        // The dialog is dismissed first. The redraw is sent through runOnUiThread because callers
        // include spell-checker and network callbacks; on the main thread it runs at once.
        hideWaitDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                highlightMisspelledWords(inputText);
            }
        });
    }

    private void recordSuggestions(SuggestionsInfo suggestionsInfo, int offset, int length) {

        if (!TextUtils.isEmpty(inputText)) {

            if (suggestionsInfo.getSuggestionsCount() > 0) {
                ArrayList<String> words = new ArrayList<>();

                for (int i = 0; i < suggestionsInfo.getSuggestionsCount(); i++) {
                    if (!TextUtils.isEmpty(suggestionsInfo.getSuggestionAt(i))) {
                        words.add(suggestionsInfo.getSuggestionAt(i));
                    }
                }
                if (words.size() > 0) {
                    suggestionsMap.put(inputText.substring(offset, offset + length), words);
                }
            }
        }
    }
}
