/*
 * Runs a timed two-choice quiz in which a monkey image is moved down the screen. Questions for the
 * category named in the intent are loaded in onCreate and shown one at a time, each with a
 * 30-second countdown. A tap on an option logs the result, slides the other option sideways and
 * moves the monkey, with translateY as the shared target. When that slide ends, the layout is
 * reset and advanceQuestion shows the next question; the countdown's onFinish also calls
 * advanceQuestion, so unanswered questions are skipped. After the last question the level number
 * is saved under the game name and the result screen opens, but only while the activity is
 * resumed.
 */
package dorvarix.org.englishtutorial.Activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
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

public class MonkeyGameActivity extends NativeAdActivity implements View.OnClickListener {

    TextView timerText;
    ImageView monkeyImage;
    ImageView crossImage;
    RelativeLayout timerLayout;
    RelativeLayout questionLayout;
    RelativeLayout firstAnswerLayout;
    RelativeLayout secondAnswerLayout;
    LinearLayout mainLayout;

    TextView questionView;
    TextView firstAnswerView;
    TextView secondAnswerView;

    ObjectAnimator monkeyAnimator;
    AnimatorSet animatorSet;

    CountDownTimer countDownTimer;

    /**
     * Countdown length per question, 30 000 ms; startTimer restarts it in full for every question.
     */
    int timeLimitMs = 1000 * 30;

    String questionText;
    String optionAText;
    String optionBText;
    /**
     * Holds the answer letter of the current question with HTML stripped; checkAnswer compares it,
     * ignoring case, with "A" or "B".
     */
    String correctAnswer = "";
    int categoryId = 0;
    ArrayList<CommonModel> questions = new ArrayList<>();
    /**
     * Index into questions of the question on screen. It passes questionCount after the last
     * question, and checkAnswer then ignores taps.
     */
    int questionIndex = 0;
    int questionCount = 0;
    private int activityId;
    String levelNumber = "";
    String gameName = "";
    /**
     * Set by checkAnswer and cleared in the slide end handler, so only the slide started by an
     * answer triggers the reset and the advance.
     */
    boolean answered = false;
    /**
     * Lets startTimer tell the first start apart from a restart.
     */
    boolean timerStarted = false;

