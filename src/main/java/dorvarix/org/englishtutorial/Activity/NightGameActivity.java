/*
 * Runs a two-choice quiz paced by a moon that falls down the screen on an endlessly repeating
 * 10-second animation. Each repeat advances to the next question, so every question stays up for
 * one cycle whether or not it was answered. Questions for the intent's category are loaded in
 * onCreate; the question HTML is drawn in a WebView with white text and the options in text views.
 * A tap disables both options, logs the result and colors the tapped option. On a wrong answer the
 * correct option flashes until advanceQuestion stops it, and after the last question the level is
 * saved and the result screen opens.
 */
package dorvarix.org.englishtutorial.Activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.AppUtils;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.Utility.PreferenceHelper;
import dorvarix.org.englishtutorial.model.CommonModel;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class NightGameActivity extends NativeAdActivity implements  Animator.AnimatorListener, View.OnClickListener {

    private ObjectAnimator moonAnimator;
    private ValueAnimator highlightAnimator;
    private ArrayList<CommonModel> questions = new ArrayList<>();
    private LinearLayout moonLayout;
    private RelativeLayout nightLayout;
    private TextView optionAView;
    private TextView optionBView;
    private RelativeLayout optionALayout;
    private RelativeLayout optionBLayout;
    private WebView questionWebView;
    private int screenWidth;
    private int screenHeight;
    private String optionAText = "";
    private String optionBText = "";
    /**
     * Holds the text of the correct option, not its letter; checkAnswer compares the tapped
     * option's text with it.
     */
    private String correctAnswerText = "";
    private int categoryId = 0;
    private int questionIndex = 0;
    private int questionCount = 0;
    private String levelNumber = "";
    private String gameName = "";
    private int serverGameIds = 0;
    private int activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_night_game);
        AppUtil.showBannerAd(this,(RelativeLayout)findViewById(R.id.adViewtop));

        readIntentExtras();
        AppApplication.getInstance().getAppHelper().runInTransaction(new Callable() {
            @Override
            public Object call() throws Exception {
                return loadQuestions();
            }

            public Void loadQuestions() throws Exception {
                AppApplication.getInstance().getAppHelper().loadQuestions(questions, categoryId);
                return null;
            }
        });

        // The return matters: with no questions initViews never runs, so nightLayout would still
        // be null below.
        questionCount = questions.size();
        if (questionCount == 0) {
            ContentManager.logEvent(ContentManager.EVENT_GAME, ContentManager.KEY_CATEGORY_ID,categoryId + "", ContentManager.KEY_ATTEMPTED, "0" ,"","","","");
            finish();
            return;
        }else{
            initViews();
        }

        // The moon waits for the first layout pass so that the screen size is known before it
        // moves.
        ViewTreeObserver vto = nightLayout.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                nightLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                measureScreen();
                startMoonAnimation();
                return false;
            }
        });
        
    }

    private void readIntentExtras() {
        if (getIntent().getExtras() != null) {
            categoryId = getIntent().getIntExtra("cat_id", 0);
            levelNumber = getIntent().getStringExtra("level_number");
            gameName = getIntent().getStringExtra("game_name");
            activityId =  getIntent().getIntExtra("activity_id", 0);
            serverGameIds = getIntent().getIntExtra("server_game_ids", 0);
        }
    }

    /**
     * True between onResume and onPause; moon repeats that arrive while it is false do not advance
     * the question.
     */
    private boolean resumed = false;

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    private void initViews() {
        questionWebView = (WebView) findViewById(R.id.tv_night_game_question);
        questionWebView.setBackgroundColor(Color.TRANSPARENT);
        moonLayout = (LinearLayout) findViewById(R.id.ll_night_moon);
        nightLayout = (RelativeLayout) findViewById(R.id.rl_night_game_main);
        optionAView = (TextView) findViewById(R.id.tv_night_q1);
        optionBView = (TextView) findViewById(R.id.tv_night_q2);
        optionALayout = (RelativeLayout) findViewById(R.id.rv_background_option_A);
        optionBLayout = (RelativeLayout) findViewById(R.id.rv_background_option_B);
        // Starts from the first question each time the views are set up.
        questionIndex = 0;
        showQuestion();

        // Set Listeners
        optionALayout.setOnClickListener(this);
        optionBLayout.setOnClickListener(this);
        findViewById(R.id.iv_night_close).setOnClickListener(this);
    }

    private void showQuestion() {
        optionAText = AppUtils.stripHtml(questions.get(questionIndex).getOptionA());
        optionBText = AppUtils.stripHtml(questions.get(questionIndex).getOptionB());
        // JavaScript is enabled before each load. The question HTML is wrapped in a page whose
        // style makes body text white, and unlike the options it is not stripped.
        questionWebView.getSettings().setJavaScriptEnabled(true);
        String colorString = "<html><head><style type=\"text/css\">body{color: #fff;}</style></head><body>";
        colorString += questions.get(questionIndex).getOptionQuestion();
        colorString += "</body></html>";
        questionWebView.loadDataWithBaseURL("", colorString, "text/html","UTF-8", "");
        optionAView.setText(optionAText);
        optionBView.setText(optionBText);
        // Maps the stored answer letter, ignoring case and HTML, to the matching option text.
        if(AppUtils.stripHtml(questions.get(questionIndex).getOptionAns()).equalsIgnoreCase("A")){
            correctAnswerText = optionAText;
        }else if(AppUtils.stripHtml(questions.get(questionIndex).getOptionAns()).equalsIgnoreCase("B")){
            correctAnswerText = optionBText;
        }
    }

    /**
     * Called on each moon repeat. It re-enables the options, logs the current question as seen,
     * stops any highlight, resets both option backgrounds, and then shows the next question or
     * ends the game. Any exception is caught and dropped, such as get running past the list when a
     * repeat arrives after the last question.
     */
    public void advanceQuestion(){
        try{
            setOptionsClickable(true);
            ContentManager.logEvent(ContentManager.EVENT_GAME, ContentManager.KEY_QUESTION_ID,questions.get(questionIndex).getId() + "", ContentManager.KEY_SEEN, "1","","","","");
            if(highlightAnimator!=null){
                highlightAnimator.cancel();
                highlightAnimator.end();
            }
            // With questionCount 3, leaving index 2 makes it 3, and the else branch ends the game.
            questionIndex += 1;
            Drawable background = getResources().getDrawable(R.drawable.dark_game_button_white);
            optionALayout.setBackgroundDrawable(background);
            optionBLayout.setBackgroundDrawable(background);

            if (questionIndex < questionCount) {
                showQuestion();
            } else {
                ContentManager.logEvent(ContentManager.EVENT_GAME, ContentManager.KEY_CATEGORY_ID,categoryId + "", ContentManager.KEY_ATTEMPTED, "0" ,"","","","");
                PreferenceHelper.setStringPref(this, gameName, levelNumber);
                openResultScreen();
            }
        }catch (Exception e){}
    }

    private void measureScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    /**
     * The moon moves from its starting position to screen height over 10 s and repeats forever.
     * This animator alone has the listener, so onAnimationRepeat fires once per cycle. The alpha
     * animators run once: a fade to 0 over the first 8 s, then back to 0.5 over the next 2 s.
     */
    private void startMoonAnimation() {
        moonAnimator = ObjectAnimator.ofFloat(moonLayout, "translationY", screenHeight);
        moonAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        moonAnimator.addListener(this);
        moonAnimator.setDuration(10000);

        ObjectAnimator alphaHigh = ObjectAnimator.ofFloat(moonLayout, "alpha", 0.5f);
        alphaHigh.setDuration(2000);

        ObjectAnimator alphaLow = ObjectAnimator.ofFloat(moonLayout, "alpha", 0f);
        alphaLow.setDuration(8000);

        AnimatorSet set = new AnimatorSet();
        set.play(alphaLow).before(alphaHigh).with(moonAnimator);
        set.start();
    }

    /**
     * Required by Animator.AnimatorListener; only repeats are acted on.
     */
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Each cycle of the moon moves to the next question, but only while the activity is
        // resumed.
        if (resumed)
            advanceQuestion();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_night_close:
                finish();
                break;
            case R.id.rv_background_option_A:
                checkAnswer(optionAText, optionALayout);
                break;
            case R.id.rv_background_option_B:
                checkAnswer(optionBText, optionBLayout);
                break;
        }
    }

    /**
     * Both options are disabled first so that only one answer counts. The question is not advanced
     * here, so the result stays on screen until the moon's next repeat. The check compares text,
     * ignoring case, so any option whose text equals the correct text counts as correct.
     */
    private void checkAnswer(String answerText, RelativeLayout layout) {
        setOptionsClickable(false);
        if(correctAnswerText.equalsIgnoreCase(answerText)) {
			ContentManager.logEvent(ContentManager.EVENT_GAME, ContentManager.KEY_QUESTION_ID,questions.get(questionIndex).getId() + "", ContentManager.KEY_ATTEMPTED, "1",ContentManager.KEY_RESULT,"1",ContentManager.KEY_SEEN,"1");
			layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_rect_shape_correct_ans));
            AppUtils.playAnswerSound(this, "correct");
        } else {
			ContentManager.logEvent(ContentManager.EVENT_GAME, ContentManager.KEY_QUESTION_ID,questions.get(questionIndex).getId() + "", ContentManager.KEY_ATTEMPTED, "1",ContentManager.KEY_RESULT,"-1",ContentManager.KEY_SEEN,"1");
			AppUtils.playAnswerSound(this, "wrong");
            layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_rect_shape_wrong_ans));
            // On a wrong answer the correct option is found by its text and flashed: 1 for A, 2
            // for B.
            if (optionAText.equalsIgnoreCase(correctAnswerText)) {
                animateAnswerHighlight(1);
            } else if (optionBText.equalsIgnoreCase(correctAnswerText)) {
                animateAnswerHighlight(2);
            }
        }
    }

    /**
     * optionIndex 1 highlights option A and 2 highlights option B. The color fades from the
     * correct-answer color to the button color every 1050 ms and repeats until advanceQuestion or
     * onDestroy cancels it.
     */
    private void animateAnswerHighlight(final int optionIndex) {
        int startColor = getResources().getColor(R.color.corrrect_answer_color_code);
        int endColor = getResources().getColor(R.color.game_button_color);
        highlightAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),startColor,endColor);
        highlightAnimator.setDuration(250 * 4 + 50);
        highlightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if( optionIndex == 1){
                    optionALayout.setBackgroundColor((int)animation.getAnimatedValue());
                } else if( optionIndex == 2 ){
                    optionBLayout.setBackgroundColor((int)animation.getAnimatedValue());
                }
            }
        });
        highlightAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        highlightAnimator.start();
    }

    /**
     * checkAnswer clears both flags on both options and advanceQuestion sets them again.
     */
    private void setOptionsClickable(boolean clickable) {
        optionALayout.setClickable(clickable);
        optionALayout.setEnabled(clickable);
        optionBLayout.setClickable(clickable);
        optionBLayout.setEnabled(clickable);
    }

    /**
     * Passes the category, activity id, game name and server ids on, then finishes so that back
     * does not return to the ended game.
     */
    private void openResultScreen() {
        Intent intent = new Intent(this,GameResultActivity.class);
        intent.putExtra("oritention", false);
        intent.putExtra("cat_id", categoryId);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("game_name", gameName);
        intent.putExtra("server_game_ids", serverGameIds);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the moon stops repeats from calling advanceQuestion after the activity is
        // destroyed; the highlight is stopped as well.
        if (moonAnimator != null) {
            moonAnimator.cancel();
        }
        if (highlightAnimator != null) {
            highlightAnimator.cancel();
        }
    }

}
