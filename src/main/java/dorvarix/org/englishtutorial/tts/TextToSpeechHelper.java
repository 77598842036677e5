/*
 * Wraps Android TextToSpeech to read text aloud in either the device locale or Hindi (India). The
 * constructor starts the engine and sets language and pitch once it initialises. speak sets
 * language, pitch and rate again on each call, skips empty text, strips hyphens and question
 * marks, and logs the engine's response through EventTracker.
 */
package dorvarix.org.englishtutorial.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;

import dorvarix.org.englishtutorial.Utility.EventTracker;

import java.util.HashMap;
import java.util.Locale;

public class TextToSpeechHelper {

    Context context;
    TextToSpeech tts;
    final float volume = 0;
    private String voice;
    /**
     * The same id is used for every utterance, so utterances cannot be told apart by id.
     */
    private final String utteranceId = "you_utterance_id";
    private final boolean useDeviceLocale;

    public TextToSpeechHelper(Context context, String voice, boolean useDeviceLocale) {
        this.context = context;
        this.voice = voice;
        this.useDeviceLocale = useDeviceLocale;
        tts = new TextToSpeech(this.context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {

                if (status == TextToSpeech.SUCCESS) {
                    // A result of LANG_MISSING_DATA or LANG_NOT_SUPPORTED only logs. The engine
                    // stays in place, and later speak calls retry setLanguage.
                    int result = tts.setLanguage(useDeviceLocale? Locale.getDefault() : new Locale("hi", "IN"));
                    tts.setPitch(1f);

                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "This Language is not supported");
                    } else {
                        HashMap<String, String> params = new HashMap();
                        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
                    }
                } else {
                    Log.e("TTS", "Initilization Failed!");
                }
            }
        });
    }

    public void speak(String text, float speed) {
        int result = tts.setLanguage(useDeviceLocale? Locale.getDefault() : new Locale("hi", "IN"));
        tts.setPitch(1f);
        // speed goes straight to setSpeechRate, where 1.0 is the normal rate and 2.0 is twice as
        // fast.
        tts.setSpeechRate(speed);

        if (result == TextToSpeech.LANG_MISSING_DATA
                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.e("TTS", "This Language is not supported");
        } else {
            if(!TextUtils.isEmpty(text)) {
                HashMap<String, String> params = new HashMap();
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
                // QUEUE_FLUSH drops anything still queued or speaking, so each call replaces the
                // previous utterance.
                int response = tts.speak(
                        sanitize(text),
                        TextToSpeech.QUEUE_FLUSH,
                        params);
                EventTracker.trackEvent("TTS", "tts.speak - response : " + response);
            }

        }
    }

    /**
     * Replaces every hyphen and question mark with a space; for example, "well-known?" becomes
     * "well known ".
     */
    private String sanitize(String text) {
        if(text.contains("-")) {
            text = text.replace("-", " ");
        }
        if(text.contains("?")) {
            text = text.replace("?", " ");
        }

        return text;
    }
}
