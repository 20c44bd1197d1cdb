package com.calrovia.sdk.ble;

import com.calrovia.ble.protocol.healthdata.BatteryInfo;
import com.calrovia.sdk.ble.callback.LSBCollectorCallback;

/**
 * Reads the battery state of a connected device.
 */
public interface BleStorage {

    /**
     * The battery info arrives through the callback, since nothing is returned.
     */
    void readBattery(String address, LSBCollectorCallback<BatteryInfo> request);
}
