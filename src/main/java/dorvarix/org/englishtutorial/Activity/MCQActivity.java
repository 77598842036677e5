/*
 * Runs a multiple-choice quiz. Questions for the mock test id and category named in the intent are
 * loaded from the database in the background, then shown one at a time in WebViews, with a
 * horizontal strip for jumping between them. onCreate's order matters: loadIntentData sets
 * dataManager and starts inserting a result row, bindViews and setListeners prepare the views and
 * the tap detector, and loadQuestions parses the colours before starting the load. answerStates,
 * answerMap and selectedAnswers, all keyed by question index, record the one answer each question
 * allows. correctCount, wrongCount and resultId go to ResultActivity on submit.
 */
package dorvarix.org.englishtutorial.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.task.AsyncThread;
import com.helper.util.BaseUtil;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.ContentManager;
import dorvarix.org.englishtutorial.Utility.QuestionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

public class MCQActivity extends BaseActivity2 implements View.OnClickListener, View.OnTouchListener, McqCountAdapter.PositionListener {

    private ContentManager dataManager;

    private RecyclerView questionNavView;
    private RecyclerView.Adapter questionNavAdapter;
    private LinearLayoutManager navLayoutManager;
    private WebView questionWebView, optionAWebView, optionBWebView, optionCWebView, optionDWebView;
    private TextView timerView;

