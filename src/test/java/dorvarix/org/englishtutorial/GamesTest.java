/*
 * Plays each game end to end under Robolectric against the test server. A LevelsActivity is built
 * as the dashboard tile builds it, the level is tapped, GameStartConfirmation waits for its three
 * questions, the game is answered by tapping visible text, and GameResultActivity's Next Level
 * must show level 2 unlocked. Choreographer is paused, so frames come only when idle moves the
 * looper clock, and until mixes such clock steps into Waits polling. The answers each game logs
 * are read back from ShadowLog; other tests cover locked and empty levels, timers, repeat taps,
 * and whether a game's animations stop or go on when the player leaves and comes back.
 */
package dorvarix.org.englishtutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dorvarix.org.englishtutorial.Activity.BubbleActivity;
import dorvarix.org.englishtutorial.Activity.GameResultActivity;
import dorvarix.org.englishtutorial.Activity.GameStartConfirmation;
import dorvarix.org.englishtutorial.Activity.LevelsActivity;
import dorvarix.org.englishtutorial.Activity.MonkeyGameActivity;
import dorvarix.org.englishtutorial.Activity.NightGameActivity;
import dorvarix.org.englishtutorial.Activity.SentenceGameActivity;
import dorvarix.org.englishtutorial.Activity.SoundGameActivity;
import dorvarix.org.englishtutorial.Utility.PreferenceHelper;
import testsupport.Server;
import testsupport.Waits;

