package com.calrovia.component.devicemanager.callback;

import com.calrovia.ble.bean.constant.DeviceConnectState;

/**
 * Connection state changes of a device.
 */
public interface ConnectStateListener {

    /**
     * It carries no mac, unlike DeviceStatusListener, so one listener cannot tell devices apart.
     */
    void onConnectStateChanged(DeviceConnectState state);
}