    private ArrayList<QuestionModel> questions;
    /**
     * totalQuestions is 20 until the load finishes with at least one question; then it becomes the
     * real count.
     */
    private int currentIndex = 0, correctCount = 0, wrongCount = 0, totalQuestions = 20;
    /**
     * Maps question index to the tapped letter, as passed to checkAnswer, so an answered question
     * can be re-coloured when revisited.
     */
    private HashMap<Integer, String> selectedAnswers = new HashMap<>();
    private int mockTestId = 0;
    /**
     * Set in the background by SaveResultTask; it stays 0 until that insert has run.
     */
    private long resultId = 0;
    /**
     * Per-question state: 0 is unanswered, 1 is answered correctly, 2 is answered wrongly. Any
     * non-zero value blocks a second answer.
     */
    private int[] answerStates;
    private String title;
    private int catId;
    /**
     * Parsed from the hex strings in loadQuestions, before any answer can be coloured.
     */
    int correctColor, wrongColor;
    private String correctColorHex = "#1cce6e", wrongColorHex = "#ff7374";
    /**
     * Mirrors answerStates for the navigation adapter; it is null until questions are loaded.
     */
    private HashMap<Integer, Integer> answerMap;
    View likeLayout;
    /**
     * Tells a tap on an option from a scroll, zoom or long press, which end with a touch-up too.
     */
    private GestureDetector tapDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcq);

        AppUtil.showBannerAd(this, (RelativeLayout) findViewById(R.id.ll_ad));
        loadIntentData();
        setupToolbar();

        bindViews();
        setListeners();
        loadQuestions();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mcq, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_submit:
                showConfirmDialog(0);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void bindViews() {
        questionWebView = (WebView) findViewById(R.id.tv_que);
        optionAWebView = (WebView) findViewById(R.id.tv_ans_one);
        optionBWebView = (WebView) findViewById(R.id.tv_ans_two);
        optionCWebView = (WebView) findViewById(R.id.tv_ans_three);
        optionDWebView = (WebView) findViewById(R.id.tv_ans_four);
        timerView = (TextView) findViewById(R.id.tv_time);
        likeLayout = findViewById(R.id.ll_like);
        // Sized to the default 20 so answer taps made before loading finishes still index a valid
        // array; the load replaces it.
        answerStates = new int[totalQuestions];
    }

    public void loadHtmlContent(WebView webView, String html, boolean white) {
        // Zoom is enabled but the on-screen zoom buttons are hidden, so only pinch gestures zoom.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // The white flag picks white text on a black background, otherwise black text. Every call
        // in this class passes false.
        String text = "<html><head>"
                + "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />"
                + "<style type=\"text/css\">body{color: " + (white ? "#FFF; background-color: #000" : "#000") + ";"
                + " font-size:large; }"
                + "</style><head>"
                + "<body>"
                + html
                + "</body></html>";
        String header = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
        text = header + text;
        // The page is given a base URL and UTF-8 encoding together with the assembled markup.
        webView.loadDataWithBaseURL("http://localhost", text, "text/html", "UTF-8", null);
    }

    private void setupQuestionNav() {
        questionNavView = (RecyclerView) findViewById(R.id.rv_list);
        questionNavView.setHasFixedSize(true);
        navLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        questionNavView.setLayoutManager(navLayoutManager);
        // The adapter receives the 1-based question number, so index 0 is passed as 1.
        questionNavAdapter = new McqCountAdapter(currentIndex + 1, totalQuestions, this, answerMap);
        questionNavView.setAdapter(questionNavAdapter);
    }

    private void setListeners() {
        findViewById(R.id.ll_ans_one).setOnClickListener(this);
        findViewById(R.id.ll_ans_two).setOnClickListener(this);
        findViewById(R.id.ll_ans_three).setOnClickListener(this);
        findViewById(R.id.ll_ans_four).setOnClickListener(this);
        findViewById(R.id.ll_prev).setOnClickListener(this);
        findViewById(R.id.ll_next).setOnClickListener(this);
        findViewById(R.id.ll_like).setOnClickListener(this);
        tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        optionAWebView.setOnTouchListener(this);
        optionBWebView.setOnTouchListener(this);
        optionCWebView.setOnTouchListener(this);
        optionDWebView.setOnTouchListener(this);
    }

    private void showQuestion() {
        // Navigation can move currentIndex out of range, for example by pressing next before
        // questions load. The guard then leaves the screen unchanged.
        if (questions.size() > currentIndex && currentIndex >= 0) {
            setupQuestionNav();
            // Backgrounds are reset to white first; callers then run showSelectedAnswer to
            // re-colour an answered question.
            optionAWebView.setBackgroundColor(Color.WHITE);
            optionBWebView.setBackgroundColor(Color.WHITE);
            optionCWebView.setBackgroundColor(Color.WHITE);
            optionDWebView.setBackgroundColor(Color.WHITE);

            loadHtmlContent(questionWebView, "<b>Que : </b>" + questions.get(currentIndex).getQuestion(), false);
            loadHtmlContent(optionAWebView, "A : " + questions.get(currentIndex).getOptionA(), false);
            loadHtmlContent(optionBWebView, "B : " + questions.get(currentIndex).getOptionB(), false);

            // Options C and D are hidden when empty, so two-option questions show only A and B.
            if (!AppUtil.isNullOrEmpty(questions.get(currentIndex).getOptionC())) {
                optionCWebView.setVisibility(View.VISIBLE);
                loadHtmlContent(optionCWebView, "C : " + questions.get(currentIndex).getOptionC(), false);
            } else {
                optionCWebView.setVisibility(View.GONE);
            }
            if (!AppUtil.isNullOrEmpty(questions.get(currentIndex).getOptionD())) {
                optionDWebView.setVisibility(View.VISIBLE);
                loadHtmlContent(optionDWebView, "D : " + questions.get(currentIndex).getOptionD(), false);
            } else {
                optionDWebView.setVisibility(View.GONE);
            }

            // The explanation button is shown only when the question has a description.
            likeLayout.setVisibility(AppUtil.isNullOrEmpty(questions.get(currentIndex).getDescription()) ? View.GONE : View.VISIBLE);

            // Set current page in the navigation view
            questionNavAdapter = new McqCountAdapter(currentIndex + 1, totalQuestions, this, answerMap);
            questionNavView.setAdapter(questionNavAdapter);
            // Adjust pos
            int scrollPos = currentIndex;
            // Past index 6, the strip scrolls two positions back so the current item is not at the
            // edge. Index 10 scrolls to 8; indexes 0 to 6 cause no scroll.
            if (scrollPos > 6) {
                scrollPos = scrollPos - 2;
                navLayoutManager.scrollToPosition(scrollPos);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_prev:

                // Prev stops at the first question with a toast rather than wrapping round.
                if (currentIndex == 0) {
                    showToast("There is no previous Questions.");
                } else {
                    currentIndex--;
                    showQuestion();
                    showSelectedAnswer();
                }
                break;

            case R.id.ll_next:

                // On the last question, next asks to submit instead of advancing.
                if (currentIndex == (totalQuestions - 1)) {
                    showConfirmDialog(0);
                } else {
                    currentIndex++;
                    showQuestion();
                    showSelectedAnswer();
                }

                break;
            case R.id.ll_ans_one:

                // Taps on the option rows and on the option WebViews in onTouch run the same
                // check, so either path counts an answer at most once.
                if (answerStates[currentIndex] == 0) {
                    optionAWebView.setBackgroundColor(checkAnswer("A"));
                } else showToast("You cannot change your answer.");
                break;
            case R.id.ll_ans_two:
                if (answerStates[currentIndex] == 0) {
                    optionBWebView.setBackgroundColor(checkAnswer("B"));
                } else showToast("You cannot change your answer.");
                break;
            case R.id.ll_ans_three:
                if (answerStates[currentIndex] == 0) {
                    optionCWebView.setBackgroundColor(checkAnswer("C"));
                } else showToast("You cannot change your answer.");
                break;
            case R.id.ll_ans_four:
                if (answerStates[currentIndex] == 0) {
                    optionDWebView.setBackgroundColor(checkAnswer("D"));
                } else showToast("You cannot change your answer.");
                break;
            case R.id.ll_like:
                onExplanationClick();
                break;
        }

    }

    private void onExplanationClick() {
        // An explanation needs a loaded question with a non-null, non-empty description; otherwise
        // a toast is shown.
        if (questions != null && questions.get(currentIndex) != null && questions.get(currentIndex).getDescription() != null && !TextUtils.isEmpty(questions.get(currentIndex).getDescription())) {
            showExplanationDialog();
        } else Toast.makeText(this, "No Explanation", Toast.LENGTH_SHORT).show();
    }

    private void showExplanationDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_explanation);

            TextView tvExp = (TextView) dialog.findViewById(R.id.dlg_tv_exp);
            // The description is HTML, so it is converted to styled text for the TextView.
            tvExp.setText(Html.fromHtml(questions.get(currentIndex).getDescription()));
            View close = dialog.findViewById(R.id.dlg_tv_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    private void showConfirmDialog(final int type) {
        // Type 0 submits the answers, any other type leaves the screen
        AlertDialog.Builder builder;
        // From Lollipop on, the dialog uses the light Material alert theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setMessage(type == 0 ? R.string.mcq_submission : R.string.mcq_back)
                .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Both calls in this class pass 0, so Proceed opens the result screen.
                        if (type == 0) {
                            openResult();
                        } else {
                            finish();
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // Not cancellable, so only Proceed or Cancel closes it.
        builder.setCancelable(false);
        builder.create().show();
    }

    private void openResult() {
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("correct_ans", correctCount);
        intent.putExtra("num_que", totalQuestions);
        intent.putExtra("wrong_ans", wrongCount);
        intent.putExtra("data", resultId);
        startActivity(intent);
        // The quiz activity finishes, so going back from the results does not return to it.
        finish();
    }

    private void showSelectedAnswer() {
        // Only answered questions are re-coloured. The tapped option is painted wrong first, then
        // the key is painted correct. When both are the same letter, the second call wins and the
        // option ends up correct-coloured.
        if (selectedAnswers.get(currentIndex) != null) {
            colorOption(selectedAnswers.get(currentIndex), wrongColor);
            colorOption(questions.get(currentIndex).getOptionAnswer(), correctColor);
        }
    }

    /**
     * Returns the colour for the tapped option. If no question was loaded or it has no answer key,
     * nothing is recorded or counted and the question stays answerable. Callers check answerStates
     * first, so each question is counted at most once.
     */
    private int checkAnswer(String selectedAnswer) {
        int answerStatus;
        // Answers are recorded only for a loaded question that has an answer key; otherwise the
        // tapped option just gets the wrong colour.
        if (currentIndex < questions.size() && !AppUtil.isNullOrEmpty(questions.get(currentIndex).getOptionAnswer())) {
            selectedAnswers.put(currentIndex, selectedAnswer);
            // The comparison ignores case: with key "a", tapping "A" counts as correct. With key
            // "b", tapping "A" sets state 2, colours B as correct and returns the wrong colour for
            // A.
            if (selectedAnswer.equalsIgnoreCase(questions.get(currentIndex).getOptionAnswer())) {
                correctCount++;
                answerStatus = 1;
                answerStates[currentIndex] = answerStatus;
                answerMap.put(currentIndex, answerStatus);
                return correctColor;
            } else {
                answerStatus = 2;
                answerStates[currentIndex] = answerStatus;
                wrongCount++;
                answerMap.put(currentIndex, answerStatus);
                // The right option is highlighted immediately, so the user sees the answer beside
                // their wrong pick.
                colorOption(questions.get(currentIndex).getOptionAnswer().toUpperCase(), correctColor);
                return wrongColor;
            }
        }
        return wrongColor;
    }


    private void colorOption(String optionName, int color) {
        // The letter is trimmed and upper-cased, so " b" colours option B. A letter other than A
        // to D colours nothing.
        if (!AppUtil.isNullOrEmpty(optionName))
            switch (optionName.trim().toUpperCase()) {
                case "A":
                    optionAWebView.setBackgroundColor(color);
                    break;
                case "B":
                    optionBWebView.setBackgroundColor(color);
                    break;
                case "C":
                    optionCWebView.setBackgroundColor(color);
                    break;
                case "D":
                    optionDWebView.setBackgroundColor(color);
                    break;
            }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void insertResultRow() {
        new SaveResultTask().execute();
    }

    private void loadIntentData() {
        // dataManager must be set before insertResultRow and loadQuestions, since both background
        // tasks use it.
        dataManager = AppApplication.getInstance().getAppHelper();
        Intent intent = getIntent();
        if (intent != null) {
            // The mock test id is read from the "data" extra and defaults to 0.
            mockTestId = getIntent().getIntExtra("data", 0);
            title = intent.getStringExtra("Title");
            catId = getIntent().getIntExtra("cat_id", 0);
            // The result row is inserted as soon as the quiz opens. With no intent, no row is made
            // and resultId stays 0.
            insertResultRow();
        }
    }

    private void loadQuestions() {
        questions = new ArrayList<>();
        // The colours are parsed before the load starts, so they are ready before any question can
        // be answered.
        correctColor = Color.parseColor(correctColorHex);
        wrongColor = Color.parseColor(wrongColorHex);
        new LoadQuestionsTask(this).execute();
    }

    @Override
    public void onPositionSelected(int position) {
        // The strip's position is used directly as the question index.
        currentIndex = position;
        showQuestion();
        showSelectedAnswer();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the touch-up of a tap is taken as an answer. Returning false leaves the event
        // unconsumed, so the WebView still scrolls and zooms.
        if (tapDetector.onTouchEvent(event)) {
            switch (v.getId()) {
                case R.id.tv_ans_one:

                    if (answerStates[currentIndex] == 0) {
                        optionAWebView.setBackgroundColor(checkAnswer("A"));
                    } else showToast("You cannot change your answer.");
                    break;
                case R.id.tv_ans_two:
                    if (answerStates[currentIndex] == 0) {
                        optionBWebView.setBackgroundColor(checkAnswer("B"));
                    } else showToast("You cannot change your answer.");
                    break;
                case R.id.tv_ans_three:
                    if (answerStates[currentIndex] == 0) {
                        optionCWebView.setBackgroundColor(checkAnswer("C"));
                    } else showToast("You cannot change your answer.");
                    break;
                case R.id.tv_ans_four:
                    if (answerStates[currentIndex] == 0) {
                        optionDWebView.setBackgroundColor(checkAnswer("D"));
                    } else showToast("You cannot change your answer.");
                    break;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private class SaveResultTask extends AsyncThread<Void, Void, Void> {

        protected Void saveResult(Void... nope) {
            dataManager.callDBFunction(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // The row records the title, category, the current time in milliseconds and
                    // the mock test id; the returned id becomes resultId.
                    resultId = dataManager.insertResult(title, catId, System.currentTimeMillis(), mockTestId);
                    return null;
                }
            });
            return null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return saveResult(params);
        }

    }

    @SuppressWarnings("unchecked")
    private class LoadQuestionsTask extends AsyncThread<Void, Void, Void> {

        private Context context;

        protected Void loadQuestionsInBackground(Void... nope) {
            // Replaces the empty list set in loadQuestions; until this finishes, the empty list
            // keeps size checks from failing.
            questions = dataManager.getMcqQuestions(mockTestId, catId);
            return null;
        }

        protected void updateViewsAfterLoad(Void nope) {
            // This calls AsyncThread's onPostExecute directly; calling this class's override would
            // recurse.
            super.onPostExecute(nope);
            BaseUtil.hideDialog();
            if (questions != null && questions.size() > 0) {
                // Per-question storage is resized to the real count. For 12 questions,
                // answerStates has length 12 and answerMap holds keys 0 to 11, each set to 0. An
                // empty result keeps the defaults and shows no question.
                totalQuestions = questions.size();
                answerStates = new int[totalQuestions];
                answerMap = new HashMap<>(totalQuestions);
                for (int i = 0; i < totalQuestions; i++)
                    answerMap.put(i, 0);
                showQuestion();
            }
        }

        public LoadQuestionsTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled and is hidden when loading ends.
            BaseUtil.showDialog(context, "Progressing ...", false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadQuestionsInBackground(params);
        }

        @Override
        protected void onPostExecute(Void nope) {
            updateViewsAfterLoad(nope);
        }
    }

}
