/*
 * Queues an activation failure: it holds a callback, an int code and a message, and run passes
 * them to DeviceBinder.ActiveHandler.notifyActiveFailure.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.callback.ActiveCallback;

final class ActiveFailureRunnable implements Runnable {

    private final ActiveCallback callback;
    private final int code;
    private final String message;

    private ActiveFailureRunnable(ActiveCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    /**
     * Builds a new holder per call; nothing is checked, so a null callback is passed on as is.
     */
    public static Runnable create(ActiveCallback callback, int code, String message) {
        return new ActiveFailureRunnable(callback, code, message);
    }

    public void run() {
        DeviceBinder.ActiveHandler.notifyActiveFailure(this.callback, this.code, this.message);
    }
}
