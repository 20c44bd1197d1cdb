/*
 * Defers a start notification for one StartHandler, which run passes to the static
 * DeviceBinder.StartHandler.notifyStart.
 */
package com.calrovia.component.devicemanager.manager;

final class StartRunnable implements Runnable {

    private final DeviceBinder.StartHandler owner;

    private StartRunnable(DeviceBinder.StartHandler owner) {
        this.owner = owner;
    }

    public static Runnable create(DeviceBinder.StartHandler owner) {
        return new StartRunnable(owner);
    }

    public void run() {
        DeviceBinder.StartHandler.notifyStart(this.owner);
    }
}
