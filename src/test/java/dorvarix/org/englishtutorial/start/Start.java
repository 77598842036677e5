package dorvarix.org.englishtutorial.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.config.config.ConfigPreferences;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import replacement.ReplacementServer;

/**
 * The start command (README, "Start"): the host's part of a phone. It runs the app under
 * Robolectric with the replacement server, launches the manifest's launcher activity, builds the
 * activities the app starts and keeps their back stack, prints what goes to other apps, and takes
 * the user's commands from standard input. Screens, lists and results are the app's own.
 * Not a test: surefire's run skips it by its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    static final String HELP = "commands: show | tap <id|text> | type <id> <text> | enter [id] | menu <id|title>"
            + " | swipe <up|down|left|right> [id|text] | back | allow | deny | wait [seconds] | quit";

    /** Arguments key=value become string extras of the launch intent (e.g. type=1924). */
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("start.extras", String.join("\n", args));
        org.junit.runner.Result result = JUnitCore.runClasses(Start.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** One activity of the back stack, and the one that waits for its result. */
    private static final class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Screen caller;
        Intent intent;
        int requestCode;
    }

    private final List<Screen> stack = new ArrayList<>();
    private final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
    private Application app;
    private ShadowLooper looper;
    private int toasts, shots;
    private ShadowActivity.PermissionsRequest pending;

    @Test
    public void run() throws IOException {
        app = RuntimeEnvironment.getApplication();
        looper = shadowOf(Looper.getMainLooper());
        String server = startServer();
        settings(server);
        System.out.println("replacement server: " + server);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (String arg : System.getProperty("start.extras", "").split("\n")) {
            if (arg.contains("=")) launch.putExtra(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        }
        System.out.println(HELP);
        Screen first = new Screen();
        first.requestCode = -1;
        step(() -> open(first, launch));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        boolean echo = System.console() == null;
        for (String line; !stack.isEmpty() && (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (echo) System.out.println("> " + line);
            String[] w = line.split("\\s+", 2);
            String arg = w.length > 1 ? w[1] : "";
            if (w[0].equals("quit")) break;
            step(() -> command(w[0], arg));
        }
        if (stack.isEmpty()) System.out.println("the app has no screen left");
    }

    /** Starts the replacement server in this process and returns its base URL. */
    private String startServer() throws IOException {
        return ReplacementServer.start(0);
    }

    /** Points every server address the app reads at the replacement server (base ends in "/"). */
    private void settings(String base) {
        ConfigPreferences.setConfigUrl(app, base);
        // Settings of other hosts that land later go here.
    }

    private void command(String cmd, String arg) throws IOException {
        switch (cmd) {
            case "show": show(); break;
            case "tap": tap(the(arg)); break;
            case "type": type(arg); break;
            case "enter": enter(arg); break;
            case "menu": menu(arg); break;
            case "swipe": swipe(arg); break;
            case "back": back(); break;
            case "allow": case "deny": permission(cmd.equals("allow")); break;
            case "wait": waitQuiet(arg.isEmpty() ? 0 : Double.parseDouble(arg)); break;
            default: System.out.println(HELP);
        }
    }

    interface Action {
        void run() throws IOException;
    }

    /** Runs one command, then lets the app run on as the system: screens it opens or closes, toasts. */
    private void step(Action action) {
        Activity before = top();
        try {
            action.run();
            settle();
        } catch (RuntimeException | IOException | AssertionError e) {
            for (Throwable c = e; c != null; c = c.getCause()) {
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
        Dialog d = dialog();
        if (d != null && seen.add(d)) System.out.println("dialog shown: " + texts(d.getWindow().getDecorView()));
        if (top() != null && top() != before) System.out.println("screen: " + top().getClass().getName());
        ShadowActivity.PermissionsRequest p = top() == null ? null : shadowOf(top()).getLastRequestedPermission();
        if (p != null && seen.add(p)) {
            pending = p;
            System.out.println("permission asked: " + String.join(", ", p.requestedPermissions) + " (allow or deny)");
        }
    }

    /** Runs the main looper for a second of app time, following the activities the app starts and finishes. */
    private void settle() {
        for (int i = 0; i < 20; i++) {
            frame(50);
            while (follow()) looper.idle();
        }
    }

    private Canvas scratch;

    /**
     * Lets the given milliseconds of app time pass and draws the screen, as a phone's next frame
     * does: scrolls and drawer slides move on in their views' draw.
     */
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
            open(screen, s.intent);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (!s.activity.isFinishing() && !s.activity.isDestroyed()) continue;
            stack.remove(i);
            changed = true;
            if (i == stack.size() && i > 0) {
                Screen under = stack.get(i - 1);
                s.controller.pause();
                under.controller.restart();
                if (s.caller == under && s.requestCode >= 0) {
                    shadowOf(under.activity).receiveResult(s.intent, shadowOf(s.activity).getResultCode(), shadowOf(s.activity).getResultIntent());
                }
                under.controller.resume().visible().topActivityResumed(true);
            }
            s.controller.close();
        }
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) System.out.println("service started: " + describe(service));
        return changed;
    }

    /** Builds an activity of this app on top of the stack, or prints an intent meant for another app. */
    private void open(Screen screen, Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String cls = intent.getComponent() != null ? intent.getComponent().getClassName()
                : info != null && app.getPackageName().equals(info.activityInfo.packageName) ? info.activityInfo.name : null;
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) return; // answered by allow / deny
        if (cls == null || (intent.getComponent() != null && !app.getPackageName().equals(intent.getComponent().getPackageName()))) {
            System.out.println("to another app: " + describe(intent));
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(cls).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + cls, e);
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).controller.pause().stop();
        screen.intent = intent;
        screen.controller = Robolectric.buildActivity(type, intent);
        screen.activity = screen.controller.get();
        stack.add(screen);
        try {
            screen.controller.setup();
        } catch (RuntimeException e) {
            stack.remove(screen);
            if (!stack.isEmpty()) stack.get(stack.size() - 1).controller.restart().resume();
            throw e;
        }
    }

    private static String describe(Intent intent) {
        StringBuilder b = new StringBuilder(intent.toString());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object v = extras.get(key);
                b.append("\n    ").append(key).append(" = ").append(v instanceof Intent ? describe((Intent) v) : v);
            }
        }
        return b.toString();
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
    }

    /** The dialog showing over the current activity, if any. */
    private Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            Context c = d.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && (c == top() || !(c instanceof Activity))) return d;
        }
        return null;
    }

    /** The window the user sees: a dialog's, else the activity's. */
    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    // ---- show ----

    private void show() throws IOException {
        Activity a = top();
        System.out.println("screen: " + a.getClass().getName() + "  \"" + a.getTitle() + "\"");
        System.out.print("back stack:");
        for (Screen s : stack) System.out.print(" " + s.activity.getClass().getSimpleName());
        System.out.println();
        Dialog d = dialog();
        if (d != null) System.out.println("dialog over the screen (tap, type and back act on it):");
        list(root(), false, "  ");
        for (Menu m : menus(a.getWindow().getDecorView())) {
            StringBuilder b = new StringBuilder();
            items(m, b);
            if (b.length() > 0) System.out.println("menu:" + b);
        }
        System.out.println("screenshot: " + screenshot(d).getAbsolutePath());
    }

    /** Prints the shown views: texts, fields, and what can be tapped (marked "*") with its id name and texts. */
    private void list(View v, boolean inTappable, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        boolean tappable = !inTappable && (v.hasOnClickListeners() || (v.isClickable() && !(v instanceof EditText))
                || v.getParent() instanceof AdapterView);
        if (v instanceof EditText) {
            TextView t = (TextView) v;
            System.out.println(indent + "[" + (id == null ? "field" : id) + "] \"" + t.getText() + "\""
                    + (t.getText().length() == 0 && t.getHint() != null ? " hint \"" + t.getHint() + "\"" : ""));
        } else if (v instanceof AbsSpinner) {
            System.out.println(indent + "[" + id + "] choice \"" + ((AbsSpinner) v).getSelectedItem() + "\"");
        } else if (v instanceof WebView) {
            String html = webText((WebView) v);
            System.out.println(indent + (id == null ? "web" : id) + ": " + (html.length() > 300 ? html.substring(0, 300) + "…" : html));
        } else if (tappable) {
            String label = texts(v);
            if (label.isEmpty() && v.getContentDescription() != null) label = "\"" + v.getContentDescription() + "\"";
            System.out.println(indent + "* " + (id != null ? id : v.getClass().getSimpleName())
                    + (v instanceof Checkable ? (((Checkable) v).isChecked() ? " [on]" : " [off]") : "") + " " + label);
            inTappable = true;
        } else if (!inTappable && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + (id != null ? id + ": " : "") + "\"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup && !(v instanceof WebView) && !(v instanceof AbsSpinner)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) list(g.getChildAt(i), inTappable, indent);
        }
    }

    private static String webText(WebView w) {
        ShadowWebView s = shadowOf(w);
        String data = s.getLastLoadDataWithBaseURL() != null ? s.getLastLoadDataWithBaseURL().data
                : s.getLastLoadData() != null ? s.getLastLoadData().data : s.getLastLoadedUrl();
        return data == null ? "" : Html.fromHtml(data).toString().replaceAll("\\s+", " ").trim();
    }

    /** The texts of the shown TextViews inside v, quoted. */
    private static String texts(View v) {
        StringBuilder b = new StringBuilder();
        for (View t : shown(v)) {
            if (t instanceof TextView && ((TextView) t).getText().length() > 0) b.append(" \"").append(((TextView) t).getText()).append('"');
        }
        return b.toString().trim();
    }

    private File screenshot(Dialog d) throws IOException {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, (decor.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        File dir = new File(System.getProperty("start.screens", "target/start"));
        dir.mkdirs();
        File file = new File(dir, String.format(Locale.ROOT, "%02d-%s.png", ++shots, top().getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // ---- finding views ----

    private static List<View> shown(View v) {
        List<View> all = new ArrayList<>();
        collect(v, all);
        return all;
    }

    private static void collect(View v, List<View> all) {
        if (v.getVisibility() != View.VISIBLE) return;
        all.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), all);
        }
    }

    private static String idName(View v) {
        return name(v.getId());
    }

    private static String name(int id) {
        if (id == View.NO_ID || id == 0) return null;
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The first shown view whose id name, text or description is the key (then whose text contains it). */
    private View the(String key) {
        View contains = null;
        for (View v : shown(root())) if (key.equals(idName(v))) return v;
        for (View v : shown(root())) {
            String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
            String desc = v.getContentDescription() != null ? v.getContentDescription().toString() : "";
            if (text.equalsIgnoreCase(key) || desc.equalsIgnoreCase(key)) return v;
            if (contains == null && text.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT))) contains = v;
        }
        if (contains == null) throw new IllegalArgumentException("nothing shown is called \"" + key + "\"");
        return contains;
    }

    // ---- commands ----

    /** A finger's tap at the view's centre when it is on the screen, else a click on it or its list row. */
    private void tap(View v) {
        Rect r = new Rect();
        if (v.getLocalVisibleRect(r) && r.width() > 0 && r.height() > 0) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            float x = at[0] + r.exactCenterX() - v.getScrollX(), y = at[1] + r.exactCenterY() - v.getScrollY();
            touch(v.getRootView(), MotionEvent.ACTION_DOWN, x, y);
            frame(50);
            touch(v.getRootView(), MotionEvent.ACTION_UP, x, y);
            return;
        }
        for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) {
            if (t.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) t.getParent();
                int position = list.getPositionForView(t);
                list.performItemClick(t, position, list.getItemIdAtPosition(position));
                return;
            }
            if (t.hasOnClickListeners() || t.isClickable()) {
                t.performClick();
                return;
            }
        }
    }

    private long downTime;

    private void touch(View root, int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Types into a field, or picks the named choice of a list such as a spinner. */
    private void type(String arg) {
        String[] w = arg.split("\\s+", 2);
        View v = the(w[0]);
        String text = w.length > 1 ? w[1] : "";
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getCount(); i++) {
                if (String.valueOf(list.getItemAtPosition(i)).equalsIgnoreCase(text)) {
                    list.setSelection(i);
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

    /** The keyboard's action key (search, done, go) in the named field or the focused one. */
    private void enter(String arg) {
        View v = arg.isEmpty() ? root().findFocus() : the(arg);
        if (!(v instanceof TextView)) throw new IllegalArgumentException("no field has the focus");
        int action = ((TextView) v).getImeOptions() & EditorInfo.IME_MASK_ACTION;
        ((TextView) v).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
    }

    /** Chooses an item of the options menu, the navigation drawer or another menu view by id name or title. */
    private void menu(String key) {
        for (Menu m : menus(top().getWindow().getDecorView())) {
            MenuItem item = find(m, key);
            if (item != null) {
                m.performIdentifierAction(item.getItemId(), 0);
                return;
            }
        }
        throw new IllegalArgumentException("no menu item \"" + key + "\"");
    }

    private MenuItem find(Menu m, String key) {
        for (int i = 0; i < m.size(); i++) {
            MenuItem item = m.getItem(i);
            if (key.equals(name(item.getItemId())) || (item.getTitle() != null && key.equalsIgnoreCase(item.getTitle().toString()))) return item;
            if (item.hasSubMenu() && find(item.getSubMenu(), key) != null) return find(item.getSubMenu(), key);
        }
        return null;
    }

    private void items(Menu m, StringBuilder b) {
        for (int i = 0; i < m.size(); i++) {
            MenuItem item = m.getItem(i);
            if (!item.isVisible()) continue;
            if (name(item.getItemId()) != null) b.append(' ').append(name(item.getItemId()));
            b.append(" \"").append(item.getTitle()).append("\"").append(item.hasSubMenu() ? ":" : ",");
            if (item.hasSubMenu()) items(item.getSubMenu(), b);
        }
    }

    /** The menus of the views that hold one (toolbars with the options menu, navigation views), once each. */
    private static List<Menu> menus(View v) {
        List<Menu> menus = new ArrayList<>();
        collectMenus(v, menus);
        return menus;
    }

    private static void collectMenus(View v, List<Menu> menus) {
        try {
            Method getMenu = v.getClass().getMethod("getMenu");
            Object m = getMenu.invoke(v);
            if (m instanceof Menu && !menus.contains(m) && ((Menu) m).size() > 0) menus.add((Menu) m);
        } catch (ReflectiveOperationException ignored) {
            // not a view with a menu
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectMenus(((ViewGroup) v).getChildAt(i), menus);
        }
    }

    /** A finger's drag across the named view (or the screen) in the given direction. */
    private void swipe(String arg) {
        String[] w = arg.split("\\s+", 2);
        View v = w.length > 1 ? the(w[1]) : root();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float cx = at[0] + v.getWidth() / 2f, cy = at[1] + v.getHeight() / 2f;
        float dx = 0, dy = 0;
        switch (w[0]) {
            case "up": dy = -v.getHeight() * 0.35f; break;
            case "down": dy = v.getHeight() * 0.35f; break;
            case "left": dx = -v.getWidth() * 0.4f; break;
            case "right": dx = v.getWidth() * 0.4f; break;
            default: throw new IllegalArgumentException("swipe up, down, left or right");
        }
        View root = v.getRootView();
        touch(root, MotionEvent.ACTION_DOWN, cx - dx, cy - dy);
        for (int i = 1; i <= 10; i++) {
            frame(16);
            touch(root, MotionEvent.ACTION_MOVE, cx - dx + 2 * dx * i / 10, cy - dy + 2 * dy * i / 10);
        }
        frame(200);
        touch(root, MotionEvent.ACTION_MOVE, cx + dx, cy + dy);
        touch(root, MotionEvent.ACTION_UP, cx + dx, cy + dy);
    }

    /** The system's back key: closes a dialog, else goes to the activity. */
    private void back() {
        Dialog d = dialog();
        if (d != null) d.onBackPressed();
        else top().onBackPressed();
    }

    /** Answers the app's last permission request as the system's permission dialog would. */
    private void permission(boolean allow) {
        ShadowActivity.PermissionsRequest request = pending;
        if (request == null) throw new IllegalStateException("no permission request is open");
        pending = null;
        int[] results = new int[request.requestedPermissions.length];
        if (allow) shadowOf(app).grantPermissions(request.requestedPermissions);
        else shadowOf(app).denyPermissions(request.requestedPermissions);
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Lets app time run with real time while worker threads and the server answer: until nothing
     * reached the main thread for a second (at most 15 s), or for the given seconds.
     */
    private void waitQuiet(double seconds) {
        long start = System.currentTimeMillis(), quietSince = start;
        long limit = seconds > 0 ? (long) (seconds * 1000) : 15_000;
        while (System.currentTimeMillis() - start < limit && (seconds > 0 || System.currentTimeMillis() - quietSince < 1000)) {
            if (!looper.isIdle()) quietSince = System.currentTimeMillis();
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
}
