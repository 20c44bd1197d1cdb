/*
 * Queues a connected notification: it holds a DeviceCallback and the Device, and run forwards both
 * to DeviceBinder.ConnectHandler.notifyConnected.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.callback.DeviceCallback;
import com.calrovia.component.devicemanager.database.entity.Device;

final class ConnectDeviceRunnable implements Runnable {

    private final DeviceCallback callback;
    private final Device device;

    private ConnectDeviceRunnable(DeviceCallback callback, Device device) {
        this.callback = callback;
        this.device = device;
    }

    /**
     * A new object per call; callback and device are kept by reference.
     */
    public static Runnable create(DeviceCallback callback, Device device) {
        return new ConnectDeviceRunnable(callback, device);
    }

    public void run() {
        DeviceBinder.ConnectHandler.notifyConnected(this.callback, this.device);
    }
}
