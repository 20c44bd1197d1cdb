package com.calrovia.component.devicemanager.callback;

import com.calrovia.ble.bean.constant.DeviceConnectState;

/**
 * Told when a device connects or disconnects (by its mac address).
 */
public interface DeviceStatusListener {

    /**
     * The mac is passed so that one listener can serve many devices.
     */
    void onDeviceConnectStateChange(String mac, DeviceConnectState state);
}
