// Stand-in for RxJava's obfuscated ObservableSource name (io.reactivex.s): the served rxjava's ObservableSource.
package io.reactivex;

public interface s<T> extends ObservableSource<T> {
}
