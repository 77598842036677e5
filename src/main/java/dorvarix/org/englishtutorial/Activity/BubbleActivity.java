/*
 * Runs a timed bubble game. Each question shows a prompt above a horizontally scrolling strip of
 * cloud bubbles, and the player taps the correct options. onCreate loads the category's questions,
 * then showQuestion parses the current question's options and lays them out between two
 * screen-wide spacers. After the first layout pass, the strip scrolls back and forth. A question
 * ends when its last correct option is tapped or when the third scroll pass finishes. nextQuestion
 * then starts a fresh BubbleActivity for the next index, or, after the last question, saves
 * progress and opens GameResultActivity. Counters and option lists belong to one instance, which
 * handles one question.
 */
package dorvarix.org.englishtutorial.Activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.AppUtils;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.Utility.PreferenceHelper;
import dorvarix.org.englishtutorial.model.CommonModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class BubbleActivity extends NativeAdActivity implements Animator.AnimatorListener,View.OnClickListener,View.OnTouchListener {

    /**
     * Set by measureScreen and used as the spacer width.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * The footer's right edge after layout, which is the scrollX target of every forward pass.
     */
    private int footerRight;
    private int scrollHeight;

    /**
     * Both Y animators target 0, so vertical scroll stays pinned and only scrollX really moves.
     */
    ObjectAnimator scrollYStart, scrollYEnd, scrollXStart, scrollXEnd;
    AnimatorSet forwardSet, backSet;

    HorizontalScrollView scrollView;
    LinearLayout footerLayout;
    TextView questionView;
    ImageView closeButton;

    /**
     * correctOptions shrinks as correct clouds are tapped, and an empty list ends the question;
     * allOptions keeps every option in its original order for layout.
     */
    ArrayList<String> correctOptions = new ArrayList<>();
    ArrayList<String> wrongOptions = new ArrayList<>();
    ArrayList<String> allOptions = new ArrayList<>();
    /**
     * Scroll passes left for the current question; showQuestion resets it to 3.
     */
    int remainingCount = 3;
    /**
     * False between onStop and onStart, so a pass ending while the screen is hidden neither shows
     * a toast nor starts the next pass.
     */
    boolean isActive = false;
    /**
     * Milliseconds per scroll pass, so each pass lasts 40 seconds.
     */
    long animationDuration = 40000;
    private int activityId;
    private int catId = 0;
    private String levelNumber = "";
    private String gameName = "";
    private int serverGameIds = 0;

    private ArrayList<CommonModel> questions = new ArrayList<>();
    private int questionIndex = 0;
    /**
     * Cached size of questions, compared against questionIndex in nextQuestion.
     */
    private int questionCount = 0;
    View topCloudView,centreCloudView,bottomCloudView;

    private int optionCount = 0;
    /**
     * True while the last pass started was forward, so the next one must scroll back.
     */
    private boolean forwardNext =  true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bubble);
        AppUtil.showBannerAd(this,(RelativeLayout)findViewById(R.id.adViewtop));
        readIntentExtras();
        // Loads the questions of catId into the questions list, in a transaction on this thread.
        AppApplication.getInstance().getAppHelper().runInTransaction(new Callable(){
            @Override
            public Object call() throws Exception {
                return loadQuestions();
            }
            public Void loadQuestions() throws Exception
            {
                AppApplication.getInstance().getAppHelper().loadQuestions(questions,catId);
                return null;
            }
        });

        // The transaction callback above has already returned by this point, so questions is fully
        // loaded.
        questionCount = questions.size();
        if(questionCount!=0) {
            // An empty category logs a finish event with result 0 and closes, without showing a
            // result screen.
            setupCloudViews();
        }
        else
        {
            ContentManager.trackEvent(ContentManager.CATEGORY, ContentManager.ACTION_FINISH, catId+"",ContentManager.KEY_RESULT, "0", "","","","");
            finish();
        }
    }

    private void readIntentExtras()
    {
        // Without extras every value keeps its default, so catId is 0 and play starts at question
        // 0.
        if(getIntent().getExtras()!=null)
        {
            catId = getIntent().getIntExtra("cat_id",0);
            levelNumber = getIntent().getStringExtra("level_number");
            gameName = getIntent().getStringExtra("game_name");
            activityId= getIntent().getIntExtra("activity_id",0);
            serverGameIds = getIntent().getIntExtra("server_game_ids",0);
            // Set by nextQuestion on the new instance, so each instance shows the question at this
            // index.
            questionIndex = getIntent().getIntExtra("question_index",0);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        isActive = true;
        // Resumes a pass that onStop paused, continuing from where it stopped rather than
        // restarting.
        if (forwardSet != null) forwardSet.resume();
        if (backSet != null) backSet.resume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        // Turns off the window transition, so swapping to a new instance for each question shows
        // no animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        isActive = false;
        if (forwardSet != null) forwardSet.pause();
        if (backSet != null) backSet.pause();
        overridePendingTransition(0, 0);
    }

    private void setupCloudViews()
    {
        questionView = findViewById(R.id.tv_cloud_question);

        closeButton = findViewById(R.id.iv_cloud_cross);
        closeButton.setOnClickListener(this);

        scrollView = findViewById(R.id.sv_bubble_main);

        footerLayout = findViewById(R.id.rl_footer);

        showQuestion();

        // Scrolling needs the footer's measured right edge and the scroll view's height, which
        // exist only after layout. The listener removes itself, so the animation starts once, and
        // returning false skips drawing that one frame.
        footerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                footerLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                startAnimations();
                return false;
            }
        });
    }

    private void showQuestion()
    {
        remainingCount = 3;
        isActive = true;
        correctOptions.clear();
        allOptions.clear();
        wrongOptions.clear();
        // questionIndex must be below questions.size(); onCreate and nextQuestion ensure this
        // before the question is shown.
        questionView.setText(AppUtils.stripHtml(questions.get(questionIndex).getOptionQuestion()));
        // All options come in one comma-separated string, each starting with '1' for correct or
        // '0' for wrong. For example, "1cat,0dog,1cow" gives correct [cat, cow], wrong [dog] and
        // all [cat, dog, cow]. An entry that starts with any other character is dropped.
        ArrayList<String> entries =  new ArrayList<String>(Arrays.asList(questions.get(questionIndex).getOptionA().split(",")));
        for (int count = 0; count < entries.size(); count++) {
            String marker = Character.toString((entries.get(count)).charAt(0));
            if (marker.equalsIgnoreCase("1")) {
                correctOptions.add(AppUtils.stripHtml(entries.get(count).substring(1)));
                allOptions.add(AppUtils.stripHtml(entries.get(count).substring(1)));
            } else if (marker.equalsIgnoreCase("0")) {
                wrongOptions.add(AppUtils.stripHtml(entries.get(count).substring(1)));
                allOptions.add(AppUtils.stripHtml(entries.get(count).substring(1)));
            }
        }
        correctCount = 0;
        wrongCount = 0;
        // The total used as the KEY_TOTAL value in every event for this question.
        optionCount = allOptions.size();
        // Must run before layoutOptionRows, because the spacers take their width from screenWidth.
        measureScreen();
        layoutOptionRows();
    }

    /**
     * Each further question gets a new BubbleActivity instance with the same extras and the index
     * of that question, and this instance finishes.
     */
    public void nextQuestion()
    {
        // The question event is logged before the index moves, so it refers to the question just
        // played.
        ContentManager.trackEvent(ContentManager.CATEGORY, ContentManager.ACTION_QUESTION,questions.get(questionIndex).getId()+"",ContentManager.KEY_TOTAL, optionCount+"","","","","");
        questionIndex++;
        if(questionIndex<questionCount){
            Intent intent = new Intent(this,BubbleActivity.class);
            intent.putExtra("cat_id",catId);
            intent.putExtra("activity_id",activityId);
            intent.putExtra("game_name",gameName);
            intent.putExtra("level_number",levelNumber);
            intent.putExtra("server_game_ids",serverGameIds);
            intent.putExtra("question_index",questionIndex);
            // The new instance starts before this one finishes, so the game screen is replaced
            // without returning to the caller.
            startActivity(intent);
            finish();
        }
        else
        {
            ContentManager.trackEvent(ContentManager.CATEGORY, ContentManager.ACTION_FINISH, catId+"",ContentManager.KEY_RESULT, "0", "","","","");
            // Stores levelNumber under the gameName key only when the last question is completed,
            // not when the player leaves early.
            PreferenceHelper.setStringPref(this,gameName,levelNumber);
            openResultScreen();
        }
    }
    private void startAnimations() {

        // Reads the sizes first, because createScrollAnimators builds the forward target from
        // footerRight.
        measureFooter();
        createScrollAnimators();
        startForwardAnimation();
    }

    private void measureScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    private void measureFooter() {
        footerRight = footerLayout.getRight();
        scrollHeight = scrollView.getMeasuredHeight();
    }

    private void createScrollAnimators() {
        // ofInt with one value animates from the property's current value to that value, so
        // scrollXStart always heads back to 0 from wherever the strip is.
        scrollXStart = ObjectAnimator.ofInt(scrollView, "scrollX", 0);
        scrollXEnd = ObjectAnimator.ofInt(scrollView, "scrollX", footerRight);
        scrollYStart = ObjectAnimator.ofInt(scrollView, "scrollY", 0);
        scrollYEnd = ObjectAnimator.ofInt(scrollView, "scrollY", 0);
    }

    private void startForwardAnimation() {
        // A new set is built for each pass and replaces the previous reference; onStart and onStop
        // pause or resume only the latest one.
        forwardSet = new AnimatorSet();
        forwardSet.setDuration(animationDuration);
        forwardSet.playTogether(scrollXEnd, scrollYStart);
        forwardSet.addListener(this);
        forwardSet.start();
    }

    private void startBackAnimation() {
        // The backward pass mirrors the forward one, pairing scrollXStart with the fixed-Y
        // animator.
        backSet = new AnimatorSet();
        backSet.setDuration(animationDuration);
        backSet.playTogether(scrollXStart, scrollYEnd);
        backSet.addListener(this);
        backSet.start();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Log.i("Game", "onAnimationStart");
    }

    /**
     * Each finished pass uses up one count. While the activity is stopped its pass is paused, and
     * onStart resumes it.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        // For example, with 3 counts the game runs a forward pass (3→2, back pass starts), a back
        // pass (2→1, forward pass starts), then a forward pass (1→0, nextQuestion), so a question
        // lasts three passes.
        remainingCount--;
        if(isActive) {
            Toast.makeText(this,"Count Left =>"+remainingCount,Toast.LENGTH_SHORT).show();
            // At zero the game moves on to the next question or to the results, and no pass starts.
            if(remainingCount==0)
                nextQuestion();
            else if (forwardNext) {
                startBackAnimation();
            } else {
                startForwardAnimation();
            }
            // Flips after the next pass has started, so it always records the direction just
            // begun.
            forwardNext = !forwardNext;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Log.i("Game", "onAnimationCancel");
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Log.i("Game", "onAnimationRepeat");
    }


    /**
     * Slides the cloud's whole container down by the footer's height over 2 seconds, then sets it
     * to GONE. The sliding animation starts on its own.
     */
    private void hideCloud(final View view) {
        int moveY = footerLayout.getHeight();
        view.animate().translationY(moveY).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
                view.animate().cancel();
                view.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).setDuration(2000);
    }

    @Override
    public void onClick(View view) {
        // Only the close button is registered with this listener, and it asks before leaving.
        switch (view.getId()) {
            case R.id.iv_cloud_cross:
                showExitDialog();
                break;
        }
    }


    private void addTopCloud(LayoutInflater inflater, final RelativeLayout container, final String text, RelativeLayout.LayoutParams layoutParams) {
        // The view is inflated without a parent, so its layout params are set explicitly below.
        // Each call replaces topCloudView, so only the newest top bubble stays referenced.
        topCloudView = inflater.inflate(R.layout.cloud_item_top, null);
        // Found in the newly inflated view, so each cloud's click handler works on its own layout
        // and icon.
        final LinearLayout cloudLayout = topCloudView.findViewById(R.id.ll_cloud_top);
        final ImageView cloudImage = topCloudView.findViewById(R.id.iv_cloud_top);
        TextView cloudText = topCloudView.findViewById(R.id.tv_cloud_top);
        cloudText.setText(text);
        topCloudView.setLayoutParams(layoutParams);
        // The tapped layout becomes GONE, so a cloud can be answered only once, after which its
        // result icon shows while the container slides away.
        cloudLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cloudLayout.setVisibility(View.GONE);
                cloudImage.setVisibility(View.VISIBLE);
                checkAnswer(text, cloudImage);
                hideCloud(container);
            }
        });
        container.addView(topCloudView);
    }

    /**
     * Builds a cloud in the same way as addTopCloud, from the centre layout, and keeps only the
     * newest one in centreCloudView.
     */
    private void addCentreCloud(LayoutInflater inflater, final RelativeLayout container, final String text, RelativeLayout.LayoutParams layoutParams) {
        centreCloudView = inflater.inflate(R.layout.cloud_item_centre, null);
        final LinearLayout cloudLayout = centreCloudView.findViewById(R.id.ll_cloud_top);
        final ImageView cloudImage = centreCloudView.findViewById(R.id.iv_cloud_top);
        TextView cloudText = centreCloudView.findViewById(R.id.tv_cloud_centre);
        cloudText.setText(text);
        centreCloudView.setLayoutParams(layoutParams);
        cloudLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cloudLayout.setVisibility(View.GONE);
                cloudImage.setVisibility(View.VISIBLE);
                checkAnswer(text, cloudImage);
                hideCloud(container);
            }
        });
        container.addView(centreCloudView);
    }

    /**
     * Builds a cloud in the same way as addTopCloud, from the bottom layout, and keeps only the
     * newest one in bottomCloudView.
     */
    private void addBottomCloud(LayoutInflater inflater, final RelativeLayout container, final String text, RelativeLayout.LayoutParams layoutParams) {
        bottomCloudView = inflater.inflate(R.layout.cloud_item_bottom, null);
        final LinearLayout cloudLayout = bottomCloudView.findViewById(R.id.ll_cloud_top);
        final ImageView cloudImage = bottomCloudView.findViewById(R.id.iv_cloud_top);
        TextView cloudText = bottomCloudView.findViewById(R.id.tv_cloud_bottom);
        cloudText.setText(text);
        bottomCloudView.setLayoutParams(layoutParams);
        cloudLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cloudLayout.setVisibility(View.GONE);
                cloudImage.setVisibility(View.VISIBLE);
                checkAnswer(text, cloudImage);
                hideCloud(container);
            }
        });
        container.addView(bottomCloudView);
    }

    /**
     * Adds three containers to the footer in top, centre, bottom order, each holding one cloud,
     * and all three clouds share one layout-params object.
     */
    private void addThreeRow(String optA, String optB, String optC) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout topContainer = new RelativeLayout(this);
        RelativeLayout centreContainer = new RelativeLayout(this);
        RelativeLayout bottomContainer = new RelativeLayout(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addTopCloud(inflater, topContainer, optA, layoutParams);
        addCentreCloud(inflater, centreContainer, optB, layoutParams);
        addBottomCloud(inflater, bottomContainer, optC, layoutParams);
        footerLayout.addView(topContainer);
        footerLayout.addView(centreContainer);
        footerLayout.addView(bottomContainer);
    }

    /**
     * A single leftover option always uses the centre cloud layout.
     */
    private void addOneRow(String optA) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout centreContainer = new RelativeLayout(this);
        addCentreCloud(inflater, centreContainer, optA, layoutParams);
        footerLayout.addView(centreContainer);
    }

    /**
     * A pair of options uses the top and bottom layouts, leaving out the centre.
     */
    private void addTwoRow(String optA, String optB) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout topContainer = new RelativeLayout(this);
        RelativeLayout bottomContainer = new RelativeLayout(this);
        addTopCloud(inflater, topContainer, optA, layoutParams);
        addBottomCloud(inflater, bottomContainer, optB, layoutParams);
        footerLayout.addView(topContainer);
        footerLayout.addView(bottomContainer);
    }


    /**
     * Groups options greedily, and each loop pass tries a group of 3, then 2, then 1. For example,
     * 7 options give groups 3, 2, 1 in the first pass and 1 in the second. 5 give 3, 2, and 4 give
     * 3, 1. The strip is framed by a spacer at each end.
     */
    private void layoutOptionRows() {

        int currentOption = 0;
        addSpacer();
        while (allOptions.size() > currentOption) {
            if (allOptions.size() > currentOption && allOptions.size() > currentOption + 2) {
                addThreeRow(allOptions.get(currentOption), allOptions.get(currentOption + 1), allOptions.get(currentOption + 2));
                currentOption += 3;
            }
            if (allOptions.size() > currentOption && allOptions.size() > currentOption + 1) {
                addTwoRow(allOptions.get(currentOption), allOptions.get(currentOption + 1));
                currentOption += 2;
            }
            if (allOptions.size() > currentOption) {
                addOneRow(allOptions.get(currentOption));
                currentOption += 1;
            }
        }
        addSpacer();
    }

    /**
     * A screen-wide empty view, so the strip starts and ends with blank space before the first
     * cloud and after the last.
     */
    private void addSpacer() {
        View spacer = new View(this);
        spacer.setMinimumWidth(screenWidth);
        footerLayout.addView(spacer);
    }

    private void showExitDialog()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BubbleActivity.this,R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setTitle("EXIT GAME");
        alertDialogBuilder.setMessage("Are you sure you want to leave the game");
        // Leaving goes straight to the result screen without saving level progress. Cancel only
        // closes the dialog, and scrolling continues meanwhile.
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        openResultScreen();
                    }
                });
        alertDialogBuilder.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Per-question tap counters, reset in showQuestion; correctCount is reported with every answer
     * event.
     */
    int correctCount = 0;
    int wrongCount = 0;
    private void checkAnswer(String text,ImageView cloudImage)
    {
        // A tap after the question has moved on, while this instance finishes, counts for nothing.
        if (isFinishing())
            return;
        //checking answer
        if(correctOptions.contains(text))
        {
            cloudImage.setImageResource(R.drawable.correct);
            AppUtils.playAnswerSound(BubbleActivity.this, "correct");
            correctCount++;
            // Logs result 1 with the number of correct taps so far and the question's option
            // total.
            ContentManager.trackEvent(ContentManager.CATEGORY, ContentManager.ACTION_QUESTION,questions.get(questionIndex).getId()+"",ContentManager.KEY_RESULT, "1", ContentManager.KEY_CORRECT,correctCount+"",ContentManager.KEY_TOTAL, optionCount+"");
            correctOptions.remove(text);
        }
        else
        {
            AppUtils.playAnswerSound(BubbleActivity.this, "wrong");
            cloudImage.setImageResource(R.drawable.wrong);
            wrongCount++;
            // A wrong tap logs result -1 with the same correct count and total.
            ContentManager.trackEvent(ContentManager.CATEGORY, ContentManager.ACTION_QUESTION,questions.get(questionIndex).getId()+"",ContentManager.KEY_RESULT, "-1", ContentManager.KEY_CORRECT, correctCount+"",ContentManager.KEY_TOTAL, optionCount+"");
            wrongOptions.remove(text);
        }
        // The question ends on the last correct tap even if wrong clouds or scroll passes remain.
        // A question with no '1' options ends on its first tap of any cloud.
        if(correctOptions.size()==0) {
            nextQuestion();
        }
    }

    private void openResultScreen()
    {
        Intent intent = new Intent(this, GameResultActivity.class);
        // Passes the key "oritention" with the value false to the result screen.
        intent.putExtra("oritention",false);
        intent.putExtra("cat_id",catId);
        intent.putExtra("activity_id",activityId);
        intent.putExtra("game_name",gameName);
        intent.putExtra("server_game_ids",serverGameIds);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch event this listener receives.
        return true;
    }

}
