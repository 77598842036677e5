/*
 * All three ways into a lookup end in lookUp: the search button, the keyboard's search key and a
 * tapped related word. lookUp trims the text, refuses empty input with a toast, hides the
 * keyboard, shows a wait dialog that cannot be cancelled and starts the network lookup. The answer
 * arrives in onWordResult, which closes the dialog and then either binds one card per sense or
 * shows a not-found message. The field word is shared between the two: lookUp sets it and
 * onWordResult reads it for the heading.
 */
package dorvarix.org.englishtutorial.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.util.BaseUtil;

import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.AppUtils;
import dorvarix.org.englishtutorial.adapter.DictionaryAdapter;
import dorvarix.org.englishtutorial.adapter.SubListAdapter;
import dorvarix.org.englishtutorial.api.ContentNetworkManager;
import dorvarix.org.englishtutorial.model.wordDictionay.WordDictionaryModel;

/**
 * Dictionary: looks a typed word up through ContentNetworkManager.lookupWord and shows one card per
 * sense (DictionaryAdapter). Tapping a synonym, type or derivation looks that word up.
 */
public class DictionaryWordActivity extends BaseActivity2 implements SubListAdapter.OnWordClickListener,
        ContentNetworkManager.WordDictionaryCallback {

    private EditText wordInput;
    private TextView wordView;
    private TextView messageView;
    private RecyclerView recyclerView;
    /**
     * The trimmed text of the latest lookup; onWordResult shows it as the heading and in the
     * not-found message.
     */
    private String word = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_word);
        AppUtil.showBannerAd(this, (RelativeLayout) findViewById(R.id.adViewtop));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Dictionary");

        wordInput = findViewById(R.id.ed_dictionary_word);
        wordView = findViewById(R.id.tv_dictionary_word);
        messageView = findViewById(R.id.tv_dictionary_message);
        recyclerView = findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.btn_dictionary_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookUp(wordInput.getText().toString());
            }
        });
        wordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key starts a lookup; returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    lookUp(wordInput.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    private void lookUp(String text) {
        // Trimming first makes input of only spaces count as empty, e.g. "  " becomes "" and gets
        // the toast instead of a request.
        word = text.trim();
        if (TextUtils.isEmpty(word)) {
            Toast.makeText(this, "Please type any word", Toast.LENGTH_SHORT).show();
            return;
        }
        AppUtils.hideKeyboard(this);
        BaseUtil.showDialog(this, "Please Wait ...", false);
        // The activity is both the context and the callback, so the answer comes back in
        // onWordResult.
        ContentNetworkManager.lookupWord(word, this, this);
    }

    @Override
    public void onWordResult(boolean isSuccess, WordDictionaryModel model) {
        // The wait dialog is closed on every answer, success or failure.
        BaseUtil.hideDialog();
        wordView.setText(word);
        // A success with null or empty results is handled like a failure; the null check must come
        // before isEmpty.
        if (isSuccess && model.getResults() != null && !model.getResults().isEmpty()) {
            messageView.setVisibility(View.GONE);
            // The activity fills the last two arguments; it implements the word-tap listener, so
            // taps on related words come back to onWordClick.
            recyclerView.setAdapter(new DictionaryAdapter(model.getResults(), model.getPronunciation(), this, this));
        } else {
            // Removing the adapter clears the cards of an earlier word, so only the message shows.
            recyclerView.setAdapter(null);
            messageView.setText("No meaning found for \"" + word + "\"");
            messageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWordClick(String word) {
        // Putting the tapped word in the field first keeps the input in step with the shown
        // result, so pressing search again repeats that word.
        wordInput.setText(word);
        lookUp(word);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
