/*
 * Delivers a device and a list to a DeviceUserCallback later: run passes callback, device and list
 * to DeviceBinder.InfoHelper.notifyDeviceList.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.callback.DeviceUserCallback;
import com.calrovia.component.devicemanager.database.entity.Device;

import java.util.List;

final class DeviceListRunnable implements Runnable {

    private final DeviceUserCallback callback;
    private final Device device;
    /**
     * Raw List, so no element type is checked here; it is passed on exactly as received.
     */
    private final List list;

    private DeviceListRunnable(DeviceUserCallback callback, Device device, List list) {
        this.callback = callback;
        this.device = device;
        this.list = list;
    }

    public static Runnable create(DeviceUserCallback callback, Device device, List list) {
        return new DeviceListRunnable(callback, device, list);
    }

    public void run() {
        DeviceBinder.InfoHelper.notifyDeviceList(this.callback, this.device, this.list);
    }
}
