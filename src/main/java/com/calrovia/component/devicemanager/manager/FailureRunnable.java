/*
 * Holds a disconnect failure (callback, code, message); run forwards them to
 * DeviceBinder.DisconnectHandler.notifyFailure in that order.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.callback.DeviceCallback;

final class FailureRunnable implements Runnable {

    private final DeviceCallback callback;
    private final int code;
    private final String message;

    private FailureRunnable(DeviceCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    /**
     * New instance per call; values are stored without checks.
     */
    public static Runnable create(DeviceCallback callback, int code, String message) {
        return new FailureRunnable(callback, code, message);
    }

    public void run() {
        DeviceBinder.DisconnectHandler.notifyFailure(this.callback, this.code, this.message);
    }
}
