package com.calrovia.component.devicemanager.callback;

import com.calrovia.component.devicemanager.database.entity.Device;

/**
 * A device found by its QR code or serial number.
 */
public interface DeviceResultCallback {

    void onSuccess(Device device);

    void onFailure(int code, String message);
}
