/*
 * Runs a listening quiz over the questions of one category: the question text is spoken through
 * text to speech and the player picks one of four written options. onCreate reads the Intent,
 * loads the questions through the app helper, binds the views and speaks the first question; with
 * no questions it logs the category and finishes. A pick disables all four options and marks the
 * choice as right or wrong; on a wrong pick the correct option flashes. The next button then
 * resets the options and advances. After the last question the level is saved in preferences and
 * the game result screen opens.
 */
package dorvarix.org.englishtutorial.Activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.AppUtils;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.Utility.PreferenceHelper;
import dorvarix.org.englishtutorial.model.CommonModel;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class SoundGameActivity extends NativeAdActivity implements View.OnClickListener {

    /**
     * Texts of the four options for the current question, with HTML stripped; set by showQuestion
     * and compared in checkAnswer.
     */
    String optionA = "";
    String optionB = "";
    String optionC = "";
    String optionD = "";
    /**
     * Text of the correct option rather than its letter, so checkAnswer compares option texts.
     */
    String correctAnswer = "";
    /**
     * Question text passed to text to speech at start, on the speaker button and after each
     * advance.
     */
    String questionSound = "";
    LinearLayout speakerLayout;
    TextView optionAText;
    TextView optionBText;
    TextView optionCText;
    TextView optionDText;
    ImageView resultIcon;
    /**
     * Flashes the correct option after a wrong pick; it is kept in a field so nextQuestion and
     * onDestroy can stop it.
     */
    ValueAnimator colorAnimator;
    int catId = 0;
    RelativeLayout optionALayout;
    RelativeLayout optionBLayout;
    RelativeLayout optionCLayout;
    RelativeLayout optionDLayout;
    ArrayList<CommonModel> questions = new ArrayList<>();
    /**
     * Position in questions of the question on screen; count is the number loaded and does not
     * change after onCreate.
     */
    int index = 0;
    int count = 0;
    String levelNumber = "";
    String gameName = "";
    RelativeLayout nextLayout;
    /**
     * Defaults to 0 when the extra is absent and is passed on to the result screen.
     */
    private int activityId;
    private int serverGameIds = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_game);
        AppUtil.showBannerAd(this, (RelativeLayout) findViewById(R.id.adViewtop));
        setupToolbar();
        readIntentExtras();

        // Load the questions of this category
        final Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                AppApplication.getInstance().getAppHelper().loadQuestions(questions, catId);
                return null;
            }
        };
        // The callable fills the questions list, and count is read from it right after runTask
        // returns.
        AppApplication.getInstance().getAppHelper().runTask(callable);

        count = questions.size();
        if (count != 0) {
            bindViews();
        } else {
            // With no questions the category is logged as attempted with value 0 and the screen
            // closes.
            ContentManager.logEvent(ContentManager.EVENT,
                    ContentManager.CATEGORY_ID, catId + "", ContentManager.ATTEMPTED,
                    "0", "", "", "", "");
            finish();
        }
        // showQuestion has already filled questionSound for the first question by this point.
        AppApplication.getInstance().getTextToSpeechHelper().speak(questionSound, 1.0f);

    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void readIntentExtras() {
        if (getIntent().getExtras() != null) {
            catId = getIntent().getIntExtra("cat_id", 0);
            levelNumber = getIntent().getStringExtra("level_number");
            gameName = getIntent().getStringExtra("game_name");
            activityId = getIntent().getIntExtra("activity_id",0);
            serverGameIds = getIntent().getIntExtra("server_game_ids",0);

        }
    }

    private void bindViews() {
        optionAText = (TextView) findViewById(R.id.tv_sound_A);
        optionBText = (TextView) findViewById(R.id.tv_sound_B);
        optionCText = (TextView) findViewById(R.id.tv_sound_C);
        optionDText = (TextView) findViewById(R.id.tv_sound_D);
        resultIcon = (ImageView) findViewById(R.id.iv_wrong_right);
        findViewById(R.id.tv_sound_next).setOnClickListener(this);
        // showQuestion only touches the four option text views bound above, so it can run before
        // the option layouts are looked up.
        showQuestion();
        speakerLayout = (LinearLayout) findViewById(R.id.ll_speacker_setence);
        optionALayout = (RelativeLayout) findViewById(R.id.rv_background_option_A);
        optionBLayout = (RelativeLayout) findViewById(R.id.rv_background_option_B);
        optionCLayout = (RelativeLayout) findViewById(R.id.rv_background_option_C);
        optionDLayout = (RelativeLayout) findViewById(R.id.rv_background_option_D);
        nextLayout = (RelativeLayout) findViewById(R.id.rv_next);

        speakerLayout.setOnClickListener(this);
        optionALayout.setOnClickListener(this);
        optionBLayout.setOnClickListener(this);
        optionCLayout.setOnClickListener(this);
        optionDLayout.setOnClickListener(this);
    }

    private void showQuestion() {
        questionSound = AppUtils.stripHtml(questions.get(index).getOptionQuestion());
        optionA = AppUtils.stripHtml(questions.get(index).getOptionA());
        optionB = AppUtils.stripHtml(questions.get(index).getOptionB());
        optionC = AppUtils.stripHtml(questions.get(index).getOptionC());
        optionD = AppUtils.stripHtml(questions.get(index).getOptionD());
        optionAText.setText(optionA);
        optionBText.setText(optionB);
        optionCText.setText(optionC);
        optionDText.setText(optionD);
        // The answer letter is matched ignoring case, so "b" or "B" selects option B; any value
        // other than A, B or C falls through to option D.
        if (AppUtils.stripHtml(questions.get(index).getOptionAns()).equalsIgnoreCase("A")) {
            correctAnswer = optionA;
        } else if (AppUtils.stripHtml(questions.get(index).getOptionAns()).equalsIgnoreCase("B")) {
            correctAnswer = optionB;
        } else if (AppUtils.stripHtml(questions.get(index).getOptionAns()).equalsIgnoreCase("C")) {
            correctAnswer = optionC;
        } else {
            correctAnswer = optionD;
        }
    }

    /**
     * Resets the board for the next question. The options become clickable again, the current
     * question is logged as seen, any flashing stops and all four backgrounds return to the plain
     * shape. Then the next question is shown or the result screen opens.
     */
    public void nextQuestion() {
        setOptionsEnabled(true);
        ContentManager.logEvent(ContentManager.EVENT,
                ContentManager.QUESTION_ID, questions.get(index).getId() + "",
                ContentManager.SEEN, "1", "", "", "", "");
        index++;
        // colorAnimator repeats forever, so it has to be stopped here or it would keep recoloring
        // a layout during the next question.
        if (colorAnimator != null) {
            colorAnimator.cancel();
            colorAnimator.end();
        }
        // One drawable object is set on all four layouts.
        Drawable drawable = getResources().getDrawable(R.drawable.round_rect_shape);
        optionALayout.setBackgroundDrawable(drawable);
        optionBLayout.setBackgroundDrawable(drawable);
        optionCLayout.setBackgroundDrawable(drawable);
        optionDLayout.setBackgroundDrawable(drawable);
        // After the last question the category is logged with attempted 0 and levelNumber is
        // stored under the gameName preference key.
        if (index < count) {
            showQuestion();
        } else {

            ContentManager.logEvent(ContentManager.EVENT,
                    ContentManager.CATEGORY_ID, catId + "", ContentManager.ATTEMPTED,
                    "0", "", "", "", "");
            PreferenceHelper.setStringPref(SoundGameActivity.this, gameName, levelNumber);
            openResult();
        }

    }

    /**
     * Flashes the correct option (1 to 4 for A to D) from the correct-answer color to the button
     * color every 1050 ms. Other values change nothing. It repeats until nextQuestion or onDestroy
     * cancels it.
     */
    private void animateAnswerHighlight(final int optionIndex) {
        int colorFrom = getResources().getColor(R.color.corrrect_answer_color_code);
        int colorTo = getResources().getColor(R.color.game_button_color);
        colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimator.setDuration(1050);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // optionIndex is fixed when the animator is built, so every frame recolors the
                // same layout.
                switch (optionIndex) {
                    case 1:
                        optionALayout.setBackgroundColor((int) animator.getAnimatedValue());
                        break;
                    case 2:
                        optionBLayout.setBackgroundColor((int) animator.getAnimatedValue());
                        break;
                    case 3:
                        optionCLayout.setBackgroundColor((int) animator.getAnimatedValue());
                        break;
                    case 4:
                        optionDLayout.setBackgroundColor((int) animator.getAnimatedValue());
                        break;
                }

            }

        });
        colorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimator.start();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_sound_next:
                // Hides the next button, advances, then speaks the new question, if there is one.
                nextLayout.setVisibility(View.GONE);
                nextQuestion();
                // openResult calls finish, so isFinishing is true after the last question and
                // nothing more is spoken.
                if (!isFinishing())
                    AppApplication.getInstance().getTextToSpeechHelper().speak(questionSound, 1.0f);
                break;
            case R.id.ll_speacker_setence:
                AppApplication.getInstance().getTextToSpeechHelper().speak(questionSound, 1.0f);
                break;
            case R.id.rv_background_option_A:
                // Each option passes its own text and its own layout, so checkAnswer can recolor
                // the one that was tapped.
                checkAnswer(optionA, optionALayout);
                break;
            case R.id.rv_background_option_B:
                checkAnswer(optionB, optionBLayout);
                break;
            case R.id.rv_background_option_C:
                checkAnswer(optionC, optionCLayout);
                break;
            case R.id.rv_background_option_D:
                checkAnswer(optionD, optionDLayout);
                break;
        }
    }

    /**
     * Handles one pick. The options are disabled first so that no further pick is taken for this
     * question, and the next button appears. The pick is right when its text equals correctAnswer,
     * ignoring case.
     */
    private void checkAnswer(String selectedOption, RelativeLayout layout) {
        setOptionsEnabled(false);
        nextLayout.setVisibility(View.VISIBLE);
        if (correctAnswer.equalsIgnoreCase(selectedOption)) {
            ContentManager.logEvent(ContentManager.EVENT,
                    ContentManager.QUESTION_ID, questions.get(index).getId() + "",
                    ContentManager.ATTEMPTED, "1", ContentManager.RESULT,
                    "1", ContentManager.SEEN, "1");

            layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_rect_shape_correct_ans));
            resultIcon.setImageResource(R.drawable.correct);
            AppUtils.playAnswerSound(SoundGameActivity.this, "correct");
        } else {
            ContentManager.logEvent(ContentManager.EVENT,
                    ContentManager.QUESTION_ID, questions.get(index).getId() + "",
                    ContentManager.ATTEMPTED, "1", ContentManager.RESULT,
                    "-1", ContentManager.SEEN, "1");

            resultIcon.setImageResource(R.drawable.wrong);
            AppUtils.playAnswerSound(SoundGameActivity.this, "wrong");
            layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_rect_shape_wrong_ans));
            // The correct option is found by text in A-to-D order: if options B and C both equal
            // correctAnswer, B is the one that flashes.
            if (optionA.equalsIgnoreCase(correctAnswer)) {
                animateAnswerHighlight(1);
            } else if (optionB.equalsIgnoreCase(correctAnswer)) {
                animateAnswerHighlight(2);
            } else if (optionC.equalsIgnoreCase(correctAnswer)) {
                animateAnswerHighlight(3);
            } else if (optionD.equalsIgnoreCase(correctAnswer)) {
                animateAnswerHighlight(4);
            }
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

    /**
     * Called with false on each pick and with true on each advance, so only one pick counts per
     * question.
     */
    private void setOptionsEnabled(boolean isEnable) {
        optionALayout.setClickable(isEnable);
        optionALayout.setEnabled(isEnable);
        optionBLayout.setClickable(isEnable);
        optionBLayout.setEnabled(isEnable);
        optionCLayout.setClickable(isEnable);
        optionCLayout.setEnabled(isEnable);
        optionDLayout.setClickable(isEnable);
        optionDLayout.setEnabled(isEnable);
    }

    /**
     * Passes the category, layout variant, game name and game ids to the result screen, then
     * finishes so Back from there skips this game.
     */
    private void openResult() {
        Intent intent = new Intent(SoundGameActivity.this, GameResultActivity.class);
        intent.putExtra("oritention", false);
        intent.putExtra("cat_id", catId);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("game_name", gameName);
        intent.putExtra("server_game_ids",serverGameIds);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
    }


}
