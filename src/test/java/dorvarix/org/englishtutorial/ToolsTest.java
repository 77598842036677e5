/*
 * Robolectric tests that open each tool screen (translator, dictionary, phoneme lessons, text to
 * speech, grammar check, idioms and slang) and check what the replacement server sends back, then
 * check each screen's error messages. Before each test, the config, dictionary and parse URLs are
 * pointed at one server URL, and the default locale is made available to the shadow speech engine.
 * Helpers lay lists out so that their rows are bound, and wait until the rows exist. They read the
 * last spoken text through a private "tts" field, answer the speech recogniser with canned words,
 * and set the translator's language spinners in order. Several tests load the server config first,
 * because the translator and the lesson lists take their hosts from it.
 */
package dorvarix.org.englishtutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.next;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.config.config.ConfigPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import dorvarix.org.englishtutorial.Activity.DictionaryWordActivity;
import dorvarix.org.englishtutorial.Activity.GrammarCheckActivityAdv;
import dorvarix.org.englishtutorial.Activity.IdiomAndPhrasesDesActivity;
import dorvarix.org.englishtutorial.Activity.IdiomCompleteDesActivity;
import dorvarix.org.englishtutorial.Activity.PronuncationCheckDesActivity;
import dorvarix.org.englishtutorial.Activity.PronunciationCheckActivity;
import dorvarix.org.englishtutorial.Activity.TextToSpeechActivity;
import dorvarix.org.englishtutorial.Utility.PreferenceHelper;
import dorvarix.org.englishtutorial.Utility.TtsHelper;
import dorvarix.org.englishtutorial.dailyUpdateActivity.AllTranslatorActivity;
import dorvarix.org.englishtutorial.dailyUpdateActivity.ConversationList;
import dorvarix.org.englishtutorial.tts.TextToSpeechHelper;
import testsupport.Screens;
import testsupport.Server;
import testsupport.Waits;

