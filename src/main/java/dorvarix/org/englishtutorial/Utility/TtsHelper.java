/*
 * Lazily builds one shared TextToSpeech engine and speaks words through it, cutting off whatever
 * is playing. getInstance stores the first context it receives and creates the engine. speak is
 * static and uses that engine, so getInstance must run before any call to speak.
 */
package dorvarix.org.englishtutorial.Utility;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class TtsHelper {
     private static TextToSpeech tts;
    private static Context appContext;
    private static TtsHelper instance = null;

    private TtsHelper(){
        // This reads appContext, which getInstance sets just before it calls this constructor.
        initTts(appContext);
    }

    public static void speak(String word){
        // Stopping first, together with QUEUE_FLUSH, means a new word cuts off both the current
        // speech and anything queued.
        if(tts.isSpeaking()){
            tts.stop();
        }

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
            tts.speak(word, TextToSpeech.QUEUE_FLUSH, null, null);
        else
            tts.speak(word, TextToSpeech.QUEUE_FLUSH, null);
    }

    private void initTts(final Context context){
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR counts as ready. The language follows the device
                // locale unless its text form is empty, in which case UK English is used.
                if(status != TextToSpeech.ERROR) {
                    String language = context.getResources().getConfiguration().locale.toString();
                    if (!language.equalsIgnoreCase("")) {
                        tts.setLanguage(context.getResources().getConfiguration().locale);
                    } else {
                        tts.setLanguage(Locale.UK);
                    }
                }
            }
        });
    }

    public static TtsHelper getInstance(Context ctx){
        // Only the first caller's context is kept; once the instance exists, later contexts are
        // ignored.
        if(instance == null) {
            appContext = ctx;
            instance = new TtsHelper();
        }
        return instance;
    }
}
