package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContentProviderClient;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.text.Layout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toolbar;

import com.config.config.ConfigPreferences;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.onesignal.OneSignal;

import dorvarix.org.englishtutorial.Utility.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import replacement.ReplacementServer;

/**
 * Stands in for the phone that hosts the app: the start command (README, "Start"). It runs the app under
 * Robolectric with the replacement server, launches the manifest's launcher activity, builds the
 * activities the app starts and keeps their back stack, prints what the app sends to other apps,
 * and takes the user's commands from standard input. Not a test: surefire skips it by its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = SpokenAloud.class)
public class Start {

    static final String HELP = "commands: show | tap <id|text> | type <id> <text> | menu <id|title>"
            + " | swipe <up|down|left|right> [id|text] | back | allow | deny | say <text> | notify [key=value ...]"
            + " | wait [seconds] | quit";

    /** Arguments key=value become string extras of the launch intent (e.g. type=1924) and remote config values. */
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("start.extras", String.join("\n", args));
        org.junit.runner.Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** An activity of the back stack, with the one waiting for its result. */
    private static final class Screen {
        ActivityController<? extends Activity> controller;
        Screen caller;
        Intent intent;
        int requestCode = -1;

        /** The current instance: a recreated activity (e.g. after a night-mode switch) is a new one. */
        Activity activity() {
            return controller.get();
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
    private Application app;
    private ShadowLooper looper;
    private ShadowActivity.PermissionsRequest pending;
    private Screen listening;
    private Canvas scratch;
    private int toasts, shots, offScreen;
    private long downTime;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        looper = shadowOf(Looper.getMainLooper());
        // Frames come when the host draws them, so a chain of long animations does not run ahead of the clock.
        ShadowChoreographer.setPaused(true);
        // A phone creates the manifest's content providers as the app starts; Robolectric waits until one is asked for.
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo p : providers == null ? new ProviderInfo[0] : providers) {
            ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(p.authority);
            if (client != null) client.close();
        }
        // The phone's media store, and WhatsApp among the other apps it has.
        PhoneMediaStore media = new PhoneMediaStore(new File(System.getProperty("start.screens", "target/start"), "media"));
        ProviderInfo mediaInfo = new ProviderInfo();
        mediaInfo.authority = MediaStore.AUTHORITY;
        media.attachInfo(app, mediaInfo);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault()); // its speech engine speaks the phone's language
        Map<String, String> extras = pairs(System.getProperty("start.extras", "").split("\n"));
        String server = ReplacementServer.start(0);
        settings(server, extras);
        System.out.println("replacement server: " + server + "\n" + HELP);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        extras.forEach(launch::putExtra);
        step(() -> open(new Screen(), launch));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        boolean echo = System.console() == null;
        for (String line; !stack.isEmpty() && (echo || prompt()) && (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (echo) System.out.println("> " + line);
            String[] w = line.split("\\s+", 2);
            if (w[0].equals("quit")) return;
            step(() -> command(w[0], w.length > 1 ? w[1] : ""));
        }
        if (stack.isEmpty()) System.out.println("the app has no screen left");
    }

    /** The key=value words as a map; other words are passed over. */
    private static Map<String, String> pairs(String[] words) {
        Map<String, String> pairs = new HashMap<>();
        for (String word : words) {
            int eq = word.indexOf('=');
            if (eq > 0) pairs.put(word.substring(0, eq), word.substring(eq + 1));
        }
        return pairs;
    }

    private static boolean prompt() {
        System.out.print("> ");
        System.out.flush();
        return true;
    }

    /** Points every server address the app reads at the replacement server (base ends in "/"). */
    private void settings(String base, Map<String, String> extras) {
        ConfigPreferences.setConfigUrl(app, base);
        PreferenceHelper.setDictionaryUrl(app, base);
        PreferenceHelper.setParseUrl(app, base);
        // Stands in for the Firebase console: the ad unit ids, and each key=value launch argument.
        Map<String, Object> remote = new HashMap<>();
        for (String id : new String[]{"app_id", "banner_id", "interstitial_id", "naitve_id"}) remote.put("dorvarix_org_englishtutorial_" + id, "test-" + id);
        remote.putAll(extras);
        FirebaseRemoteConfig.getInstance().setDefaults(remote);
        // Each host setting that lands later is set here the same way.
    }

    private void command(String cmd, String arg) {
        switch (cmd) {
            case "show": show(); break;
            case "tap": tap(arg); break;
            case "type": type(arg); break;
            case "menu": menu(arg); break;
            case "swipe": swipe(arg); break;
            case "back": back(); break;
            case "allow": case "deny": permission(cmd.equals("allow")); break;
            case "say": say(arg); break;
            case "notify": notify(arg); break;
            case "wait": waitQuiet(arg.isEmpty() ? 0 : Double.parseDouble(arg)); break;
            default: System.out.println(HELP);
        }
    }

    /** Runs a command, lets a second of app time pass, and tells what changed: screen, dialog, toast, permission request. */
    private void step(Runnable action) {
        Activity before = top();
        try {
            action.run();
            for (int i = 0; i < 20; i++) {
                frame(50);
                while (follow()) looper.idle();
            }
        } catch (RuntimeException | AssertionError e) {
            // A screen recreated for the night mode is in place; Robolectric's window-focus step
            // after it finds no window yet while frames wait for the host, so its frames come now.
            boolean recreated = Arrays.stream(e.getStackTrace()).anyMatch(f -> f.getMethodName().equals("recreate"));
            if (recreated) step(() -> { });
            for (Throwable c = e; c != null && !recreated; c = c.getCause()) {
                System.out.println((c == e ? "error: " : "caused by: ") + c);
                for (StackTraceElement s : c.getStackTrace()) {
                    if (s.getClassName().startsWith(Start.class.getName()) || s.getClassName().startsWith("org.robolectric")) break;
                    System.out.println("    at " + s);
                }
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (top() != null && top() != before) System.out.println("screen: " + top().getClass().getName());
        SpokenAloud.SAID.forEach(said -> System.out.println("speaks: " + said));
        SpokenAloud.SAID.clear();
        Dialog d = dialog();
        if (d != null && seen.add(d)) System.out.println("dialog: " + texts(d.getWindow().getDecorView()));
        ShadowActivity.PermissionsRequest p = top() == null ? null : shadowOf(top()).getLastRequestedPermission();
        if (p != null && seen.add(p)) {
            pending = p;
            System.out.println("permission asked: " + String.join(", ", p.requestedPermissions) + " (allow or deny)");
        }
    }

    /** Lets app time pass and draws the screen as a phone's next frame does (scrolls and drawers move on in draw). */
    private void frame(long millis) {
        looper.idleFor(Duration.ofMillis(millis));
        if (top() == null) return;
        View decor = top().getWindow().getDecorView();
        if (scratch == null) scratch = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        decor.draw(scratch);
        if (dialog() != null) dialog().getWindow().getDecorView().draw(scratch);
    }

    /** Builds the activities the app started and takes finished ones off the stack; true if it did either. */
    private boolean follow() {
        boolean changed = false;
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult s; (s = shadowOf(app).getNextStartedActivityForResult()) != null; ) started.add(0, s);
        shadowOf(app).clearNextStartedActivities();
        for (ShadowActivity.IntentForResult s : started) {
            Screen screen = new Screen();
            screen.caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            screen.requestCode = s.requestCode;
            changed |= open(screen, s.intent);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (!s.activity().isFinishing() && !s.activity().isDestroyed()) continue;
            stack.remove(i);
            changed = true;
            if (i == stack.size() && i > 0) {
                Screen under = stack.get(i - 1);
                s.controller.pause();
                under.controller.restart();
                if (s.caller == under && s.requestCode >= 0) {
                    shadowOf(under.activity()).receiveResult(s.intent, shadowOf(s.activity()).getResultCode(), shadowOf(s.activity()).getResultIntent());
                }
                under.controller.resume().visible().topActivityResumed(true);
            }
            s.controller.close();
        }
        return changed;
    }

    /** Builds an activity of this app on top of the stack (true), or prints an intent for another app. */
    private boolean open(Screen screen, Intent intent) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) return false; // answered by allow / deny
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String pkg = intent.getComponent() != null ? intent.getComponent().getPackageName() : info != null ? info.activityInfo.packageName : null;
        if (!app.getPackageName().equals(pkg)) {
            System.out.println("to another app: " + describe(intent));
            if (RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(intent.getAction()) && screen.requestCode >= 0) {
                screen.intent = intent;
                listening = screen;
                System.out.println("the speech recognizer listens (say <text>)");
            }
            return false;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent() != null ? intent.getComponent().getClassName() : info.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity class for " + intent, e);
        }
        // CLEAR_TOP closes the activities above a running one of this class; it gets the intent if it is
        // single-top, else it closes too and a new one starts.
        int running = -1;
        for (int i = 0; (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && i < stack.size(); i++) {
            if (stack.get(i).activity().getClass() == type) running = i;
        }
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || info != null && info.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        for (int i = stack.size() - 1; running >= 0 && i >= running + (singleTop ? 1 : 0); i--) {
            stack.get(i).activity().finish();
            stack.remove(i).controller.close();
        }
        if (running >= 0 && singleTop) {
            stack.get(running).intent = intent;
            stack.get(running).controller.restart().newIntent(intent).resume().visible().topActivityResumed(true);
            return true;
        }
        if (running < 0 && !stack.isEmpty()) stack.get(stack.size() - 1).controller.pause().stop();
        screen.intent = intent;
        screen.controller = Robolectric.buildActivity(type, intent);
        stack.add(screen);
        try {
            screen.controller.setup();
        } catch (RuntimeException e) {
            stack.remove(screen);
            if (!stack.isEmpty()) stack.get(stack.size() - 1).controller.restart().resume();
            throw e;
        }
        return true;
    }

    private static String describe(Intent intent) {
        StringBuilder b = new StringBuilder(intent.toString());
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? Collections.<String>emptySet() : extras.keySet()) {
            Object v = extras.get(key);
            b.append("\n    ").append(key).append(" = ").append(v instanceof Intent ? describe((Intent) v) : v);
        }
        return b.toString();
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /** The dialog showing over the current activity, if any. */
    private Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context c = dialogs.get(i).getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (dialogs.get(i).isShowing() && (c == top() || !(c instanceof Activity))) return dialogs.get(i);
        }
        return null;
    }

    /** The window the user acts on: a dialog's, else the activity's. */
    private View root() {
        return dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private void show() {
        Activity a = top();
        StringBuilder b = new StringBuilder("screen: " + a.getClass().getName() + " \"" + a.getTitle() + "\"\nback stack:");
        stack.forEach(s -> b.append(' ').append(s.activity().getClass().getSimpleName()));
        System.out.println(b);
        if (dialog() != null) System.out.println("dialog over the screen (tap, type and back act on it):");
        offScreen = 0;
        list(root(), "  ", false);
        if (offScreen > 0) System.out.println("  (" + offScreen + " more off the screen: swipe to see them; tap finds them too)");
        for (Menu m : menus(a.getWindow().getDecorView(), new ArrayList<>())) System.out.println("menu:" + items(m, new StringBuilder()));
        System.out.println("screenshot: " + screenshot().getAbsolutePath());
    }

    /** Prints the shown views: texts, [fields], and what can be tapped ("*", with the texts in it), with id names. */
    private void list(View v, String indent, boolean inTappable) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Robolectric lays a WebView out at 0x0 (it renders no page): where its parent shows, so does it.
        View shown = v instanceof WebView ? (View) v.getParent() : v;
        if (!shown.getGlobalVisibleRect(new Rect())) {
            if (!texts(v).isEmpty()) offScreen++;
            return;
        }
        String id = name(v.getId());
        boolean tappable = !(v instanceof EditText) && !(v instanceof AdapterView) && (v.hasOnClickListeners() || v.isClickable() || v.getParent() instanceof AdapterView);
        if (v instanceof EditText) {
            TextView t = (TextView) v;
            System.out.println(indent + "[" + id + "] \"" + t.getText() + "\"" + (t.getText().length() == 0 && t.getHint() != null ? " hint \"" + t.getHint() + "\"" : ""));
        } else if (v instanceof AbsSpinner) {
            AbsSpinner s = (AbsSpinner) v;
            StringBuilder choices = new StringBuilder();
            for (int i = 0; i < s.getCount() && i < 12; i++) choices.append(i == 0 ? "" : ", ").append(s.getItemAtPosition(i));
            System.out.println(indent + "[" + id + "] choice \"" + s.getSelectedItem() + "\" of: " + choices + (s.getCount() > 12 ? ", …" : ""));
            return;
        } else if (v instanceof WebView) {
            String text = webText((WebView) v);
            System.out.println(indent + (id == null ? "web" : id) + ": " + (text.length() > 300 ? text.substring(0, 300) + "…" : text));
            return;
        } else if (tappable) {
            String label = texts(v);
            if (label.isEmpty() && v.getContentDescription() != null) label = "\"" + v.getContentDescription() + "\"";
            System.out.println(indent + "* " + (id != null ? id : v.getClass().getSimpleName())
                    + (v instanceof Checkable ? (((Checkable) v).isChecked() ? " [on] " : " [off] ") : " ") + label);
        } else if (!inTappable && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + (id != null ? id + ": " : "") + "\"" + ((TextView) v).getText() + "\"");
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) list(((ViewGroup) v).getChildAt(i), tappable ? indent + "  " : indent, inTappable || tappable);
    }

    private static String webText(WebView w) {
        ShadowWebView s = shadowOf(w);
        String data = s.getLastLoadDataWithBaseURL() != null ? s.getLastLoadDataWithBaseURL().data
                : s.getLastLoadData() != null ? s.getLastLoadData().data : s.getLastLoadedUrl();
        return data == null ? "" : Html.fromHtml(data.replaceAll("(?is)<style.*?</style>", ""), Html.FROM_HTML_MODE_LEGACY)
                .toString().replaceAll("\\s+", " ").trim();
    }

    /** The texts of the shown TextViews in v, quoted. */
    private static String texts(View v) {
        StringBuilder b = new StringBuilder();
        for (View t : shown(v, new ArrayList<>())) {
            if (t instanceof TextView && ((TextView) t).getText().length() > 0) b.append(" \"").append(((TextView) t).getText()).append('"');
        }
        return b.toString().trim();
    }

    /** Draws the screen, with the dialog over it, into target/start/NN-Activity.png. */
    private File screenshot() {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog() != null) {
            View dv = dialog().getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, (decor.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        File file = new File(System.getProperty("start.screens", "target/start"), String.format(Locale.ROOT, "%02d-%s.png", ++shots, top().getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    private static List<View> shown(View v, List<View> all) {
        if (v.getVisibility() != View.VISIBLE) return all;
        all.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), all);
        return all;
    }

    private static String name(int id) {
        if (id == View.NO_ID || id == 0) return null;
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A tap on the key's place inside a shown text, else on the view that the key names. */
    private void tap(String key) {
        View v = the(key);
        TextView t = v instanceof TextView ? (TextView) v : null;
        int start = t == null ? -1 : t.getText().toString().toLowerCase(Locale.ROOT).indexOf(key.toLowerCase(Locale.ROOT));
        Layout layout = t == null ? null : t.getLayout();
        Rect shown = new Rect();
        if (start >= 0 && layout != null && key.length() < t.length() && t.getLocalVisibleRect(shown)) {
            int line = layout.getLineForOffset(start), at[] = new int[2];
            float x = t.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(start) + layout.getPrimaryHorizontal(start + key.length())) / 2;
            float y = t.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
            if (shown.contains((int) x, (int) y)) {
                t.getLocationInWindow(at);
                press(t.getRootView(), at[0] + x - t.getScrollX(), at[1] + y - t.getScrollY());
                return;
            }
        }
        tap(v);
    }

    /** The first shown view whose id name, text or description is the key, else whose text contains it. */
    private View the(String key) {
        View contains = null;
        List<View> views = shown(root(), new ArrayList<>());
        for (View v : views) if (key.equals(name(v.getId()))) return v;
        for (View v : views) {
            String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
            if (text.equalsIgnoreCase(key) || key.equalsIgnoreCase(String.valueOf(v.getContentDescription()))) return v;
            if (contains == null && text.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT))) contains = v;
        }
        if (contains == null) throw new IllegalArgumentException("nothing shown is called \"" + key + "\"");
        return contains;
    }

    /** A finger's tap on the view's visible part; off the screen, a click on it or its list row. */
    private void tap(View v) {
        Rect r = new Rect();
        if (v.getLocalVisibleRect(r) && !r.isEmpty()) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            press(v.getRootView(), at[0] + r.exactCenterX() - v.getScrollX(), at[1] + r.exactCenterY() - v.getScrollY());
            return;
        }
        for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) {
            if (t.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) t.getParent();
                int position = list.getPositionForView(t);
                list.performItemClick(t, position, list.getItemIdAtPosition(position));
                return;
            } else if (t.hasOnClickListeners() || t.isClickable()) {
                t.performClick();
                return;
            }
        }
    }

    private void press(View root, float x, float y) {
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        frame(50);
        touch(root, MotionEvent.ACTION_UP, x, y);
    }

    private void touch(View root, int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Types into a field, or picks the named choice of a spinner. */
    private void type(String arg) {
        String[] w = arg.split("\\s+", 2);
        View v = the(w[0]);
        String text = w.length > 1 ? w[1] : "";
        if (v instanceof AbsSpinner) {
            AbsSpinner s = (AbsSpinner) v;
            for (int i = 0; i < s.getCount(); i++) {
                if (String.valueOf(s.getItemAtPosition(i)).equalsIgnoreCase(text)) {
                    s.setSelection(i);
                    return;
                }
            }
            throw new IllegalArgumentException("no choice \"" + text + "\" in " + w[0]);
        }
        if (!(v instanceof EditText)) throw new IllegalArgumentException(w[0] + " is not a field");
        v.requestFocus();
        ((EditText) v).setText(text);
        ((EditText) v).setSelection(text.length());
    }

    /** Chooses an item of the options menu, the navigation drawer or another menu view, by id name or title. */
    private void menu(String key) {
        for (Menu m : menus(top().getWindow().getDecorView(), new ArrayList<>())) {
            MenuItem item = find(m, key);
            if (item != null && item.getActionView() instanceof Checkable) item.getActionView().performClick(); // its switch
            else if (item != null) m.performIdentifierAction(item.getItemId(), 0);
            if (item != null) return;
        }
        throw new IllegalArgumentException("no menu item \"" + key + "\"");
    }

    private static MenuItem find(Menu m, String key) {
        for (int i = 0; i < m.size(); i++) {
            MenuItem item = m.getItem(i), sub = item.hasSubMenu() ? find(item.getSubMenu(), key) : null;
            if (key.equals(name(item.getItemId())) || key.equalsIgnoreCase(String.valueOf(item.getTitle()))) return item;
            if (sub != null) return sub;
        }
        return null;
    }

    private static StringBuilder items(Menu m, StringBuilder b) {
        for (int i = 0; i < m.size(); i++) {
            MenuItem item = m.getItem(i);
            if (!item.isVisible()) continue;
            b.append(' ').append(name(item.getItemId()) != null ? name(item.getItemId()) + " " : "").append('"').append(item.getTitle()).append('"');
            if (item.getActionView() instanceof Checkable) b.append(((Checkable) item.getActionView()).isChecked() ? " [on]" : " [off]");
            if (item.hasSubMenu()) items(item.getSubMenu(), b.append(" {")).append(" }");
        }
        return b;
    }

    /**
     * The menus that views hold: the options menu (in its action bar's menu view) and navigation
     * views. Toolbars are passed over: asking one for its menu would add a menu view to it.
     */
    private static List<Menu> menus(View v, List<Menu> menus) {
        try {
            Object m = v instanceof Toolbar || v instanceof androidx.appcompat.widget.Toolbar ? null : v.getClass().getMethod("getMenu").invoke(v);
            if (m instanceof Menu && ((Menu) m).size() > 0 && !menus.contains(m)) menus.add((Menu) m);
        } catch (ReflectiveOperationException notAMenuView) {
            // a view without a menu
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) menus(((ViewGroup) v).getChildAt(i), menus);
        return menus;
    }

    /** A finger's drag across the named view (or the screen), held still before it lifts so that it does not fling. */
    private void swipe(String arg) {
        String[] w = arg.split("\\s+", 2);
        View v = w.length > 1 ? the(w[1]) : root();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float cx = at[0] + v.getWidth() / 2f, cy = at[1] + v.getHeight() / 2f;
        int dir = Arrays.asList("up", "down", "left", "right").indexOf(w[0]);
        if (dir < 0) throw new IllegalArgumentException("swipe up, down, left or right");
        float dx = dir == 2 ? -0.4f * v.getWidth() : dir == 3 ? 0.4f * v.getWidth() : 0;
        float dy = dir == 0 ? -0.35f * v.getHeight() : dir == 1 ? 0.35f * v.getHeight() : 0;
        View root = v.getRootView();
        touch(root, MotionEvent.ACTION_DOWN, cx - dx, cy - dy);
        for (int i = 1; i <= 10; i++) {
            frame(16);
            touch(root, MotionEvent.ACTION_MOVE, cx - dx + dx * i / 5, cy - dy + dy * i / 5);
        }
        frame(200);
        touch(root, MotionEvent.ACTION_MOVE, cx + dx, cy + dy);
        touch(root, MotionEvent.ACTION_UP, cx + dx, cy + dy);
    }

    /** The back key: closes a dialog, else goes to the activity. */
    private void back() {
        if (dialog() != null) dialog().onBackPressed();
        else top().onBackPressed();
    }

    /** Answers the app's permission request as the system's permission dialog does. */
    private void permission(boolean allow) {
        ShadowActivity.PermissionsRequest request = pending;
        if (request == null) throw new IllegalStateException("no permission request is open");
        pending = null;
        if (allow) shadowOf(app).grantPermissions(request.requestedPermissions);
        else shadowOf(app).denyPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Answers the open speech recognizer request with what the user said, as the phone's recognizer does. */
    private void say(String text) {
        Screen request = listening;
        if (request == null) throw new IllegalStateException("no speech recognizer is listening");
        listening = null;
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList(text)));
        shadowOf(request.caller.activity()).receiveResult(request.intent, Activity.RESULT_OK, heard);
    }

    /** A push notification with this data arrives through the push service's stand-in and the user opens it. */
    private void notify(String arg) {
        JSONObject data = new JSONObject(pairs(arg.split("\\s+")));
        OneSignal.deliverNotification(data.optString("title", null), data, true);
    }

    /**
     * Lets app time run with real time while worker threads and the server answer: until for a
     * second no thread has worked and nothing reached the main thread (at most 15 s), or for the given seconds.
     */
    private void waitQuiet(double seconds) {
        long start = System.currentTimeMillis(), quietSince = start, limit = seconds > 0 ? (long) (seconds * 1000) : 15_000;
        while (System.currentTimeMillis() - start < limit && (seconds > 0 || System.currentTimeMillis() - quietSince < 1000)) {
            if (!looper.isIdle() || busy()) quietSince = System.currentTimeMillis();
            frame(20);
            if (follow()) quietSince = System.currentTimeMillis();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Whether another thread is running code (not waiting, sleeping or blocked in the system). */
    private static boolean busy() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] s = t.getValue();
            if (t.getKey() != Thread.currentThread() && t.getKey().getState() == Thread.State.RUNNABLE && s.length > 0
                    && !s[0].isNativeMethod() && !s[0].getClassName().startsWith("sun.nio.ch")) return true;
        }
        return false;
    }
}
