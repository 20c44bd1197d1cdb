package com.calrovia.component.devicemanager.scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the device manager's work: IO work on a background pool, callbacks on the main thread.
 */
public class SchedulerUtils {

    /**
     * Cached pool: IO tasks start at once on new or idle threads, so they run in parallel with no
     * order among them.
     */
    private static final ExecutorService IO = Executors.newCachedThreadPool();
    /**
     * This thread only keeps time and hands each task to IO, so a slow task cannot hold back later
     * delayed ones.
     */
    private static final ScheduledExecutorService DELAYED = Executors.newSingleThreadScheduledExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnIo(Runnable runnable) {
        IO.execute(runnable);
    }

    public static void runOnIoDelayed(final Runnable runnable, long delayMs) {
        DELAYED.schedule(new Runnable() {
            @Override
            public void run() {
                IO.execute(runnable);
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Same as runOnIo.
     */
    public static void execute(Runnable runnable) {
        runOnIo(runnable);
    }

    /** Runs at once when called on the main thread, else posts to it. */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /** Runs on the main thread after delayMs. */
    public static void runDelayed(Runnable runnable, long delayMs) {
        // Always posts, even when called on the main thread, unlike runOnMainThread.
        MAIN.postDelayed(runnable, delayMs);
    }
}
