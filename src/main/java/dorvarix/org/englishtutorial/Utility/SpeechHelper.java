/*
 * Starts the system speech recogniser in free-form mode with a prompt, so the calling activity's
 * onActivityResult later receives the spoken text under the given request code.
 */
package dorvarix.org.englishtutorial.Utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.Toast;

/**
 * Voice input through the system speech recogniser; the caller reads
 * RecognizerIntent.EXTRA_RESULTS in onActivityResult for requestCode.
 */
public class SpeechHelper {

    public static void promptSpeechInput(Activity activity, String prompt, int requestCode) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Speech input is not supported on this device", Toast.LENGTH_SHORT).show();
        }
    }
}
