// Stand-in for RxJava's obfuscated Schedulers name (io.reactivex.e.a): hands on to the served rxjava Schedulers.
package io.reactivex.e;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a {

    private a() {
    }

    /** The I/O scheduler. */
    public static Scheduler a() {
        return Schedulers.io();
    }
}
