package com.calrovia.component.devicemanager.callback;

import com.calrovia.component.devicemanager.bean.LSEDeviceInfo;

/**
 * Devices found by a scan. The binder reports each with its advertisement bytes; the screens
 * take the device with its signal strength.
 */
public interface SearchCallback {

    void onDeviceFound(LSEDeviceInfo deviceInfo, int rssi);

    /**
     * The scanRecord is dropped; the signal strength passed on is the one held in deviceInfo.
     */
    default void onSearchResult(LSEDeviceInfo deviceInfo, byte[] scanRecord) {
        onDeviceFound(deviceInfo, deviceInfo.getRssi());
    }
}
