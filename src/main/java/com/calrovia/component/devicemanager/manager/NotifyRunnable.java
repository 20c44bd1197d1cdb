/*
 * Signals the end of an activation flow by calling onComplete on the held ActiveCallback; run has
 * no null check, so the callback must be non-null.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.callback.ActiveCallback;

final class NotifyRunnable implements Runnable {

    private final ActiveCallback callback;

    private NotifyRunnable(ActiveCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(ActiveCallback callback) {
        return new NotifyRunnable(callback);
    }

    public void run() {
        this.callback.onComplete();
    }
}
