package io.reactivex.android.a;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

/**
 * Holds the optional scheduler hooks; with no hook set, schedulers pass through unchanged.
 */
public final class a {

    /**
     * Hook applied to the scheduler callable when a scheduler is initialized.
     */
    private static volatile Function<Callable<Scheduler>, Scheduler> onInitMainThreadHandler;

    /**
     * Hook applied to a fetched scheduler.
     */
    private static volatile Function<Scheduler, Scheduler> onMainThreadHandler;

    /**
     * Initializes a scheduler from the callable, through the hook if one is set.
     *
     * @param handler Handler
     * @return scheduler scheduler
     */
    public static Scheduler initMainThreadScheduler(Callable<Scheduler> handler) {
        // The null check runs before any hook, so a hook never receives a null callable.
        if (handler == null) {
            throw new NullPointerException("scheduler == null");
        } else {
            Function<Callable<Scheduler>, Scheduler> hook = onInitMainThreadHandler;
            // The hook is read once into a local so a hook swapped by another thread cannot change
            // between the null check and the call.
            return hook == null ? callRequireNonNull(handler) : applyRequireNonNull(hook, handler);
        }
    }

    /**
     * Returns the scheduler, passed through the hook if one is set.
     *
     * @param scheduler scheduler
     * @return scheduler scheduler
     */
    public static Scheduler onMainThreadScheduler(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        } else {
            Function<Scheduler, Scheduler> hook = onMainThreadHandler;
            // With no hook, the same instance is returned.
            return hook == null ? scheduler : apply(hook, scheduler);
        }
    }

    static Scheduler callRequireNonNull(Callable<Scheduler> s) {
        try {
            Scheduler scheduler = s.call();

            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            } else {
                return scheduler;
            }
        } catch (Throwable ex) {
            // Exceptions.propagate wraps checked exceptions thrown by call() in a
            // RuntimeException, so callers need no throws clause.
            throw Exceptions.propagate(ex);
        }
    }

    static Scheduler applyRequireNonNull(Function<Callable<Scheduler>, Scheduler> c, Callable<Scheduler> s) {
        Scheduler scheduler = apply(c, s);

        // A hook that returns null fails here with the same message as a null from the callable.
        if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        } else {
            return scheduler;
        }
    }

    static <T, R> R apply(Function<T, R> f, T v) {
        try {
            // Any Throwable from the hook, checked or not, goes back to the caller unchecked.
            return f.apply(v);
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }
}
