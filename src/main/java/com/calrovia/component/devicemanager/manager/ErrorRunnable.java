/*
 * Holds a connection error (callback, code, message) and on run forwards the three values to
 * DeviceBinder.ConnectHandler.notifyError.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.callback.DeviceCallback;

final class ErrorRunnable implements Runnable {

    private final DeviceCallback callback;
    private final int code;
    private final String message;

    private ErrorRunnable(DeviceCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    /**
     * New instance per call; values are stored without checks.
     */
    public static Runnable create(DeviceCallback callback, int code, String message) {
        return new ErrorRunnable(callback, code, message);
    }

    public void run() {
        DeviceBinder.ConnectHandler.notifyError(this.callback, this.code, this.message);
    }
}
