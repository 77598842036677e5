/*
 * Lets the user pick a source and target language, enter text by typing, pasting or speech, and
 * have it translated and read aloud. onCreate binds the views, then fills two parallel lists of
 * language names and codes that both spinners share. A tap on the translate button checks the
 * spinner positions and the input, shows a wait dialog and sends a "from-to" code pair with the
 * text to ContentNetworkManager. The answer comes back in onResult, which closes the dialog, shows
 * the text and speaks it. A speech recognition result fills the input and then runs the same
 * translate path through onClick.
 */
package dorvarix.org.englishtutorial.dailyUpdateActivity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.helper.util.BaseUtil;

import dorvarix.org.englishtutorial.Activity.BaseActivity2;
import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.ConnectivityChecker;
import dorvarix.org.englishtutorial.api.ContentNetworkManager;

import java.util.ArrayList;
import java.util.Locale;

public class AllTranslatorActivity extends BaseActivity2 implements View.OnClickListener, ContentNetworkManager.TextResultCallback {


    TextView resultText;
    TextView headlineText;

    EditText inputText;
    Button translateButton;
    ImageView speechButton;
    ImageView micButton;
    ImageView clearInputButton;
    ImageView speakInputButton;
    ImageView pasteInputButton;
    ImageView copyResultButton;
    ImageView fromSpinnerButton;

    ImageView toSpinnerButton;

    Spinner fromSpinner;
    Spinner toSpinner;
   
    private Toolbar toolbar;

    String logTag = "MainActivity";

    /**
     * Picks the recognizer setup in the mic handler; while true, the free-form language model is
     * requested.
     */
    private Boolean useFreeFormMode = true;

    /**
     * Display names, index-aligned with languageCodes; index 0 is a placeholder that means no
     * language has been chosen.
     */
    ArrayList<String> languageNames = new ArrayList<>();


    /**
     * Codes looked up by spinner position, so entry n must match names entry n: position 4 gives
     * "English" and "en".
     */
    ArrayList<String> languageCodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_translator);
