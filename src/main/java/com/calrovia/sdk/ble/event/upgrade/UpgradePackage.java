/*
 * Immutable event bundling what an upgrade needs: target address, version string, package File and
 * the device's BluetoothGattService list.
 */
package com.calrovia.sdk.ble.event.upgrade;

import android.bluetooth.BluetoothGattService;

import com.calrovia.sdk.ble.event2.Event;

import java.io.File;
import java.util.List;

public class UpgradePackage implements Event {

    public final String address;
    public final File file;
    public final String version;
    public final List<BluetoothGattService> services;

    /**
     * Argument order is address, version, file, services; the file and list are kept by reference.
     */
    public UpgradePackage(String address, String version, File file, List<BluetoothGattService> services) {
        this.address = address;
        this.version = version;
        this.file = file;
        this.services = services;
    }

}
