package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Lets the main looper run until a condition holds, while worker threads and servers answer. */
public final class Waits {
    private Waits() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!settled(condition)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 10 s");
        }
        settled(() -> true);
    }

    /**
     * Runs the main looper until the app's worker (com.helper.task.AsyncThread) waits for work, so
     * the condition never reads a list while the worker fills it; then checks the condition.
     */
    private static boolean settled(BooleanSupplier condition) {
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("AsyncThread")
                && (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED)));
        return condition.getAsBoolean();
    }
}
