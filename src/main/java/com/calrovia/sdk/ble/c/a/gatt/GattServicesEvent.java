/*
 * Event carrying a device address and its GATT service list; FirmwareUpgrade.onWorkerSwitch uses
 * it to build the upgrade package.
 */
package com.calrovia.sdk.ble.c.a.gatt;

import android.bluetooth.BluetoothGattService;

import com.calrovia.sdk.ble.event2.Event;

import java.util.List;

public class GattServicesEvent implements Event {

    public final String address;
    public final List<BluetoothGattService> services;

    public GattServicesEvent(String address, List<BluetoothGattService> services) {
        this.address = address;
        this.services = services;
    }
}
