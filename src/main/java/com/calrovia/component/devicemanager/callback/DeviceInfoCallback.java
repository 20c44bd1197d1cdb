package com.calrovia.component.devicemanager.callback;

import com.calrovia.component.devicemanager.database.entity.Device;

/**
 * A device looked up from the server or the local store.
 */
public interface DeviceInfoCallback {

    /**
     * DeviceSearchCallback routes this to onDeviceFound, and onFailed to onDeviceFailed.
     */
    void onSuccess(Device device);

    void onFailed(int errorCode, String msg);
}
