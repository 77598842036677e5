package dorvarix.org.englishtutorial.Utility;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import dorvarix.org.englishtutorial.Activity.SentenceGameActivity;
import dorvarix.org.englishtutorial.R;

/**
 * The verdict on a checked sentence: an empty message means right, any other is the note on the
 * wrong answer. Closing the dialog moves the game on to its next question.
 */
public class AnswerResultDialog extends Dialog {

    public AnswerResultDialog(final Activity activity, String message) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_answer_result);
        boolean right = TextUtils.isEmpty(message);
        ((ImageView) findViewById(R.id.iv_answer_result)).setImageResource(right ? R.drawable.correct : R.drawable.wrong);
        ((TextView) findViewById(R.id.tv_answer_result)).setText(right ? "Right answer" : "Wrong answer");
        ((TextView) findViewById(R.id.tv_answer_message)).setText(message);
        findViewById(R.id.tv_answer_next).setOnClickListener(v -> dismiss());
        setOnDismissListener(dialog -> ((SentenceGameActivity) activity).nextQuestion());
    }
}
