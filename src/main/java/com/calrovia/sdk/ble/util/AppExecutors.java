/*
 * Gives shared thread helpers: a fixed pool for background work, which the event bus also uses,
 * and a handler bound to the main looper for work that has to run on the main thread.
 */
package com.calrovia.sdk.ble.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutors {

    /**
     * Pool size is the core count plus one, so 4 cores give 5 threads.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void execute(@NonNull Runnable runnable) {
        executor.execute(runnable);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void runOnMainThread(@NonNull Runnable runnable) {
        // Runs the task at once and on the caller's own thread when that is already the main
        // thread. Otherwise it is queued on the main looper.
        if(isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runOnMainThreadDelayed(@NonNull Runnable runnable, long delay) {
        // Both branches post to the same main handler, so the delay is always applied.
        if(isMainThread()) {
            getMainHandler().postDelayed(runnable, delay);
        } else {
            mainHandler.postDelayed(runnable, delay);
        }
    }

}
