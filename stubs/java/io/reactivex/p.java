// Stand-in for RxJava's obfuscated Observable name (io.reactivex.p): wraps and hands on to the served rxjava Observable.
package io.reactivex;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

public class p<T> extends Observable<T> implements s<T> {

    private final Observable<T> source;

    p(Observable<T> source) {
        this.source = source;
    }

    /** Observable of one item (just). */
    public static <T> p<T> a(T item) {
        return new p<>(Observable.just(item));
    }

    /** Observable that fails with the error. */
    public static <T> p<T> a(Throwable error) {
        return new p<>(Observable.<T>error(error));
    }

    /** Observable made per subscription by the supplier (defer). */
    public static <T> p<T> a(Callable<? extends s<? extends T>> supplier) {
        return new p<>(Observable.defer(supplier));
    }

    /** Subscribes on the scheduler. */
    public final p<T> b(Scheduler scheduler) {
        return new p<>(source.subscribeOn(scheduler));
    }

    /** Observes on the scheduler. */
    public final p<T> a(Scheduler scheduler) {
        return new p<>(source.observeOn(scheduler));
    }

    /** Maps each item. */
    public final <R> p<R> a(Function<? super T, ? extends R> mapper) {
        return new p<>(source.map(mapper));
    }

    /** Subscribes with an item consumer. */
    public final Disposable a(Consumer<? super T> onNext) {
        return source.subscribe(onNext);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }
}
