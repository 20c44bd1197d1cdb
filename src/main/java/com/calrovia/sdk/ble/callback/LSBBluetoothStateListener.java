package com.calrovia.sdk.ble.callback;

/**
 * The callback to receive notification for change of Bluetooth controller status.
 */
public interface LSBBluetoothStateListener {
    /**
     * Receive whenever the status of bluetooth is changed.
     * @param isEnabled The current state of bluetooth.
     */
    void onStateChange(boolean isEnabled);
}
