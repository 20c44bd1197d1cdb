package com.calrovia.foundation.sqliteaccess.rx;

import com.calrovia.foundation.sqliteaccess.annotation.apihint.Internal;

import io.reactivex.p;
import io.reactivex.s;

import java.util.concurrent.Callable;

@Internal
class RxUtils {

    @Internal
    static <T> p<T> fromCallable(final Callable<T> callable) {
        // Deferred so the callable runs once per subscription, not when the observable is built.
        return p.a(new Callable<s<? extends T>>() {
            @Override
            public p<T> call() {
                T result;
                try {
                    result = callable.call();
                } catch (Exception error) {
                    return p.a(error);
                }

                return p.a(result);
            }
        });
    }
}
