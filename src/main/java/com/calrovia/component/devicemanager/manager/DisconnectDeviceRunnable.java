/*
 * Queues a disconnected notification; run passes the DeviceCallback and Device to
 * DeviceBinder.DisconnectHandler.notifyDisconnected.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.callback.DeviceCallback;
import com.calrovia.component.devicemanager.database.entity.Device;

final class DisconnectDeviceRunnable implements Runnable {

    private final DeviceCallback callback;
    private final Device device;

    private DisconnectDeviceRunnable(DeviceCallback callback, Device device) {
        this.callback = callback;
        this.device = device;
    }

    /**
     * New instance each call, holding both references unchanged; a null callback is not rejected
     * here.
     */
    public static Runnable create(DeviceCallback callback, Device device) {
        return new DisconnectDeviceRunnable(callback, device);
    }

    @Override
    public void run() {
        DeviceBinder.DisconnectHandler.notifyDisconnected(this.callback, this.device);
    }
}
