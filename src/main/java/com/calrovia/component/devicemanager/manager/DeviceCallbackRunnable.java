/*
 * Carries a connection state change for deferred delivery: the owning DeviceBinder, its
 * ConnectStateListener and the Device are held by reference and passed, owner first, to the static
 * DeviceBinder.notifyDeviceCallback when run.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.callback.ConnectStateListener;
import com.calrovia.component.devicemanager.database.entity.Device;

final class DeviceCallbackRunnable implements Runnable {

    private final DeviceBinder owner;
    private final ConnectStateListener callback;
    private final Device device;

    private DeviceCallbackRunnable(DeviceBinder owner, ConnectStateListener callback, Device device) {
        this.owner = owner;
        this.callback = callback;
        this.device = device;
    }

    /**
     * Builds a new instance for each call; no argument is checked.
     */
    public static Runnable create(DeviceBinder owner, ConnectStateListener callback, Device device) {
        return new DeviceCallbackRunnable(owner, callback, device);
    }

    @Override
    public void run() {
        DeviceBinder.notifyDeviceCallback(this.owner, this.callback, this.device);
    }
}