    private int serverGameIds = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monkey);
		
		AppUtil.showBannerAd(this,(RelativeLayout)findViewById(R.id.adViewtop));

        readIntentExtras();

        // questionCount is read right after this call, so the code relies on it filling questions
        // before it returns.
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

        questionCount = questions.size();

        // With no questions the game cannot start: an attempt of 0 is logged for the category and
        // the activity closes without touching any view.
        if (questionCount != 0) {
            initViews();

            // The timer is created after initViews because its ticks write to timerText.
            createTimer(timeLimitMs);
            startTimer();
        }else {
			ContentManager.logEvent(ContentManager.EVENT_GAME, ContentManager.KEY_CATEGORY_ID,categoryId + "", ContentManager.KEY_ATTEMPTED, "0" ,"","","","");
            finish();
        }
    }

    /**
     * Binds the views, shows the first question and holds back the first monkey move until layout
     * has run, because measured heights are zero before that.
     */
    private void initViews() {

        timerText = (TextView) findViewById(R.id.tv_timer);
        monkeyImage = (ImageView) findViewById(R.id.iv_monkey);
        crossImage = (ImageView) findViewById(R.id.iv_monkey_cross);
        timerLayout = (RelativeLayout) findViewById(R.id.rl_timer);
        questionLayout = (RelativeLayout) findViewById(R.id.rl_question);
        firstAnswerLayout = (RelativeLayout) findViewById(R.id.rl_first_ans);
        secondAnswerLayout = (RelativeLayout) findViewById(R.id.rl_second_ans);
        mainLayout = (LinearLayout) findViewById(R.id.ll_monkey_main);
        questionView = (TextView) findViewById(R.id.tv_question);
        firstAnswerView = (TextView) findViewById(R.id.tv_first_ans);
        secondAnswerView = (TextView) findViewById(R.id.tv_second_ans);

        showQuestion();

        //Wait for views to be measured before animating the monkey
        ViewTreeObserver vto = mainLayout.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the measure-and-animate step runs once and
                // not on every draw.
                mainLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                // translateY needs the timer height, and measureScreen fills screenHeight, which a
                // wrong answer later uses as the drop target.
                measureTimerLayout();
                measureScreen();
                animateMonkey(1);

                // Returning false cancels this draw pass; the next pass draws with the animation
                // already started.
                return false;
            }
        });

        // Listeners
        monkeyImage.setOnClickListener(this);
        crossImage.setOnClickListener(this);
        firstAnswerLayout.setOnClickListener(this);
        secondAnswerLayout.setOnClickListener(this);
    }

    private void readIntentExtras() {
        if (getIntent().getExtras() != null) {
            categoryId = getIntent().getIntExtra("cat_id", 0);
            levelNumber = getIntent().getStringExtra("level_number");
            gameName = getIntent().getStringExtra("game_name");
            activityId =getIntent().getIntExtra("activity_id", 0);
            serverGameIds = getIntent().getIntExtra("server_game_ids", 0);
        }
    }

    /**
     * Re-enables answer taps for the new question and strips HTML from the question, both options
     * and the answer letter before use.
     */
    private void showQuestion() {
        enabled = true;
        questionText = AppUtils.stripHtml(questions.get(questionIndex).getOptionQuestion());
        optionAText = AppUtils.stripHtml(questions.get(questionIndex).getOptionA());
        optionBText = AppUtils.stripHtml(questions.get(questionIndex).getOptionB());
        questionView.setText(questionText);
        firstAnswerView.setText(optionAText);
        secondAnswerView.setText(optionBText);
        correctAnswer = AppUtils.stripHtml(questions.get(questionIndex).getOptionAns());
    }

    public void advanceQuestion() {
        // Logs the question being left as seen; the guard keeps get from running past the end of
        // the list.
        if(questionIndex<questionCount)
			ContentManager.logEvent(ContentManager.EVENT_GAME, ContentManager.KEY_QUESTION_ID,questions.get(questionIndex).getId() + "", ContentManager.KEY_SEEN, "1","","","","");
        // Pre-increment: with 5 questions, leaving index 4 makes it 5, which fails the test and
        // ends the game.
        if (++questionIndex < questionCount) {
            showQuestion();
        } else {
			ContentManager.logEvent(ContentManager.EVENT_GAME, ContentManager.KEY_CATEGORY_ID,"" + categoryId, ContentManager.KEY_ATTEMPTED, "0","","","","");
            // Stores the level number under the game name key.
            PreferenceHelper.setStringPref(this, gameName, levelNumber);
            // While the activity is paused, the result screen is not opened from here.
            if (resumed)
                openResultScreen();
        }
    }

    private void createTimer(int timeLimitMs) {
        // Ticks every 1000 ms for the given limit.
        countDownTimer = new CountDownTimer(timeLimitMs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left after "00:" with no zero padding: 25400 ms shows
                // "00:25" and 5000 ms shows "00:5".
                timerText.setText("00:" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Running out of time moves on without an answer, and the countdown then starts
                // again for the next question.
                advanceQuestion();
                startTimer();
            }
        };
    }

    /**
     * The first call only starts the countdown; later calls cancel the running one and start it
     * again, so each question gets the full limit.
     */
    private void startTimer() {
        if (!timerStarted) {
            timerStarted = true;
            countDownTimer.start();
        } else {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    private int screenWidth;
    private int screenHeight;

    /**
     * Of the two sizes, screenHeight is the one read later, as the monkey's target on a wrong
     * answer.
     */
    private void measureScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    private void measureTimerLayout() {
        // Resets the monkey target to just below the timer, in pixels: a 100 px timer gives 180.
        translateY = timerLayout.getMeasuredHeight() + 80;
    }

    private void offsetForQuestion() {
        // Moves the target down by the question height less 120: from 180 with a 300 px question,
        // translateY becomes 360.
        translateY += questionLayout.getMeasuredHeight() - 120;
        animateMonkey(1);
    }

    private void offsetForFirstAnswer() {
        // Also adds the first answer's height, so answer B moves the monkey further down than
        // answer A.
        translateY += questionLayout.getMeasuredHeight() + firstAnswerLayout.getMeasuredHeight() - 120;
        animateMonkey(1);
    }

    private int getFirstAnswerWidth() {
        return firstAnswerLayout.getMeasuredWidth();
    }

    private int getSecondAnswerWidth() {
        return secondAnswerLayout.getMeasuredWidth();
    }

    /**
     * Target translationY for the monkey. The measure and offset methods set it, and animateMonkey
     * reads it at the moment it is called.
     */
    private int translateY;

    /**
     * Moves the monkey from where it is to translateY over 3000 ms. With alphaFinish 1 it fades to
     * full opacity during the first 2000 ms. With 0 it fades out over 2000 ms while moving, then
     * alpha goes to 0.5 over the last 1000 ms, so it ends half visible. Each call builds a new set
     * and leaves any earlier set running.
     */
    private void animateMonkey(float alphaFinish) {
        monkeyAnimator = ObjectAnimator.ofFloat(monkeyImage, "translationY", translateY);
        monkeyAnimator.setDuration(3000);

        ObjectAnimator alphaLow = ObjectAnimator.ofFloat(monkeyImage, "alpha", 0.5f);
        alphaLow.setDuration(1000);

        ObjectAnimator alphaHigh = ObjectAnimator.ofFloat(monkeyImage, "alpha", alphaFinish);
        alphaHigh.setDuration(2000);

        animatorSet = new AnimatorSet();
        if(alphaFinish == 0){
            animatorSet.play(alphaHigh).before(alphaLow).with(monkeyAnimator);
        }else {
            animatorSet.play(alphaHigh).with(monkeyAnimator);
        }

        animatorSet.start();
    }

    /**
     * True between onResume and onPause; it gates opening the result screen and the reset after an
     * answer's slide.
     */
    private boolean resumed = false;
    /**
     * Cleared on the first tap of a question and set again by showQuestion, so only one answer
     * counts per question.
     */
    private boolean enabled = true;

    /**
     * Slides the given answer layout sideways to offsetX over 3000 ms while bringing its alpha to
     * 1; an offsetX of 0 brings it back.
     */
    private void slideAnswer(float offsetX, final RelativeLayout viewGroup) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(viewGroup, "translationX", offsetX);
        animator.setDuration(3000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the slide started by an answer resets: answered is cleared right after the
                // two return slides start, so their own end events do nothing. If the activity is
                // not resumed when the slide ends, nothing here runs and answered stays true.
                if (answered && resumed) {
                    measureTimerLayout();
                    animateMonkey(1);

                    slideAnswer(0, firstAnswerLayout);
                    slideAnswer(0, secondAnswerLayout);
                    answered = false;
                    // Restarts the countdown before the next question is shown, so the new
                    // question gets the full 30 s.
                    startTimer();
                    advanceQuestion();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(viewGroup, "alpha", 1);
        alpha1.setDuration(1000);

        AnimatorSet set = new AnimatorSet();
        set.play(alpha1).with(animator);
        set.start();
    }

    @Override
    public void onClick(View v) {
        // The cross closes the game, and each answer layout passes its letter to checkAnswer.
        switch (v.getId()) {
            case R.id.iv_monkey_cross:
                finish();
                break;
            case R.id.rl_first_ans:
                checkAnswer("A");
                break;
            case R.id.rl_second_ans:
                checkAnswer("B");
                break;
        }
    }

    private void checkAnswer(String answer) {
        // Ignores taps once the index has run past the list, and further taps on a question
        // already answered.
        if (enabled && questions != null && questions.size() > questionIndex) {
            enabled = false;
            answered = true;
			
            // On a correct answer the monkey is moved by the offset for that letter, and the other
            // answer slides off: the second to the right by its own width, the first to the left.
            if (answer.equalsIgnoreCase(correctAnswer)) {
				ContentManager.logEvent(ContentManager.EVENT_GAME, ContentManager.KEY_QUESTION_ID,questions.get(questionIndex).getId() + "", ContentManager.KEY_ATTEMPTED, "1",ContentManager.KEY_RESULT,"1",ContentManager.KEY_SEEN,"1");
				AppUtils.playAnswerSound(MonkeyGameActivity.this, "correct");
                if (answer.equalsIgnoreCase("A")) {
                    offsetForQuestion();
                    slideAnswer(getSecondAnswerWidth(), secondAnswerLayout);
                } else {
                    offsetForFirstAnswer();
                    slideAnswer(-getFirstAnswerWidth(), firstAnswerLayout);
                }
            } else {
				ContentManager.logEvent(ContentManager.EVENT_GAME, ContentManager.KEY_QUESTION_ID,questions.get(questionIndex).getId() + "", ContentManager.KEY_ATTEMPTED, "1",ContentManager.KEY_RESULT,"-1",ContentManager.KEY_SEEN,"1");
				AppUtils.playAnswerSound(MonkeyGameActivity.this, "wrong");
                // On a wrong answer the same move and slide are made for the correct letter. Then
                // translateY is set to the screen height, and animateMonkey(0) sends the monkey
                // toward it while fading.
                if (correctAnswer.equalsIgnoreCase("A")) {
                    offsetForQuestion();
                    slideAnswer(getSecondAnswerWidth(), secondAnswerLayout);
                    translateY = screenHeight;
                    animateMonkey(0);
                } else {
                    offsetForFirstAnswer();
                    slideAnswer(-getFirstAnswerWidth(), firstAnswerLayout);
                    translateY = screenHeight;
                    animateMonkey(0);
                }
            }
        }
    }

    /**
     * Passes the category, activity id, game name and server ids on, then finishes so that back
     * does not return to the ended game.
     */
    private void openResultScreen() {
        Intent intent = new Intent(this, GameResultActivity.class);
        intent.putExtra("oritention", false);
        intent.putExtra("cat_id", categoryId);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("game_name", gameName);
        intent.putExtra("server_game_ids", serverGameIds);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Zero resource ids turn off the transition animation.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that onFinish cannot call advanceQuestion after the activity is
        // gone.
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
