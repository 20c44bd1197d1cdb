/*
 * Listens for scan events on behalf of one stored Device: each ScanDevice passed to onDeviceEvent
 * is forwarded, together with the owning binder and that device, to
 * DeviceBinder.notifyModelCallback.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.device.callback.DeviceInfoCallback;
import com.calrovia.component.device.model.ScanDevice;
import com.calrovia.component.devicemanager.database.entity.Device;

final class ModelCallbackListener implements DeviceInfoCallback {

    private final DeviceBinder owner;
    private final Device device;

    private ModelCallbackListener(DeviceBinder owner, Device device) {
        this.owner = owner;
        this.device = device;
    }

    /**
     * Returns a new listener for each call.
     */
    public static DeviceInfoCallback create(DeviceBinder owner, Device device) {
        return new ModelCallbackListener(owner, device);
    }

    public void onDeviceEvent(ScanDevice scanDevice) {
        DeviceBinder.notifyModelCallback(this.owner, this.device, scanDevice);
    }
}
