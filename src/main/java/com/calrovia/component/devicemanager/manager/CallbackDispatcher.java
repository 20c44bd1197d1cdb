package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.callback.ResultCallback;

/**
 * Hands a result to its callback on the thread the dispatch is posted to.
 */
final class CallbackDispatcher {

    private CallbackDispatcher() {
    }

    /**
     * Runs the callback directly on the caller's thread and does not switch threads. The target
     * must not be null.
     */
    static void dispatchResult(ResultCallback target, int type, String value) {
        target.onResult(type, value);
    }
}