/**
 * The tools and idioms (J17-J24), each from the screen its tile opens, against the replacement
 * server; then their error paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class ToolsTest {

    /**
     * Resolved once for the class and shared by every test's setUp.
     */
    private static final String server = Server.url();
    private AppApplication app;

    @Before
    public void setUp() {
        app = (AppApplication) RuntimeEnvironment.getApplication();
        ConfigPreferences.setConfigUrl(app, server);
        PreferenceHelper.setDictionaryUrl(app, server);
        PreferenceHelper.setParseUrl(app, server);
        // Without this the shadow TextToSpeech reports the device language as unavailable, and
        // speakers built for it would record nothing to compare.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
    }

    private <T extends Activity> T open(Class<T> type) {
        return Screens.open(type, new Intent(app, type));
    }

    /**
     * Loads the config before opening the list, then the caller follows whatever screen the given
     * cat_id leads to (48 phonemes, 1 idiom categories, 46 slang).
     */
    private ConversationList lessons(int catId) {
        Server.loadConfig(app, app.getConfigManager());
        return Screens.open(ConversationList.class, new Intent(app, ConversationList.class).putExtra("cat_id", catId));
    }

    /**
     * An exact 1080 by 6000 measure and layout makes a RecyclerView create and bind as many rows
     * as fit, which the tests then read as children.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
    }

    /** Row index of a list once it has more than index rows (laying it out binds them). */
    private static View row(View list, int index) {
        // Each poll lays the list out again, because rows arrive after asynchronous loads and only
        // a fresh layout binds them. For index 1 it waits until at least two children exist.
        // Indices count laid-out children, not adapter positions.
        Waits.until(() -> {
            layOut(list);
            return ((ViewGroup) list).getChildCount() > index;
        });
        return ((ViewGroup) list).getChildAt(index);
    }

    private static View row(Activity screen, int index) {
        return row(screen.findViewById(R.id.itemsRecyclerView), index);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searching from the content root covers every view the activity placed in its layout.
        return text(screen.findViewById(android.R.id.content), id);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** What the TextToSpeech in field tts of owner said last (null: none yet). */
    private static String spoken(Class<?> type, Object owner) throws ReflectiveOperationException {
        // Reads the private field "tts" by reflection; pass a null owner when the field is static,
        // as with TtsHelper.
        Field tts = type.getDeclaredField("tts");
        tts.setAccessible(true);
        // Null while the engine is not created yet, so a test can compare the value before and
        // after an action.
        return tts.get(owner) == null ? null : shadowOf((TextToSpeech) tts.get(owner)).getLastSpokenText();
    }

    private static String html(Activity screen, int id) {
        return shadowOf((WebView) screen.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    private static int flagged(TextView checked) {
        // Counts clickable spans over the whole text; in the grammar check each such span is one
        // flagged word, so 0 means nothing flagged.
        return ((Spannable) checked.getText()).getSpans(0, checked.length(), ClickableSpan.class).length;
    }

    /** Answers the speech recogniser that screen started. */
    private static void say(Activity screen, String words) {
        // Takes the activity the screen started for a result. It checks that this is a speech
        // recognition request, then replies RESULT_OK with the words as the only entry of
        // EXTRA_RESULTS.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words))));
    }

    private static void languages(Activity screen, int from, int to) {
        ((Spinner) screen.findViewById(R.id.form_sp)).setSelection(from);
        // Runs the main looper so the first spinner's selection is handled before the second one
        // changes.
        shadowOf(screen.getMainLooper()).idle();
        ((Spinner) screen.findViewById(R.id.to_sp)).setSelection(to);
    }

    /** J17: English to Hindi, listen, copy; the copy pasted and translated back; spoken input. */
    @Test
    public void translator() throws Exception {
        // Without the config the translator has no translate host; errorPaths relies on exactly
        // that.
        Server.loadConfig(app, app.getConfigManager());
        AllTranslatorActivity screen = open(AllTranslatorActivity.class);
        // Positions 4 and 7 are the English and Hindi entries, as the expected Hindi result shows.
        languages(screen, 4, 7);
        type(screen, R.id.ed_sendtext, "Hello my friend");
        click(screen, R.id.btn_translate);
        Waits.until(() -> text(screen, R.id.result).equals("नमस्ते मेरा दोस्त"));
        click(screen, R.id.iv_speech);
        // The translator's speaker is the application-wide TextToSpeechHelper, so the spoken text
        // is read from it.
        assertEquals("नमस्ते मेरा दोस्त", spoken(TextToSpeechHelper.class, app.getTextToSpeechHelper()));

        // Copies the result, swaps the pair to Hindi to English, clears the input and pastes. The
        // input must then hold the earlier Hindi result.
        click(screen, R.id.ed_btmcopy);
        languages(screen, 7, 4);
        click(screen, R.id.ed_cross);
        click(screen, R.id.ed_top_paste);
        assertEquals("नमस्ते मेरा दोस्त", text(screen, R.id.ed_sendtext));
        click(screen, R.id.btn_translate);
        Waits.until(() -> text(screen, R.id.result).equals("hello my friend"));

        // The languages are still Hindi to English, so the recognised Hindi word comes back as
        // "friend".
        click(screen, R.id.iv_topmic);
        say(screen, "दोस्त");
        Waits.until(() -> text(screen, R.id.result).equals("friend"));
    }

    /** J18: a word's senses with pronunciation, examples and synonyms; a synonym tapped is looked up. */
    @Test
    public void dictionary() {
        DictionaryWordActivity screen = open(DictionaryWordActivity.class);
        type(screen, R.id.ed_dictionary_word, "Happy");
        click(screen, R.id.btn_dictionary_search);
        // Waits for a second card, so the first card is complete before its fields are read.
        row(screen, 1);
        View card = row(screen, 0);
        assertEquals("adjective", text(card, R.id.tv_item_dic_partOfSpeech));
        assertEquals("ˈhæpi", text(card, R.id.tv_item_dic_pronunciation));
        assertEquals("enjoying or showing joy", text(card, R.id.tv_dic_item_definition));
        ViewGroup extras = card.findViewById(R.id.ll_item_dic_addLayout);
        // The first sense carries three sub-lists; the first is examples and the second synonyms,
        // each numbered from "1.".
        assertEquals(3, extras.getChildCount());
        assertEquals("Example", text(row(extras.getChildAt(0), 0), R.id.tv_item_sub_item_word_type));
        View synonym = row(extras.getChildAt(1), 0).findViewById(R.id.tv_item_sub_item_word);
        assertEquals("1.glad", ((TextView) synonym).getText().toString());
        synonym.performClick();
        // Tapping the synonym starts a new lookup; the header word changing to "glad" marks its
        // result as shown.
        Waits.until(() -> text(screen, R.id.tv_dictionary_word).equals("glad"));
        assertEquals("pleased and thankful about something", text(row(screen, 0), R.id.tv_dic_item_definition));
    }

    /** J22, J19: the phoneme lessons sync their words; one of the 44 phonemes shows them, spoken, shared. */
    @Test
    public void pronunciation() throws Exception {
        lessons(48);
        PronunciationCheckActivity phonemes = next(PronunciationCheckActivity.class);
        // The phoneme grid is filled from the synced lesson words before any tap.
        assertEquals("j", text(phonemes, R.id.tv_other_consonants_8));
        click(phonemes, R.id.ll_short_vowels_7);
        PronuncationCheckDesActivity words = next(PronuncationCheckDesActivity.class);
        // The title joins the phoneme group and the tapped phoneme with a slash.
        assertEquals("Short vowels/æ", words.getSupportActionBar().getTitle());
        assertEquals("/æ/ is a short vowel, as in \"cat\".", text(row(words, 0), R.id.tv_pronuncation));
        ImageView header = row(words, 0).findViewById(R.id.iv_pronuncation_img);
        assertEquals(R.drawable.a44, shadowOf(header.getDrawable()).getCreatedFromResId());
        View cat = row(words, 1);
        assertEquals("/kæt/", text(cat, R.id.tv_pronuncation_check_slang));
        cat.findViewById(R.id.iv_pronuncation_speck).performClick();
        assertEquals("cat", spoken(TextToSpeechHelper.class, app.getTextToSpeechHelper()));
        cat.findViewById(R.id.iv_pronuncation_share).performClick();
        // The shared text starts with the word, a slash, its transcription (itself in slashes),
        // then a newline.
        assertTrue(shadowOf(words).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("cat//kæt/\n"));
    }

    /** J20: empty text speaks nothing (the field asks for text); typed text is spoken. */
    @Test
    public void textToSpeech() throws Exception {
        TextToSpeechActivity screen = open(TextToSpeechActivity.class);
        // TtsHelper keeps its engine in a static field, hence the null owner. The empty-text click
        // must leave the last spoken text unchanged, whatever it was before.
        String before = spoken(TtsHelper.class, null);
        click(screen, R.id.ll_text_to_speech);
        assertEquals(before, spoken(TtsHelper.class, null));
        type(screen, R.id.et_text_to_speech, "Good morning");
        click(screen, R.id.ll_text_to_speech);
        assertEquals("Good morning", spoken(TtsHelper.class, null));
    }

    /** J21: corrections through parse; a picked suggestion replaces the word; recheck; copy, paste, share, voice. */
    @Test
    public void grammarCheck() throws Exception {
        // Runs before the screen opens, so the first real check does not outlast a wait.
        warmUpParse();
        GrammarCheckActivityAdv screen = open(GrammarCheckActivityAdv.class);
        TextView checked = screen.findViewById(R.id.tv_grammar_check);
        type(screen, R.id.ed_grammar_check, "I has a apple.");
        click(screen, R.id.btn_grammar_check_spell);
        Waits.until(() -> checked.getVisibility() == View.VISIBLE);
        Spannable text = (Spannable) checked.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        assertEquals("a", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
        // Clicking a span fills the spinner with suggestions. Selecting one writes it over the
        // word once the looper runs its listener.
        spans[1].onClick(checked);
        Spinner suggestions = screen.findViewById(R.id.spinner);
        assertEquals("an", suggestions.getAdapter().getItem(1));
        suggestions.setSelection(1);
        shadowOf(screen.getMainLooper()).idle();
        assertEquals("I has an apple.", text(screen, R.id.ed_grammar_check));
        type(screen, R.id.ed_grammar_check, "He has a dog.");
        click(screen, R.id.btn_grammar_check_spell);
        // A correct sentence comes back as plain text with no flagged spans.
        Waits.until(() -> checked.getText().toString().equals("He has a dog."));
        assertEquals(0, flagged(checked));

        // Copy, clear and paste must restore the checked sentence exactly.
        click(screen, R.id.ll_copy);
        type(screen, R.id.ed_grammar_check, "");
        click(screen, R.id.ll_paste);
        assertEquals("He has a dog.", text(screen, R.id.ed_grammar_check));
        click(screen, R.id.ll_share);
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("He has a dog.\n"));
        click(screen, R.id.ll_voice_typing);
        // Voice typing replaces the field with the recognised words as they are, unchecked.
        say(screen, "She go home");
        assertEquals("She go home", text(screen, R.id.ed_grammar_check));
    }

    /** LanguageTool loads on the first parse, which may take longer than a wait allows. */
    private static void warmUpParse() throws Exception {
        // Posts a small English JSON body straight to the server's parse path. Anything but a 200
        // fails the test before any screen is opened.
        HttpURLConnection parse = (HttpURLConnection) new URL(server + "parse").openConnection();
        parse.setDoOutput(true);
        parse.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = parse.getOutputStream()) {
            out.write("{\"language\":\"en\",\"content\":\"Hello.\"}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, parse.getResponseCode());
    }

    /** J23: an idiom category lists its idioms, searched by typing; one opens with its cards. */
    @Test
    public void idiomsByCategory() {
        // Category 1 leads to the idiom categories; its first row opens that category's idiom
        // list.
        ConversationList categories = lessons(1);
        row(categories, 0).performClick();
        IdiomAndPhrasesDesActivity idioms = next(IdiomAndPhrasesDesActivity.class);
        assertEquals("Cost an arm and a leg", text(row(idioms, 0), R.id.tv_idiom_title));
        FloatingSearchView search = idioms.findViewById(R.id.floating_search_view);
        search.setSearchFocused(true);
        // Typing "ARM" in capitals still offers "Cost an arm and a leg" as the first suggestion.
        search.setSearchText("ARM");
        View suggestions = search.findViewById(com.arlib.floatingsearchview.R.id.suggestions_list);
        row(suggestions, 0).performClick();
        IdiomCompleteDesActivity idiom = next(IdiomCompleteDesActivity.class);
        assertTrue(html(idiom, R.id.idiom_define).contains("To be very expensive"));
        // This idiom's etymology card is shown; the slang entry in the next test expects it
        // hidden.
        assertEquals(View.VISIBLE, idiom.findViewById(R.id.cv_Etymology).getVisibility());
    }

    /** J24: slang (as proverbs, phrasal verbs, the idioms dictionary) syncs and opens an entry. */
    @Test
    public void slang() {
        lessons(46);
        IdiomAndPhrasesDesActivity slang = next(IdiomAndPhrasesDesActivity.class);
        row(slang, 0).performClick();
        IdiomCompleteDesActivity entry = next(IdiomCompleteDesActivity.class);
        assertEquals("Chill out", entry.getSupportActionBar().getTitle());
        assertTrue(html(entry, R.id.idiom_Synonyms).contains("relax"));
        // The slang entry opens with its title in the action bar and its etymology card hidden.
        assertEquals(View.GONE, entry.findViewById(R.id.cv_Etymology).getVisibility());
    }

    /** Unknown word, no translate host, grammar server down, empty input: a message, no wait left. */
    @Test
    public void errorPaths() {
        DictionaryWordActivity dictionary = open(DictionaryWordActivity.class);
        // An empty word is refused with a toast, before any lookup.
        click(dictionary, R.id.btn_dictionary_search);
        assertEquals("Please type any word", ShadowToast.getTextOfLatestToast());
        type(dictionary, R.id.ed_dictionary_word, "qwzx");
        click(dictionary, R.id.btn_dictionary_search);
        // An unknown word ends in a message that quotes it.
        Waits.until(() -> text(dictionary, R.id.tv_dictionary_message).equals("No meaning found for \"qwzx\""));

        // No config is loaded in this test, so no translate host is known. The result message is
        // read at once, without waiting, and the progress dialog must be closed.
        AllTranslatorActivity translator = open(AllTranslatorActivity.class);
        languages(translator, 4, 7);
        click(translator, R.id.btn_translate);
        assertEquals("Please enter any value for translator", ShadowToast.getTextOfLatestToast());
        type(translator, R.id.ed_sendtext, "good");
        click(translator, R.id.btn_translate);
        assertEquals("Translation is not available now, please try later.", text(translator, R.id.result));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Port 9 on the loopback address gives the check a server that cannot be reached. The
        // checked text still appears, with no flagged words.
        PreferenceHelper.setParseUrl(app, "http://127.0.0.1:9/");
        GrammarCheckActivityAdv grammar = open(GrammarCheckActivityAdv.class);
        type(grammar, R.id.ed_grammar_check, "I has a apple.");
        click(grammar, R.id.btn_grammar_check_spell);
        TextView checked = grammar.findViewById(R.id.tv_grammar_check);
        Waits.until(() -> checked.getVisibility() == View.VISIBLE);
        assertEquals(0, flagged(checked));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A speaker set to Hindi rather than the device language speaks. */
    @Test
    public void aHindiSpeakerSpeaks() throws Exception {
        // The Hindi locale must be available to the shadow engine before the speaker is built, or
        // nothing is recorded.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("hi", "IN"));
        TextToSpeechHelper hindi = new TextToSpeechHelper(app, " ", false);
        hindi.speak("नमस्ते", 1f);
        assertEquals("नमस्ते", spoken(TextToSpeechHelper.class, hindi));
    }

    /** A language pair the translate service refuses (English to French): the screen says so and stops waiting. */
    @Test
    public void aRefusedTranslationSaysSo() {
        Server.loadConfig(app, app.getConfigManager());
        AllTranslatorActivity translator = open(AllTranslatorActivity.class);
        // Position 5 is the French entry; the server refuses English to French, which gives a
        // different message from the missing-host case.
        languages(translator, 4, 5);
        type(translator, R.id.ed_sendtext, "good");
        click(translator, R.id.btn_translate);
        Waits.until(() -> text(translator, R.id.result).equals("Error, please try later."));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The list binds a word's second card again (as when it recycles one): its lists show once. */
    @Test
    public void aDictionaryCardBoundAgainShowsItsListsOnce() {
        DictionaryWordActivity screen = open(DictionaryWordActivity.class);
        type(screen, R.id.ed_dictionary_word, "happy");
        click(screen, R.id.btn_dictionary_search);
        // The second card has two sub-lists. Rebinding every card must leave that count at two, so
        // binding again does not append duplicate lists.
        assertEquals(2, ((ViewGroup) row(screen, 1).findViewById(R.id.ll_item_dic_addLayout)).getChildCount());
        ((RecyclerView) screen.findViewById(R.id.itemsRecyclerView)).getAdapter().notifyDataSetChanged();
        assertEquals(2, ((ViewGroup) row(screen, 1).findViewById(R.id.ll_item_dic_addLayout)).getChildCount());
    }
}
