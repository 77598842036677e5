/*
 * Runs one test in one of two modes: taking it, or showing the answers when the property is a
 * result. In answer mode onCreate loads at once. Otherwise resumeTestTask calls onResumeStatus
 * with any unfinished attempt, which then calls load. Loading reaches onTestLoaded. A fresh
 * attempt first inserts a result row through onResultInserted, so resultId exists before start.
 * Answers, position and seconds left live in data, with answers keyed by question id; Gson turns
 * data into JSON when a pause, stop or submit saves it. Submit scores the answers, updates the
 * row, and onResultUpdated opens the result screen.
 */
package com.landelio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.config.config.ConfigManager;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQResult;
import com.landelio.listeners.MCQTest;
import com.landelio.util.MCQClassUtil;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbHelper;
import com.landelio.util.database.MCQDbUtil;

import java.util.ArrayList;

/**
 * Takes a test (extra "test_property"), or shows the answers of its last attempt when the
 * property is a result. An unfinished attempt resumes; pausing or leaving saves the answers.
 */
public class MCQTestActivity extends AppCompatActivity implements MCQTest.Presenter, MCQResult.Presenter, View.OnClickListener {

    /**
     * Position in this array is the stored answer, 0 to 3, compared with getAnswerIndex, which
     * maps "a".."d" in the same order.
     */
    private static final int[] OPTION_IDS = {R.id.rb_option_a, R.id.rb_option_b, R.id.rb_option_c, R.id.rb_option_d};

