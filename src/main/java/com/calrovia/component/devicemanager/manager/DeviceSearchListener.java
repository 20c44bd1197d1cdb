/*
 * Adapts scan events to a search request: for each ScanDevice the library reports, onDeviceEvent
 * calls DeviceBinder.notifySearchResult with the owning binder, the caller's SearchCallback and
 * the requested device types.
 */
package com.calrovia.component.devicemanager.manager;

import com.calrovia.component.device.callback.DeviceInfoCallback;
import com.calrovia.component.device.model.ScanDevice;
import com.calrovia.component.devicemanager.callback.SearchCallback;
import com.calrovia.component.devicemanager.constant.LSESearchDeviceType;

final class DeviceSearchListener implements DeviceInfoCallback {

    private final DeviceBinder owner;
    private final SearchCallback callback;
    private final LSESearchDeviceType[] types;

    private DeviceSearchListener(DeviceBinder owner, SearchCallback callback, LSESearchDeviceType[] types) {
        this.owner = owner;
        this.callback = callback;
        // The types array is stored as given rather than copied, so later changes made by the
        // caller to its elements are seen on each event.
        this.types = types;
    }

    public static DeviceInfoCallback create(DeviceBinder owner, SearchCallback callback, LSESearchDeviceType[] types) {
        return new DeviceSearchListener(owner, callback, types);
    }

    public void onDeviceEvent(ScanDevice scanDevice) {
        DeviceBinder.notifySearchResult(this.owner, this.callback, this.types, scanDevice);
    }
}
