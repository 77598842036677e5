/*
 * Runs a sentence-building game over the questions of one category. onCreate reads the category
 * and game settings from the Intent and loads the questions through the app helper. It then binds
 * the views, or, when no questions were loaded, logs the category and closes. Each question splits
 * its comma-separated word list into tiles in a lower grid; tapping a tile moves it between that
 * grid and the answer grid above, and the check button compares the assembled answer once every
 * tile is placed. Answers and views are logged through ContentManager, and after the last question
 * the level is stored in preferences and the game result screen opens.
 */
package dorvarix.org.englishtutorial.Activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AnswerResultDialog;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.AppUtils;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.Utility.DialogUtil;
import dorvarix.org.englishtutorial.Utility.PreferenceHelper;
import dorvarix.org.englishtutorial.adapter.SentenceGameAdapter;
import dorvarix.org.englishtutorial.model.CommonModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class SentenceGameActivity extends NativeAdActivity implements View.OnClickListener, SentenceGameAdapter.WordClickListener {
    private RecyclerView answerRecycler;
    LinearLayout hitLayout;
    /**
     * Words placed in the answer grid, in tap order; the upper adapter draws this same list
     * object, so showQuestion clears it rather than replacing it.
     */
    ArrayList<String> upperWords = new ArrayList<>();
    /**
     * Words still to place. This is replaced by a new list for each question, which is why
     * showQuestion also builds a new lower adapter each time.
     */
    ArrayList<String> lowerWords = new ArrayList<>();
    private TextView questionText;
    private TextView hitQuestionText;
    private SentenceGameAdapter upperAdapter;
    private SentenceGameAdapter lowerAdapter;
    String correctAnswer = "";
    String wrongMessage = "";
    String questionType = "";
    ArrayList<CommonModel> questions = new ArrayList<>();
    int catId = 0;
    int index = 0;
    int count = 0;
    /**
     * Layout variant: 2 adds the sentence background and the hint panel, and any other value
     * leaves them off.
     */
    int activityId = 1;
    String levelNumber = "";
    String gameName = "";
    private int serverGameIds = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentence_game);
        AppUtil.showBannerAd(this, (RelativeLayout) findViewById(R.id.adViewtop));
        readIntentExtras();
        // Load the questions of this category
        final Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                AppApplication.getInstance().getAppHelper().loadQuestions(questions, catId);
                return null;
            }

        };
        AppApplication.getInstance().getAppHelper().runTask(callable);

        // count is read right after runTask returns. It drives both the empty-category exit below
        // and the end-of-game test in nextQuestion.
        count = questions.size();
        setupToolbar();
        if (count != 0) {
            bindViews();
        } else {
            // With no questions the category is still logged as attempted with value 0 before the
            // screen closes.
            ContentManager.logEvent(ContentManager.EVENT,
                    ContentManager.CATEGORY_ID, catId + "", ContentManager.ATTEMPTED,
                    "0", "", "", "", "");
            finish();
        }
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void bindViews() {
        questionText = (TextView) findViewById(R.id.tv_setence_question);
        hitQuestionText = (TextView) findViewById(R.id.tv_sentence_hit_question);
        hitLayout = (LinearLayout) findViewById(R.id.ll_sentence_hit);
        // showQuestion uses the text views bound just above, so it must come after them.
        showQuestion();

        if (activityId == 2) {
            Drawable background = getResources().getDrawable(R.drawable.sentence_game_background);
            findViewById(R.id.ll_sentence_main).setBackgroundDrawable(background);
            hitLayout.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.ll_sentence_check).setOnClickListener(this);
        findViewById(R.id.ll_speacker_setence).setOnClickListener(this);


    }

    private void showQuestion() {
        questionText.setText(AppUtils.stripHtml(questions.get(index).getOptionQuestion()));
        // Example: "He,is,tall" becomes three tiles. Wrapping the words in a new ArrayList gives a
        // list that onWordClick can add to and remove from, which the fixed-size list from
        // Arrays.asList would not allow.
        lowerWords = new ArrayList<String>(Arrays.asList(questions.get(index).getOptionA().split(",")));
        if (activityId == 2) {
            hitQuestionText.setText(Html.fromHtml(questions.get(index).getDescription()));
        }
        upperWords.clear();
        correctAnswer = AppUtils.stripHtml(questions.get(index).getOptionAns());
        questionType = AppUtils.stripHtml(questions.get(index).getOptionType());
        // Four columns for the loose words, three for the answer row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        // The last argument, 2 for the lower grid and 1 for the upper one, comes back as
        // recyclerId in onWordClick.
        lowerAdapter = new SentenceGameAdapter(SentenceGameActivity.this, lowerWords, this, 2);
        answerRecycler = (RecyclerView) findViewById(R.id.rv_lowerpart);
        answerRecycler.setLayoutManager(gridLayoutManager);
        answerRecycler.setAdapter(lowerAdapter);

        gridLayoutManager = new GridLayoutManager(this, 3);
        upperAdapter = new SentenceGameAdapter(SentenceGameActivity.this,  upperWords, this, 1);
        answerRecycler = (RecyclerView) findViewById(R.id.rv_upperpart);
        answerRecycler.setLayoutManager(gridLayoutManager);
        answerRecycler.setAdapter(upperAdapter);
    }

    /**
     * Logs the current question as seen and then moves on. Past the last question it logs the
     * category, stores levelNumber under the gameName preference key and opens the result screen.
     */
    public void nextQuestion() {
        ContentManager.logEvent(ContentManager.EVENT,
                ContentManager.QUESTION_ID, questions.get(index).getId() + "",
                ContentManager.SEEN, "1", "", "",
                "", "");
        // index is advanced before the bounds test, so after the last question the else branch
        // runs instead of another showQuestion.
        index++;
        if (index < count) {
            showQuestion();
        } else {
            ContentManager.logEvent(ContentManager.EVENT,
                    ContentManager.CATEGORY_ID, catId + "", ContentManager.ATTEMPTED,
                    "0", "", "", "", "");
            PreferenceHelper.setStringPref(SentenceGameActivity.this, gameName, levelNumber);
            openResult();
        }
    }




    /**
     * The field defaults are kept when the Intent has no extras; a missing string extra comes back
     * as null.
     */
    private void readIntentExtras() {
        if (getIntent().getExtras() != null) {
            catId = getIntent().getIntExtra("cat_id", 0);
            activityId = getIntent().getIntExtra("activity_id", 1);
            levelNumber = getIntent().getStringExtra("level_number");
            gameName = getIntent().getStringExtra("game_name");
            serverGameIds = getIntent().getIntExtra("server_game_ids",0);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_sentence_check:
                // Checking is only allowed once every tile has left the lower grid; until then an
                // alert asks the player to finish the sentence.
                if (lowerWords.size() == 0) {
                    wrongMessage = "";
                    String answer = "";
                    // Words are joined with no separator, so the tiles "He", "is" and "tall" give
                    // "Heistall"; a match needs correctAnswer to equal that joined text, ignoring
                    // case.
                    for (int i = 0; i < upperWords.size(); i++) {
                        answer = answer + upperWords.get(i);
                    }
                    if (!answer.equalsIgnoreCase(correctAnswer)) {
                        wrongMessage = questionType;
                        ContentManager.logEvent(ContentManager.EVENT,
                                ContentManager.QUESTION_ID, questions.get(index).getId() + "",
                                ContentManager.ATTEMPTED, "1", ContentManager.RESULT,
                                "-1", ContentManager.SEEN, "1");

                        AppUtils.playAnswerSound(SentenceGameActivity.this, "wrong");
                    } else {
                        ContentManager.logEvent(ContentManager.EVENT,
                                ContentManager.QUESTION_ID, questions.get(index).getId() + "",
                                ContentManager.ATTEMPTED, "1", ContentManager.RESULT,
                                "1", ContentManager.SEEN, "1");
                        AppUtils.playAnswerSound(SentenceGameActivity.this, "correct");
                    }
                    // The dialog is shown for both outcomes; only the message passed to it
                    // differs.
                    AnswerResultDialog answerResultDialog = new AnswerResultDialog(SentenceGameActivity.this, wrongMessage);
                    answerResultDialog.show();
                } else {
                    DialogUtil.showAlert(this, "Please first complete your sentence", "Alert");
                }


                break;
            case R.id.ll_speacker_setence:
                // Reads the current question text aloud through the app's text-to-speech helper.
                AppApplication.getInstance().getTextToSpeechHelper().speak(questionText.getText().toString(), 1.0f);
                break;
        }

    }

    @Override
    public void onWordClick(int position, int recyclerId) {
        AppUtils.playAnswerSound(this, "click");
        // recyclerId 1 is the answer grid, so its word goes back to the end of the lower list;
        // otherwise the tapped lower word is appended to the answer.
        if (recyclerId == 1) {
            String word = upperWords.get(position);
            lowerWords.add(word);
            upperWords.remove(position);
        } else {
            String word = lowerWords.get(position);
            upperWords.add(word);
            lowerWords.remove(position);
        }
        // Both adapters are refreshed because every move changes both lists.
        upperAdapter.notifyDataSetChanged();
        lowerAdapter.notifyDataSetChanged();
        // Once all tiles are placed, the check button bounces to draw attention to it.
        if (lowerWords.size() == 0) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);
            findViewById(R.id.ll_sentence_check).startAnimation(animation);
        }
    }
    private void openResult() {
        // Calling finish() after startActivity removes this game from the back stack, so Back from
        // the result screen does not return to it.
        Intent intent = new Intent(SentenceGameActivity.this, GameResultActivity.class);
        intent.putExtra("oritention", false);
        intent.putExtra("cat_id", catId);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("game_name", gameName);
        intent.putExtra("server_game_ids",serverGameIds);
        startActivity(intent);
        finish();
    }
}
