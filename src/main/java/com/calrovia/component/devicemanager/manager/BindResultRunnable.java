/*
 * Wraps a bind result for deferred delivery; run calls the static
 * DeviceBinder.BindResultHandler.notifyBindResult with the owning handler, the response data and
 * the user callback. The owner is passed explicitly because the target method is static.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.callback.DeviceUserCallback;
import com.calrovia.component.devicemanager.net.bean.BindRespondData;

final class BindResultRunnable implements Runnable {

    private final DeviceBinder.BindResultHandler owner;
    private final BindRespondData data;
    private final DeviceUserCallback callback;

    private BindResultRunnable(DeviceBinder.BindResultHandler owner, BindRespondData data, DeviceUserCallback callback) {
        this.owner = owner;
        this.data = data;
        this.callback = callback;
    }

    /**
     * New instance per call; all three references are stored unchanged.
     */
    public static Runnable create(DeviceBinder.BindResultHandler owner, BindRespondData data, DeviceUserCallback callback) {
        return new BindResultRunnable(owner, data, callback);
    }

    public void run() {
        DeviceBinder.BindResultHandler.notifyBindResult(this.owner, this.data, this.callback);
    }
}
