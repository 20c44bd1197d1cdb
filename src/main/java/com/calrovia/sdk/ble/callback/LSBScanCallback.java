package com.calrovia.sdk.ble.callback;

import com.calrovia.sdk.ble.model.LSBScanDevice;

/**
 * The callback to receive devices found by scanning.
 */
public interface LSBScanCallback {

    /**
     * Receive a new device from Bluetooth LE scanning.
     * @param result Bluetooth LE device from scanning.
     */
    void onResult(LSBScanDevice result);
}
