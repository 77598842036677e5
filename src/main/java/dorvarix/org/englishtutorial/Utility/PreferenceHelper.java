package dorvarix.org.englishtutorial.Utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in one store: sync flags, the web text size, the dictionary address,
 * the translate key, game sound and the finished level of each game.
 */
public class PreferenceHelper {

    /**
     * Shipped default of the dictionary address: this machine, where the replacement server runs.
     */
    private static final String DEFAULT_DICTIONARY_URL = "http://127.0.0.1:8080/";

    private static final String KEY_WEB_FONT_SIZE = "web_font_size";
    private static final String KEY_DICTIONARY_URL = "dictionary_url";
    private static final String KEY_PARSE_URL = "parse_url";
    private static final String KEY_TRANSLATE_KEY = "translate_key";
    private static final String KEY_SOUND_PLAY = "sound_play";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Marks a table (or a one-time step) done; isFlagSet and isFlagEnabled read it back.
     */
    public static void storeFlag(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isFlagSet(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setFlag(Context context, String key, boolean value) {
        storeFlag(context, key, value);
    }

    public static boolean isFlagEnabled(Context context, String key) {
        return isFlagSet(context, key);
    }

    /**
     * Text zoom of description pages, in percent.
     */
    public static int getWebFontSize(Context context) {
        return getPreferences(context).getInt(KEY_WEB_FONT_SIZE, 100);
    }

    /**
     * Base address of the dictionary service, ending in "/".
     */
    public static String getDictionaryUrl(Context context) {
        return getPreferences(context).getString(KEY_DICTIONARY_URL, DEFAULT_DICTIONARY_URL);
    }

    public static void setDictionaryUrl(Context context, String url) {
        getPreferences(context).edit().putString(KEY_DICTIONARY_URL, url).apply();
    }

    /**
     * Base address of the grammar (parse) service, ending in "/"; by default the host the app names.
     */
    public static String getParseUrl(Context context) {
        return getPreferences(context).getString(KEY_PARSE_URL, "https://api.tisane.ai/");
    }

    public static void setParseUrl(Context context, String url) {
        getPreferences(context).edit().putString(KEY_PARSE_URL, url).apply();
    }

    public static String getTranslateKey(Context context) {
        return getPreferences(context).getString(KEY_TRANSLATE_KEY, "");
    }

    public static boolean isSoundPlay(Context context) {
        return getPreferences(context).getBoolean(KEY_SOUND_PLAY, true);
    }

    public static void setSoundPlay(Context context, boolean play) {
        getPreferences(context).edit().putBoolean(KEY_SOUND_PLAY, play).apply();
    }

    /**
     * A game stores its last finished level title under the game name.
     */
    public static void setStringPref(Context context, String key, String value) {
        if (key != null) {
            getPreferences(context).edit().putString(key, value).apply();
        }
    }

    public static String getStringPref(Context context, String key) {
        return key == null ? null : getPreferences(context).getString(key, null);
    }
}
