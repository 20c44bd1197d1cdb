/*
 * Immutable event pairing an upgrade target address with its BluetoothGattService list, kept by
 * reference rather than copied.
 */
package com.calrovia.sdk.ble.event.upgrade;

import android.bluetooth.BluetoothGattService;

import com.calrovia.sdk.ble.event2.Event;

import java.util.List;

public class UpgradeServiceList implements Event {

    public final String address;
    public final List<BluetoothGattService> services;

    public UpgradeServiceList(String address, List<BluetoothGattService> services) {
        this.address = address;
        this.services = services;
    }

}