    private MCQTestProperty property;
    private MCQMockHomeBean mockBean;
    private int testId, catId;
    /**
     * binding is true while show sets the radio buttons, so those changes are not recorded.
     * submitted makes submit run once, whether the submit button or the timer calls it.
     */
    private boolean showAnswers, binding, submitted;
    private MCQDbUtil dbUtil;
    private ArrayList<MCQBaseMockTestBean> questions = new ArrayList<>();
    private MCQResultDataBean data = new MCQResultDataBean();
    /**
     * -1 until a result row exists; onStop saves progress only when this is positive.
     */
    private long resultId = -1;
    private CountDownTimer timer;
    private TextView tvCount, tvTimer, tvQuestion, tvExplanation;
    private RadioGroup rgOptions;
    private Button btnPrev, btnNext, btnSubmit, btnPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_test);
        property = (MCQTestProperty) getIntent().getSerializableExtra("test_property");
        mockBean = property.getMockBean();
        testId = property.getTestId();
        // The test's own category id when it is positive, else the id of the category property.
        catId = mockBean != null && mockBean.getCatId() > 0 ? mockBean.getCatId() : property.getCategoryProperty().getCatId();
        showAnswers = property.isResult();
        setTitle(property.getTestTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvCount = findViewById(R.id.tv_count);
        tvTimer = findViewById(R.id.tv_timer);
        tvQuestion = findViewById(R.id.tv_question);
        tvExplanation = findViewById(R.id.tv_explanation);
        rgOptions = findViewById(R.id.rg_options);
        btnPrev = findViewById(R.id.btn_prev);
        btnNext = findViewById(R.id.btn_next);
        btnSubmit = findViewById(R.id.btn_submit);
        btnPause = findViewById(R.id.btn_pause);
        // The pause button is wired here but is left out of setControlsEnabled.
        for (int id : new int[]{R.id.btn_prev, R.id.btn_next, R.id.btn_submit, R.id.btn_bookmark, R.id.btn_report, R.id.btn_pause}) {
            findViewById(id).setOnClickListener(this);
        }
        rgOptions.setOnCheckedChangeListener((group, checkedId) -> {
            if (!binding && !showAnswers && checkedId != -1) {
                // The answer is stored under the question's id, not its position. clearCheck
                // reports -1, which this check skips.
                data.getAnswers().put(questions.get(data.getPosition()).getId(), indexOf(checkedId));
            }
        });
        // Controls stay off until questions arrive, so no tap can index an empty list.
        setControlsEnabled(false);
        dbUtil = new MCQDbUtil(this);
        if (showAnswers) {
            load(null);
        } else {
            dbUtil.resumeTestTask(testId, this);
        }
    }

    @Override
    public void onResumeStatus(MCQResultBean unfinished) {
        MCQResultDataBean saved = null;
        if (unfinished != null) {
            // Reusing the unfinished row's id means onTestLoaded will not insert another row.
            resultId = unfinished.getId();
            // Saved answers are JSON; a row without data resumes with fresh data but keeps its id.
            saved = unfinished.getData() != null ? ConfigManager.getGson().fromJson(unfinished.getData(), MCQResultDataBean.class) : null;
        }
        load(saved);
    }

    private void load(MCQResultDataBean saved) {
        // A non-null saved value marks a resume; the questions and any result data come back
        // through onTestLoaded.
        dbUtil.downloadTestDataFromDB(this, testId, catId, showAnswers, showAnswers, saved != null, null, null, saved, property, this);
    }

    @Override
    public void onTestLoaded(ArrayList<MCQBaseMockTestBean> loaded, MCQResultDataBean resultData) {
        questions = loaded;
        if (resultData != null) {
            // With no result data the default, empty data is kept.
            data = resultData;
        }
        if (questions.isEmpty()) {
            // With no questions, start never runs and the controls stay disabled; show would fail
            // on an index of -1.
            tvQuestion.setText(R.string.mcq_no_questions);
        } else if (!showAnswers && resultId < 0) {
            // A fresh attempt: a row is inserted with the current time, the title, the question
            // count twice and the test id, and onResultInserted starts the test.
            dbUtil.insertTestResult(DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()).toString(),
                    property.getTestTitle(), questions.size(), questions.size(), testId, this);
        } else {
            start();
        }
    }

    @Override
    public void onResultInserted(long id) {
        resultId = id;
        start();
    }

    private void start() {
        setControlsEnabled(true);
        startTimer();
        // Clamps a saved position to the last question: a saved 9 with 5 questions shows index 4.
        show(Math.min(data.getPosition(), questions.size() - 1));
    }

    private void startTimer() {
        // Saved seconds win; a saved 0 counts as none, and the test's minutes are used instead, so
        // 30 minutes gives 1800 seconds.
        long seconds = data.getSecondsLeft() > 0 ? data.getSecondsLeft() : mockBean != null ? mockBean.getTestTime() * 60L : 0;
        // Answer mode and untimed tests get no timer, and the timer view keeps its layout
        // visibility.
        if (showAnswers || seconds <= 0) {
            return;
        }
        tvTimer.setVisibility(View.VISIBLE);
        btnPause.setVisibility(mockBean.isPauseOption() ? View.VISIBLE : View.GONE);
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining whole seconds are kept in data, so a pause or stop saves them and a
                // resume continues from them.
                data.setSecondsLeft(millisUntilFinished / 1000);
                // 125000 ms left shows as "02:05".
                tvTimer.setText(DateFormat.format("mm:ss", millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // Time is up: the attempt is submitted with whatever answers it has.
                data.setSecondsLeft(0);
                submit();
            }
        }.start();
    }

    private void show(int index) {
        // Set first, because onClick and the radio listener both read the position from data.
        data.setPosition(index);
        MCQBaseMockTestBean question = questions.get(index);
        tvCount.setText(getString(R.string.mcq_count, index + 1, questions.size()));
        tvQuestion.setText(question.getOptionQuestion());
        Integer chosen = data.getAnswers().get(question.getId());
        binding = true;
        // Clears the last question's choice; the listener ignores the -1 it reports.
        rgOptions.clearCheck();
        String[] options = question.getOptions();
        for (int i = 0; i < OPTION_IDS.length; i++) {
            RadioButton option = findViewById(OPTION_IDS[i]);
            option.setText(options[i]);
            // Empty options are hidden, so a question can show fewer than four.
            option.setVisibility(MCQUtil.isEmptyOrNull(options[i]) ? View.GONE : View.VISIBLE);
            option.setEnabled(!showAnswers);
        }
        if (chosen != null) {
            // The stored index picks the radio id, which is the reverse of indexOf.
            rgOptions.check(OPTION_IDS[chosen]);
        }
        binding = false;
        if (showAnswers) {
            int answer = question.getAnswerIndex();
            // The right answer comes from its option text, or from the raw optionAns when the
            // letter gives no index. The user's choice, or the not-answered text, follows it.
            String explanation = getString(R.string.mcq_answer, answer >= 0 ? options[answer] : question.getOptionAns(),
                    chosen != null ? options[chosen] : getString(R.string.mcq_not_answered));
            tvExplanation.setText(question.getDescription() != null ? explanation + "\n" + question.getDescription() : explanation);
            tvExplanation.setVisibility(View.VISIBLE);
        }
        // Prev and Next switch off at the ends, so position stays between 0 and size - 1.
        btnPrev.setEnabled(index > 0);
        btnNext.setEnabled(index < questions.size() - 1);
        btnSubmit.setVisibility(showAnswers ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        int position = data.getPosition();
        if (id == R.id.btn_prev) {
            show(position - 1);
        } else if (id == R.id.btn_next) {
            show(position + 1);
        } else if (id == R.id.btn_submit) {
            submit();
        } else if (id == R.id.btn_bookmark) {
            bookmark(questions.get(position));
        } else if (id == R.id.btn_report) {
            MCQBaseMockTestBean question = questions.get(position);
            MCQSdk.getInstance().openBugReportActivity(this, question.getOptionQuestion(), question.getId());
        } else if (id == R.id.btn_pause) {
            pause();
        }
    }

    /**
     * The lambda writes its result into the one-element array, and the toast reads it after
     * callDBFunction returns. A false result is reported as already bookmarked.
     */
    private void bookmark(MCQBaseMockTestBean question) {
        MCQDbHelper dbHelper = MCQSdk.getInstance().getDBObject(this);
        boolean[] added = {false};
        dbHelper.callDBFunction(() -> {
            added[0] = dbHelper.insertBookmark(question, testId, catId, DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString());
            return null;
        });
        MCQUtil.showToastCentre(this, getString(added[0] ? R.string.mcq_bookmarked : R.string.mcq_already_bookmarked));
    }

    private void pause() {
        // The timer stops before saving, so secondsLeft does not change during the save. Resume
        // restarts from the saved seconds, and the dialog cannot be dismissed any other way.
        stopTimer();
        dbUtil.updateTestDetail(data, resultId, this);
        new AlertDialog.Builder(this)
                .setMessage(R.string.mcq_paused)
                .setCancelable(false)
                .setPositiveButton(R.string.mcq_resume, (dialog, which) -> startTimer())
                .show();
    }

    @Override
    public void onTestDetailUpdated() {
    }

    private void submit() {
        if (submitted) {
            return;
        }
        submitted = true;
        // Stopping the countdown also stops its ticks from changing secondsLeft after scoring.
        stopTimer();
        int correct = 0, wrong = 0;
        // An unanswered question is skipped. Any answer to a question whose letter gives no index
        // counts as wrong. For example, 10 questions with 6 answered and 4 of them right give 4
        // correct, 2 wrong and 4 skipped.
        for (MCQBaseMockTestBean question : questions) {
            Integer chosen = data.getAnswers().get(question.getId());
            if (chosen != null) {
                if (chosen == question.getAnswerIndex()) {
                    correct++;
                } else {
                    wrong++;
                }
            }
        }
        // Saves the scores, the total, the current time and the answers as JSON on the attempt's
        // row; onResultUpdated follows.
        dbUtil.updateTestResult(resultId, correct, wrong, questions.size() - correct - wrong, questions.size(),
                System.currentTimeMillis(), ConfigManager.getGson().toJson(data), this);
    }

    @Override
    public void onResultUpdated() {
        MCQTestProperty result = new MCQTestProperty().setTestId(testId).setTestTitle(property.getTestTitle())
                .setMockBean(mockBean).setCategoryProperty(property.getCategoryProperty());
        // A result screen set on the test wins over the SDK's default.
        Class<?> resultActivity = mockBean != null && mockBean.getResultActivity() != null ? mockBean.getResultActivity() : MCQClassUtil.getResultActivity();
        startActivity(new Intent(this, resultActivity).putExtra("result_property", result));
        // Finishing here keeps Back from returning to a submitted test.
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving mid-test keeps the answers for a resume.
        if (!showAnswers && !submitted && resultId > 0) {
            dbUtil.updateTestDetail(data, resultId, this);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled here so no tick or submit runs after the activity is gone.
        stopTimer();
        super.onDestroy();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // Clearing it lets stopTimer run again harmlessly, as it does after pause or submit.
            timer = null;
        }
    }

    private void setControlsEnabled(boolean enabled) {
        for (int id : new int[]{R.id.btn_prev, R.id.btn_next, R.id.btn_submit, R.id.btn_bookmark, R.id.btn_report}) {
            findViewById(id).setEnabled(enabled);
        }
    }

    /**
     * Turns a radio id back into its 0-based option index, or -1 for any other id.
     */
    private static int indexOf(int optionId) {
        for (int i = 0; i < OPTION_IDS.length; i++) {
            if (OPTION_IDS[i] == optionId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
