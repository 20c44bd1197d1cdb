/*
 * Holds a bind failure (callback, code, message) for later execution; run forwards the three
 * values to DeviceBinder.BindResultHandler.notifyBindFailure in that order.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.callback.DeviceUserCallback;

final class BindFailureRunnable implements Runnable {

    private final DeviceUserCallback callback;
    private final int code;
    private final String message;

    private BindFailureRunnable(DeviceUserCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    /**
     * A fresh object per call, with no validation of the callback, code or message.
     */
    public static Runnable create(DeviceUserCallback callback, int code, String message) {
        return new BindFailureRunnable(callback, code, message);
    }

    public void run() {
        DeviceBinder.BindResultHandler.notifyBindFailure(this.callback, this.code, this.message);
    }
}
