package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.helper.task.AsyncThread;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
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

    /** Waits until the app's worker has run what it was given so far, without running the main looper. */
    public static void workerDone() {
        CountDownLatch done = new CountDownLatch(1);
        new AsyncThread<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                done.countDown();
                return null;
            }
        }.execute();
        try {
            if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("worker busy for 10 s");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
