package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Test helper: the backend replacement, started before the app reads its hosts, and waiting for network work. */
public final class Net {
    public static final Backend BACKEND = Backend.start();

    /** The app's network tasks handed to the executor and not finished yet. */
    private static final AtomicInteger RUNNING = new AtomicInteger();

    /** The executor the app's AsyncTasks run on (one after another, as AsyncTask.execute runs them), counted. */
    private static final Executor COUNTING = task -> {
        RUNNING.incrementAndGet();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                task.run();
            } finally {
                RUNNING.decrementAndGet();
            }
        });
    };

    private Net() {
    }

    /** Counts the app's network tasks from now on, for settle(); call it in the test's set-up (Robolectric resets it after each test). */
    public static void countNetworkTasks() {
        ShadowPausedAsyncTask.overrideExecutor(COUNTING);
    }

    /** Waits until every network task has finished and the main looper has run all that they posted. */
    public static void settle() {
        if (ReflectionHelpers.getStaticField(ShadowPausedAsyncTask.class, "executorOverride") != COUNTING) {
            throw new AssertionError("settle() waits only for counted tasks: call Net.countNetworkTasks() in the set-up");
        }
        shadowOf(Looper.getMainLooper()).idle();
        until(() -> RUNNING.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds (network work runs on real background threads). */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
