package host;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the phone's stand-in: the speaker. What any text-to-speech engine of the app says aloud is
 * kept, with "slowly" where the app set a rate below normal, for the start command to print.
 */
@Implements(TextToSpeech.class)
public class SpokenAloud extends ShadowTextToSpeech {
    static final List<String> SAID = new ArrayList<>();

    @RealObject
    private TextToSpeech real;

    @Implementation
    @Override
    protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
        // setSpeechRate keeps the rate, in hundredths, in the engine's own parameters.
        int rate = ReflectionHelpers.<Bundle>getField(real, "mParams").getInt("rate", 100);
        SAID.add("\"" + text + "\"" + (rate < 100 ? " slowly" : ""));
        return super.speak(text, queueMode, params, utteranceId);
    }
}
