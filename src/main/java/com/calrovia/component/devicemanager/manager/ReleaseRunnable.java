package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.callback.ReleaseListener;

/**
 * Deferred task that calls onRelease; the listener must not be null when it runs.
 */
final class ReleaseRunnable implements Runnable {

    private final ReleaseListener listener;

    private ReleaseRunnable(ReleaseListener listener) {

        this.listener = listener;
    }

    public static Runnable create(ReleaseListener listener) {

        return new ReleaseRunnable(listener);
    }

    @Override
    public void run() {

        listener.onRelease();
    }
}