/** J25-J31: each game from its tile's levels through its questions to the result and the next level. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    private AppApplication app;
    /**
     * The controller last built by next, so a test can pause, stop or destroy the game screen it
     * is playing.
     */
    private ActivityController<?> last;

    @Before
    public void setUp() {
        app = (AppApplication) RuntimeEnvironment.getApplication();
        Server.loadConfig(app, app.getConfigManager());
        // Frames come as the clock moves, so the games' endless animations leave idle() an end.
        ShadowChoreographer.setPaused(true);
    }

    private static void idle(long millis) {
        // idleFor moves the main looper clock forward and runs every task and frame that falls due
        // meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the server and worker threads while the screens get their frames. */
    private static void until(BooleanSupplier condition) {
        Waits.until(() -> {
            // Each poll moves the clock 20 ms, so screens waiting on frames or delayed posts keep
            // going while the background work is awaited.
            idle(20);
            return condition.getAsBoolean();
        });
    }

    /** The next screen the app opened (ads aside), checked and built. */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent;
        // Intents whose class name starts with com.google are skipped so ad screens do not count;
        // a queue with no other intent gives null and fails the test.
        do intent = shadowOf(app).getNextStartedActivity(); while (intent.getComponent().getClassName().startsWith("com.google"));
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        last = controller;
        // 100 ms of clock lets the new screen draw and run its first posts before the test reads
        // it.
        idle(100);
        return controller.get();
    }

    private static TextView find(View view, String text) {
        // Only shown TextViews whose trimmed text equals the text exactly match; the search is
        // depth-first, and the first match in child order wins.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().trim().equals(text)) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps what shows the text, as a finger does: the clickable view around it takes the tap. */
    private static void tap(Activity activity, String... texts) {
        for (String text : texts) {
            View view = find(activity.getWindow().getDecorView(), text);
            while (!view.isClickable()) view = (View) view.getParent();
            view.performClick();
            // Each tap gets 100 ms of clock before the next, so answer checks and screen changes
            // have run.
            idle(100);
        }
    }

    /** The game's levels as its dashboard tile opens them, loaded from the server. */
    private LevelsActivity levels(int activityId, String name, int gameId) {
        Intent intent = new Intent(app, LevelsActivity.class).putExtra("activity_id", activityId)
                .putExtra("game_name", name).putExtra("server_game_ids", gameId);
        return loaded(Robolectric.buildActivity(LevelsActivity.class, intent).setup().get());
    }

    private static LevelsActivity loaded(LevelsActivity levels) {
        RecyclerView grid = levels.findViewById(R.id.itemsRecyclerView);
        // Waits for at least two cells, since callers check both Level 1 and Level 2.
        until(() -> grid.getChildCount() >= 2);
        return levels;
    }

    private static boolean locked(LevelsActivity levels, String title) {
        // The lock icon sits in the title's parent cell; if it shows, the level is locked.
        return ((View) find(levels.getWindow().getDecorView(), title).getParent()).findViewById(R.id.ll_leve_lock).isShown();
    }

    /** Level 1 from the tile: its three questions downloaded, then Continue opens the game. */
    private <T extends Activity> T start(int activityId, String name, int gameId, Class<T> game) {
        LevelsActivity levels = levels(activityId, name, gameId);
        assertFalse(locked(levels, "Level 1"));
        assertTrue(locked(levels, "Level 2"));
        tap(levels, "Level 1");
        GameStartConfirmation start = next(GameStartConfirmation.class);
        TextView info = start.findViewById(R.id.tv_game_infromation);
        // The info text mentions three quizzes only once the level's questions have downloaded.
        until(() -> info.getText().toString().contains("play 3 quiz"));
        tap(start, "Continue");
        return next(game);
    }

    /** The game has ended in its result, whose Next Level shows level 2 open. */
    private void result(Activity game, String name) {
        // The game must have finished itself before its result screen is checked.
        assertTrue(game.isFinishing());
        GameResultActivity result = next(GameResultActivity.class);
        assertEquals(name, result.getSupportActionBar().getTitle().toString());
        assertEquals("Level complete! You have played 3 quiz of this level.", ((TextView) result.findViewById(R.id.tv_result_message)).getText().toString());
        tap(result, "Next Level");
        // Next Level reopens the levels, and once the list has loaded Level 2 must be unlocked.
        assertFalse(locked(loaded(next(LevelsActivity.class)), "Level 2"));
    }

    /** The answers the game logged, in order: 1 right, -1 wrong. */
    private static String answers(String tag) {
        List<String> results = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Captures 1 or -1 right after "result="; the word boundary stops, for example,
            // "result=10" from counting, and "result=-1" gives "-1".
            Matcher m = Pattern.compile("result=(-?1)\\b").matcher(item.msg);
            if (m.find()) results.add(m.group(1));
        }
        // List.toString gives the "[1, -1, 1]" form the tests compare against.
        return results.toString();
    }

    /** Places the tiles in this order, checks, and closes the verdict; returns its text. */
    private static String spell(SentenceGameActivity game, String... tiles) {
        tap(game, tiles);
        tap(game, "Check");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The verdict joins the dialog's result and message; a right answer has an empty message,
        // so it reads "Right answer: ".
        String verdict = ((TextView) dialog.findViewById(R.id.tv_answer_result)).getText() + ": "
                + ((TextView) dialog.findViewById(R.id.tv_answer_message)).getText();
        // Tapping next in the dialog closes it and moves the game to its next question.
        dialog.findViewById(R.id.tv_answer_next).performClick();
        idle(100);
        return verdict;
    }

    @Test
    public void wordGame() {
        SentenceGameActivity game = start(1, "Word Game", 1924, SentenceGameActivity.class);
        // The Word Game has no hint, so the hint row stays hidden.
        assertFalse(game.findViewById(R.id.ll_sentence_hit).isShown());
        assertEquals("Right answer: ", spell(game, "The", "cat", "sleeps"));
        // The same tiles in the wrong order give a wrong answer with its explanation.
        assertEquals("Wrong answer: The subject comes first, then the verb.", spell(game, "is", "sky", "blue", "The"));
        assertEquals("Right answer: ", spell(game, "I", "like", "tea"));
        assertEquals("[1, -1, 1]", answers("game_event"));
        result(game, "Word Game");
    }

    @Test
    public void jumbledWordsWithItsHint() {
        SentenceGameActivity game = start(2, "Jumbled Words", 1722, SentenceGameActivity.class);
        // Jumbled Words shows a hint for each question, and it changes after the first is
        // answered.
        assertEquals("A small pet that purrs", ((TextView) game.findViewById(R.id.tv_sentence_hit_question)).getText().toString());
        assertTrue(game.findViewById(R.id.ll_sentence_hit).isShown());
        assertEquals("Right answer: ", spell(game, "c", "a", "t"));
        assertEquals("An animal that barks", ((TextView) game.findViewById(R.id.tv_sentence_hit_question)).getText().toString());
        assertEquals("Wrong answer: Read the hint and try again.", spell(game, "o", "d", "g"));
        spell(game, "s", "u", "n");
        result(game, "Jumbled Words");
    }

    @Test
    public void soundGame() {
        SoundGameActivity game = start(3, "Sound Game", 1709, SoundGameActivity.class);
        tap(game, "apple", "Next", "sheep");
        // After a wrong pick, option B no longer takes taps.
        assertFalse(game.findViewById(R.id.rv_background_option_B).isEnabled());
        tap(game, "Next");
        assertEquals("light", ((TextView) game.findViewById(R.id.tv_sound_C)).getText().toString());
        tap(game, "light", "Next");
        assertEquals("[1, -1, 1]", answers("game_event"));
        result(game, "Sound Game");
    }

    @Test
    public void monkeyGameWithItsTimer() {
        MonkeyGameActivity game = start(4, "Monkey Game", 1714, MonkeyGameActivity.class);
        TextView question = game.findViewById(R.id.tv_question);
        tap(game, "cold");
        // 3.5 s of clock after each answer lets the next question appear.
        idle(3500);
        assertEquals("Plural of mouse", question.getText().toString());
        tap(game, "mouses");
        idle(3500);
        assertEquals("Past tense of go", question.getText().toString());
        idle(5000);
        // 5 s later the timer reads 00:2x, so it is still counting down.
        assertTrue(((TextView) game.findViewById(R.id.tv_timer)).getText().toString().startsWith("00:2"));
        // The rest of the time runs out unanswered: only two answers are logged, and the game ends
        // by itself.
        idle(26000);
        assertEquals("[1, -1]", answers("game_event"));
        result(game, "Monkey Game");
    }

    @Test
    public void leavingTheMonkeyGameStopsItsTimerAndKeepsTheNextLevelLocked() {
        MonkeyGameActivity game = start(4, "Monkey Game", 1714, MonkeyGameActivity.class);
        // Closing and destroying the game, then running two minutes of clock, must leave Level 2
        // locked, so the stopped timer never completes the level.
        game.findViewById(R.id.iv_monkey_cross).performClick();
        assertTrue(game.isFinishing());
        last.pause().stop().destroy();
        idle(120_000);
        assertTrue(locked(levels(4, "Monkey Game", 1714), "Level 2"));
    }

    @Test
    public void cloudGameGoesThroughEveryQuestion() {
        BubbleActivity game = start(5, "Cloud Game", 1913, BubbleActivity.class);
        // Each question opens a new BubbleActivity, and the "game" log has an entry per tap: 3 + 2
        // + 2 = 7 entries over the three questions.
        tap(game, "apple", "chair", "banana");
        game = next(BubbleActivity.class);
        assertEquals("Pick the colours", ((TextView) game.findViewById(R.id.tv_cloud_question)).getText().toString());
        tap(game, "red", "green");
        game = next(BubbleActivity.class);
        tap(game, "run", "eat");
        assertEquals("[1, -1, 1, 1, 1, 1, 1]", answers("game"));
        result(game, "Cloud Game");
    }

    @Test
    public void nightGameWithItsMoonTimer() {
        NightGameActivity game = start(6, "Night Game", 1716, NightGameActivity.class);
        // 10 s after each answer moves the Night Game to its next question.
        tap(game, "goes");
        idle(10_000);
        tap(game, "is");
        idle(10_000);
        assertEquals("an", ((TextView) game.findViewById(R.id.tv_night_q1)).getText().toString());
        // The third question is left unanswered until its time runs out, so only two answers are
        // logged.
        idle(10_000);
        assertEquals("[1, -1]", answers("game_event"));
        result(game, "Night Game");
    }

    @Test
    public void aLockedLevelDoesNotOpenAndPlayOpensTheLastOpenLevel() {
        LevelsActivity levels = levels(3, "Sound Game", 1709);
        // A locked level shows the toast and starts nothing.
        tap(levels, "Level 2");
        assertEquals("Play All Games for previous Levels for unlock this game", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // With "Level 1" stored under the game's name, Play opens the next level; its start screen
        // carries cat_id 2022.
        PreferenceHelper.setStringPref(app, "Sound Game", "Level 1");
        levels = levels(3, "Sound Game", 1709);
        tap(levels, "Play");
        assertEquals(2022, next(GameStartConfirmation.class).getIntent().getIntExtra("cat_id", 0));
    }

    @Test
    public void aLevelWithoutQuestionsClosesItsStartScreen() {
        // With "Level 2" stored, Level 3 opens; it has no questions, so its start screen finishes
        // by itself and opens nothing.
        PreferenceHelper.setStringPref(app, "Night Game", "Level 2");
        tap(levels(6, "Night Game", 1716), "Level 3");
        GameStartConfirmation start = next(GameStartConfirmation.class);
        until(start::isFinishing);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Whether what the value reads still changes while the clock runs. */
    private static boolean moving(Supplier<Object> value) {
        // Reads the value, moves the clock 2 s and compares with equals; the Integer and Float
        // values compare by value.
        Object before = value.get();
        idle(2000);
        return !before.equals(value.get());
    }

    @Test
    public void leavingTheSoundGameAfterAWrongAnswerStopsTheFlashOfTheRightOne() {
        SoundGameActivity game = start(3, "Sound Game", 1709, SoundGameActivity.class);
        // A wrong pick makes the right answer's background flash; after back and destroy its
        // colour must stay put.
        tap(game, "maple");
        View apple = game.findViewById(R.id.rv_background_option_A);
        assertTrue(moving(() -> ((ColorDrawable) apple.getBackground()).getColor()));
        game.onBackPressed();
        last.pause().stop().destroy();
        assertFalse(moving(() -> ((ColorDrawable) apple.getBackground()).getColor()));
    }

    @Test
    public void aSecondTapWhileTheMonkeyClimbsCountsOnce() {
        MonkeyGameActivity game = start(4, "Monkey Game", 1714, MonkeyGameActivity.class);
        // Two quick taps on the same answer while the monkey climbs must log one result.
        tap(game, "cold", "cold");
        idle(3500);
        assertEquals("Plural of mouse", ((TextView) game.findViewById(R.id.tv_question)).getText().toString());
        assertEquals("[1]", answers("game_event"));
    }

    @Test
    public void closingTheNightGameAfterAWrongAnswerStopsTheMoonAndTheFlash() {
        NightGameActivity game = start(6, "Night Game", 1716, NightGameActivity.class);
        View moon = game.findViewById(R.id.ll_night_moon);
        View goes = game.findViewById(R.id.rv_background_option_A);
        // 2 s of clock are run first, so the moon is already moving when the wrong answer is
        // tapped.
        idle(2000);
        tap(game, "go");
        assertTrue(moving(moon::getTranslationY));
        assertTrue(moving(() -> ((ColorDrawable) goes.getBackground()).getColor()));
        game.findViewById(R.id.iv_night_close).performClick();
        last.pause().stop().destroy();
        assertFalse(moving(moon::getTranslationY));
        assertFalse(moving(() -> ((ColorDrawable) goes.getBackground()).getColor()));
    }

    @Test
    public void theCloudGameGoesOnWhenThePlayerComesBack() {
        BubbleActivity game = start(5, "Cloud Game", 1913, BubbleActivity.class);
        View strip = game.findViewById(R.id.sv_bubble_main);
        // The test waits until the strip has started to scroll, then pauses and stops the screen.
        until(() -> strip.getScrollX() > 0);
        last.pause().stop();
        // The clock runs in steps, so that the strip gets its frames.
        for (int i = 0; i < 10; i++) idle(5000);
        // After restart and resume, 150 s of clock must carry the game on to its next question.
        last.restart().resume();
        for (int i = 0; i < 30; i++) idle(5000);
        assertEquals("Pick the colours", ((TextView) next(BubbleActivity.class).findViewById(R.id.tv_cloud_question)).getText().toString());
    }
}
