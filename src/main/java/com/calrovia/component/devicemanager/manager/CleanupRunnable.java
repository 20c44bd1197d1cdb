/*
 * Defers DeviceBinder.cleanup, passing it the binder captured when this runnable was created.
 */
package com.calrovia.component.devicemanager.manager;

final class CleanupRunnable implements Runnable {

    private final DeviceBinder owner;

    private CleanupRunnable(DeviceBinder owner) {
        this.owner = owner;
    }

    public static Runnable create(DeviceBinder owner) {
        return new CleanupRunnable(owner);
    }

    public void run() {
        DeviceBinder.cleanup(this.owner);
    }
}
