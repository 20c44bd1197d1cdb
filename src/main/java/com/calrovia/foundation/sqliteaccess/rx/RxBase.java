package com.calrovia.foundation.sqliteaccess.rx;

import com.calrovia.foundation.sqliteaccess.annotation.apihint.Experimental;
import com.calrovia.foundation.sqliteaccess.annotation.apihint.Internal;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

/**
 * Base for the Rx-style DAO wrappers; the only per-instance setting is the scheduler that every
 * wrapped call is subscribed on.
 */
@Internal
class RxBase {

    protected final Scheduler scheduler;

    /**
     * With no scheduler, wrapped observables run on whatever thread subscribes.
     */
    RxBase() {
        this.scheduler = null;
    }

    /**
     * @param scheduler
     *         the scheduler applied to every wrapped call, may be null.
     */
    @Experimental
    RxBase(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Experimental
    public Scheduler getScheduler() {
        return scheduler;
    }

    /**
     * Wrap callback as {@link Observable} and apply the scheduler when one is set.
     *
     * @param callable
     *         callback to wrap
     * @param <R>
     *         result type
     *
     * @return a wrapped observable
     */
    protected <R> Observable<R> wrap(Callable<R> callable) {
        return wrap(RxUtils.fromCallable(callable));
    }

    /**
     * Apply the scheduler to the given {@link Observable} when one is set.
     *
     * @param observable
     *         observable to wrap
     * @param <R>
     *         result type
     *
     * @return a wrapped observable
     */
    protected <R> Observable<R> wrap(Observable<R> observable) {
        // A null scheduler returns the observable unchanged, so work runs on the subscribing
        // thread.
        return scheduler != null ? observable.subscribeOn(scheduler) : observable;
    }
}
