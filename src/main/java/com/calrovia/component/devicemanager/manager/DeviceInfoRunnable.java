/*
 * Defers a device info query: the LSDeviceInfo, the numeric id and the user callback are handed
 * unchanged to DeviceBinder.InfoHelper.queryDeviceInfo when run.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.device.model.LSDeviceInfo;
import com.calrovia.component.devicemanager.callback.DeviceUserCallback;

final class DeviceInfoRunnable implements Runnable {

    private final LSDeviceInfo info;
    private final long id;
    private final DeviceUserCallback callback;

    private DeviceInfoRunnable(LSDeviceInfo info, long id, DeviceUserCallback callback) {
        this.info = info;
        this.id = id;
        this.callback = callback;
    }

    /**
     * Each call makes a new holder; the long id is copied by value, the other two are kept as
     * references.
     */
    public static Runnable create(LSDeviceInfo info, long id, DeviceUserCallback callback) {
        return new DeviceInfoRunnable(info, id, callback);
    }

    public void run() {
        DeviceBinder.InfoHelper.queryDeviceInfo(this.info, this.id, this.callback);
    }
}
