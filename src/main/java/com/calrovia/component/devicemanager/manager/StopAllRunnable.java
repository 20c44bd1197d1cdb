/*
 * Holds no state, so one shared instance serves every caller; run calls
 * DeviceBinder.InfoHelper.stopAll.
 */
package com.calrovia.component.devicemanager.manager;

final class StopAllRunnable implements Runnable {

    private static final StopAllRunnable INSTANCE = new StopAllRunnable();

    private StopAllRunnable() {
    }

    /**
     * Returns the same object on every call.
     */
    public static Runnable create() {
        return INSTANCE;
    }

    public void run() {
        DeviceBinder.InfoHelper.stopAll();
    }
}
