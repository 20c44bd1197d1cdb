package com.calrovia.component.devicemanager.callback;

import com.calrovia.component.devicemanager.database.entity.Device;

/**
 * The device that a scanned QR code names, or why it could not be looked up.
 */
public interface DeviceSearchCallback extends DeviceInfoCallback {

    void onDeviceFound(Device device);

    void onDeviceFailed(int errorCode, String msg);

    /**
     * Implementers write onDeviceFound and onDeviceFailed; these base names only forward to them,
     * so overriding these bypasses those.
     */
    @Override
    default void onSuccess(Device device) {
        onDeviceFound(device);
    }

    @Override
    default void onFailed(int errorCode, String msg) {
        onDeviceFailed(errorCode, msg);
    }
}
