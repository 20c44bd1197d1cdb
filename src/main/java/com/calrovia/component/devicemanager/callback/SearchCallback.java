package com.calrovia.component.devicemanager.callback;

import com.calrovia.component.devicemanager.bean.LSEDeviceInfo;

/**
 * Devices found by a scan, with their advertisement bytes.
 */
public interface SearchCallback {

    void onSearchResult(LSEDeviceInfo deviceInfo, byte[] scanRecord);
}