AppUtil.showBannerAd(this,(RelativeLayout) findViewById(R.id.adViewtop));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         // Must run before setupLanguageSpinners, which uses the spinner fields that initViews
         // assigns; in the other order those fields would still be null.
         initViews();
        setupLanguageSpinners();

    }



    /**
     * Appends to the lists without clearing them, so it relies on being called once, from
     * onCreate; a second call would duplicate every entry.
     */
    private void setupLanguageSpinners() {

        languageNames.add("Select Lang");
        languageNames.add("Arabic");

        languageNames.add("Bengali");

        languageNames.add("Chinese");

        languageNames.add("English");

        languageNames.add("French");
        languageNames.add("Gujarati");
        languageNames.add("Hindi");
        languageNames.add("Indonesian");
        languageNames.add("Korean");
        languageNames.add("Kannada");
        languageNames.add("Malayalam");
        languageNames.add("Marathi");
        languageNames.add("Malay");
        languageNames.add("Punjabi");

        languageNames.add("Russian");

        languageNames.add("Spanish");
        languageNames.add("Tamil");

        languageNames.add("Telugu");
        languageNames.add("Urdu");

        // Same order as the names above, one code per name, so both lists hold 20 entries and a
        // spinner position picks matching entries from each.
        languageCodes.add("Select Lang");
        languageCodes.add("ar");
        languageCodes.add("bn");
        languageCodes.add("zh");
        languageCodes.add("en");
        languageCodes.add("fr");
        languageCodes.add("gu");
        languageCodes.add("hi");
        languageCodes.add("id");
        languageCodes.add("ko");
        languageCodes.add("kn");
        languageCodes.add("ml");
        languageCodes.add("mr");
        languageCodes.add("ms");
        languageCodes.add("pa");
        languageCodes.add("ru");
        languageCodes.add("es");
        languageCodes.add("ta");
        languageCodes.add("te");
        languageCodes.add("ur");


        // One adapter serves both spinners, so their positions point into the same list and can be
        // compared directly to tell whether the two languages are the same.
        final ArrayAdapter adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, languageNames);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fromSpinner.setAdapter(adapter);
        // toSpinner gets its adapter only from this callback. Until fromSpinner reports a
        // selection, the target spinner has no items; later selections keep its choice.
        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                if (toSpinner.getAdapter() != adapter)
                    toSpinner.setAdapter(adapter);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Looks up every view and routes the clicks of all nine image and button views to this
     * activity's onClick, so each new button also needs a case there.
     */
    private void initViews(){
         resultText = findViewById(R.id.result);
        headlineText = findViewById(R.id.tv_headline);
        inputText = findViewById(R.id.ed_sendtext);
        translateButton = findViewById(R.id.btn_translate);
        speechButton = findViewById(R.id.iv_speech);
        micButton = findViewById(R.id.iv_topmic);
        clearInputButton = findViewById(R.id.ed_cross);
        speakInputButton = findViewById(R.id.ed_top_speak);
        pasteInputButton = findViewById(R.id.ed_top_paste);
        copyResultButton = findViewById(R.id.ed_btmcopy);
        fromSpinner = findViewById(R.id.form_sp);
        toSpinner = findViewById(R.id.to_sp);

        fromSpinnerButton = findViewById(R.id.btn_form_sp);
        toSpinnerButton = findViewById(R.id.btn_to_sp);

        translateButton.setOnClickListener(this);
        speechButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        clearInputButton.setOnClickListener(this);
        speakInputButton.setOnClickListener(this);
        pasteInputButton.setOnClickListener(this);
        copyResultButton.setOnClickListener(this);


        fromSpinnerButton.setOnClickListener(this);
        toSpinnerButton.setOnClickListener(this);



        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Clear, copy and speak buttons appear only while there is input. Emptying the
                // input also blanks the previous translation.
                if( charSequence.length() != 0) {
                    clearInputButton.setVisibility(View.VISIBLE);
                    copyResultButton.setVisibility(View.VISIBLE);
                    speechButton.setVisibility(View.VISIBLE);

                } else {
                    clearInputButton.setVisibility(View.GONE);
                    copyResultButton.setVisibility(View.GONE);
                    speechButton.setVisibility(View.GONE);
                    resultText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void showToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view; unknown ids fall through to the empty default.
        switch (v.getId()) {
            case R.id.btn_translate:

                // The first else below belongs to the inner if (same position in both spinners)
                // and the last else to this outer if (a spinner still on the placeholder).
                // Example: Hindi (7) to English (4) passes both checks and sends "hi-en".
                if(fromSpinner.getSelectedItemPosition()!=0 && toSpinner.getSelectedItemPosition()!=0)
                if(( fromSpinner.getSelectedItemPosition()!= toSpinner.getSelectedItemPosition()))
                {
                    if (inputText.length() > 0) {
                        // Opened before the request and closed in onResult; it also hides the
                        // keyboard.
                        showWaitDialog();


                        // The key is the source code, a dash and the target code, taken from
                        // languageCodes by spinner position.
                        ContentNetworkManager.translateText(this,languageCodes.get(fromSpinner.getSelectedItemPosition())+"-"+languageCodes.get(toSpinner.getSelectedItemPosition()), inputText.getText().toString(),this);
                    } else {
                        showToast("Please enter any value for translator");
                    }
                }  else {
                    showToast("Both Lang can't be same");
                }else {
                    showToast("Please Select Both Lang");
                }

                break;
            case R.id.iv_speech:
                // Speaks the current translation only when there is one; an empty result shows a
                // toast instead.
                if(resultText.getText().toString().length() >0) {
                    AppApplication.getInstance().getTextToSpeechHelper().speak(resultText.getText().toString(), 1.0F);
                } else {

                    Toast.makeText(this, "Enter the query", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_topmic:

                // Speech recognition is started only when the connectivity check reports online;
                // otherwise a toast is shown.
                if (ConnectivityChecker.getInstance(this).isOnline()) {
                    Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    if (useFreeFormMode) {
                        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

                    } else {
                        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, new Locale("hin-IND"));
                        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hi-IN");
                    }
                    // Request code 1234 is the one onActivityResult checks before it reads the
                    // recognized text.
                    startActivityForResult(speechIntent, 1234);
                } else {
                    Toast.makeText(getApplicationContext(),"Plese Connect to Internet",Toast.LENGTH_LONG).show();

                }
                break;
            case R.id.ed_cross:
                // Emptying the field fires the text watcher, which hides the clear, copy and speak
                // buttons and blanks the translation.
                inputText.setText("");
                break;
            case R.id.ed_top_speak:
                if(inputText.getText().toString().length() >0) {
                    AppApplication.getInstance().getTextToSpeechHelper().speak(inputText.getText().toString(), 1.0F);
                } else {

                    Toast.makeText(this, "Enter the query", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ed_btmcopy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the translation shown at the moment; the button is visible only while the
                // input field has text.
                clipboard.setText(resultText.getText());
                Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();

                break;
            case R.id.ed_top_paste:
                ClipboardManager clipboard1 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Setting the pasted text fires the text watcher, so the clear, copy and speak
                // buttons appear when the paste is non-empty.
                inputText.setText(clipboard1.getText());
                break;

            case R.id.btn_form_sp:
                // The image buttons beside the spinners open the matching dropdown as if the
                // spinner itself was tapped.
                fromSpinner.performClick();
                break;
            case R.id.btn_to_sp:
                toSpinner.performClick();
                break;
            default: ;
        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Only the speech request from the mic button, finished with RESULT_OK and with data, is
        // handled here.
        if (requestCode == 1234 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The recognizer returns its candidate texts ordered best first, so the first one is
            // used as the input.
            inputText.setText(results.get(0));
            // Translated with the pair chosen in the spinners, as the translate button does.
            onClick(translateButton);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_translate, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.action_help:
                // The help action opens the system keyboard picker instead of a help screen.
                showInputMethodPicker();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    private void showInputMethodPicker() {
        // The picker is taken from the application context; if the service is unavailable a toast
        // explains that the picker can't be shown.
        final InputMethodManager imeManager = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imeManager != null) {
            imeManager.showInputMethodPicker();
        } else {
            Toast.makeText(this, R.string.not_possible_im_picker, Toast.LENGTH_LONG).show();
        }
    }

    private void showWaitDialog() {
        // Closing first keeps dialogs from stacking when translate is tapped again before a result
        // arrives, and hides the keyboard.
        hideWaitDialog();
        BaseUtil.showDialog(this, "Please Wait ...", false);
    }

    private void hideWaitDialog() {
        hideKeyboard();
        BaseUtil.hideDialog();
    }

    @Override
    public void onResult(boolean status, String result) {
        // Closes the wait dialog before showing the result, then reads the result aloud through
        // the shared text-to-speech helper.
        hideWaitDialog();
        resultText.setText(result);
        AppApplication.getInstance().getTextToSpeechHelper().speak(result, 1.0F);
    }

    /**
     * Uses the focused view's window token; with no focused view there is no keyboard to hide and
     * nothing happens.
     */
    private void hideKeyboard(){
        //make the keyboard disappear
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
