/*
 * Callback that hands a ScanDevice to the caller on each device event.
 */
package com.calrovia.component.device.callback;

import com.calrovia.component.device.model.ScanDevice;

public interface DeviceInfoCallback {
    void onDeviceEvent(ScanDevice device);
}
