package com.calrovia.component.devicemanager.callback;

import com.calrovia.component.devicemanager.bean.LSEDeviceInfo;

/**
 * Devices found while scanning for a device to bind.
 */
public interface DeviceSearchCallback {

    void onDeviceFound(LSEDeviceInfo deviceInfo, int rssi);
}
