/*
 * Converts a Callable into a deferred Observable, so the callable runs once per subscription
 * rather than when the Observable is created.
 */
package com.calrovia.foundation.sqliteaccess.rx;

import com.calrovia.foundation.sqliteaccess.annotation.apihint.Internal;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.Callable;

@Internal
class RxUtils {

    @Internal
    static <T> Observable<T> fromCallable(final Callable<T> callable) {
        return Observable.defer(new Callable<ObservableSource<? extends T>>() {
            @Override
            public Observable<T> call() {
                T result;
                try {
                    result = callable.call();
                } catch (Exception error) {
                    // An Exception from the callable reaches subscribers as an error signal.
                    return Observable.error(error);
                }

                // A null result makes just throw, and defer turns that into an error signal.
                return Observable.just(result);
            }
        });
    }
}
