package com.calrovia.component.devicemanager.callback;

import com.calrovia.component.devicemanager.database.entity.Device;

/**
 * Result of a lookup of one device.
 */
public interface DeviceCallback {

    void onSuccess(Device device);

    /**
     * DeviceResultCallback extends this unchanged, so both report through these two methods.
     */
    void onFailure(int code, String message);
}
