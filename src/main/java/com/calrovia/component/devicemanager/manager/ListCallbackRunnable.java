/*
 * Defers a list delivery: callback, device and a raw List go to the static
 * DeviceBinder.notifyListCallback when run, whereas DeviceListRunnable targets
 * InfoHelper.notifyDeviceList.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.devicemanager.callback.DeviceUserCallback;
import com.calrovia.component.devicemanager.database.entity.Device;

import java.util.List;

final class ListCallbackRunnable implements Runnable {

    private final DeviceUserCallback callback;
    private final Device device;
    /**
     * Raw type, forwarded exactly as given.
     */
    private final List list;

    private ListCallbackRunnable(DeviceUserCallback callback, Device device, List list) {
        this.callback = callback;
        this.device = device;
        this.list = list;
    }

    public static Runnable create(DeviceUserCallback callback, Device device, List list) {
        return new ListCallbackRunnable(callback, device, list);
    }

    public void run() {
        DeviceBinder.notifyListCallback(this.callback, this.device, this.list);
    }
}
