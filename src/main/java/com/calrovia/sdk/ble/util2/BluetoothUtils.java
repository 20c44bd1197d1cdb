/*
 * Reports whether Bluetooth is usable. isBluetoothEnabled checks the default adapter's state, and
 * hasBleFeature checks whether the system declares Bluetooth Low Energy support.
 */
package com.calrovia.sdk.ble.util2;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

import com.calrovia.sdk.ble.util.BleLogger;

/**
 * bluetooth utility
 */
public class BluetoothUtils {

    /**
     * Whether the bluetooth feature is turned on
     *
     * @return
     */
    public static boolean isBluetoothEnabled() {

        boolean isOpen = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the device has no Bluetooth, and this is reported as not
        // enabled.
        if (bluetoothAdapter == null) {
            BleLogger.error("bluetoothAdapter is null....");

        } else {
            // Both the enabled flag and STATE_ON are required, so an adapter that is still turning
            // on or off counts as off.
            if (!bluetoothAdapter.isEnabled() || bluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {
                BleLogger.error("Bluetooth funcation is closed..." + bluetoothAdapter.getState());

            } else {
                BleLogger.error("Bluetooth funcation is open...");
                isOpen = true;
            }
        }
        return isOpen;
    }

    /**
     * hasSystemFeature
     *
     * @param context
     * @return
     */
    public static boolean hasBleFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
