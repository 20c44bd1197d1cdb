/*
 * Validates a Bluetooth address with Android's check, which requires upper-case, colon-separated
 * hex.
 */
package com.calrovia.component.device.util;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtils {
    public static boolean isValidAddress(String address) {
        return BluetoothAdapter.checkBluetoothAddress(address);
    }
}
