/*
 * Adapts the SDK's scan callback to the component's DeviceInfoCallback. Each scan result is
 * converted by DeviceConverter and delivered through onDeviceEvent, once per result.
 */
package com.calrovia.component.device.connection;

import com.calrovia.component.device.callback.DeviceInfoCallback;
import com.calrovia.component.device.converter.DeviceConverter;
import com.calrovia.sdk.ble.callback.LSBScanCallback;
import com.calrovia.sdk.ble.model.LSBScanDevice;

final class ScanCallbackAdapter implements LSBScanCallback {
    
    private final DeviceInfoCallback callback;
    
    private ScanCallbackAdapter(final DeviceInfoCallback device) {
        this.callback = device;
    }
    
    public static LSBScanCallback wrap(final DeviceInfoCallback device) {
        return new ScanCallbackAdapter(device);
    }
    
    @Override
    public void onResult(final LSBScanDevice result) {
        this.callback.onDeviceEvent(DeviceConverter.toScanDevice(result));
    }
}
