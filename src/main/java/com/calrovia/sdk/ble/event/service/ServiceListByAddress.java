/*
 * Immutable event pairing a device address with a BluetoothGattService list kept by reference, so
 * later list changes stay visible.
 */
package com.calrovia.sdk.ble.event.service;

import android.bluetooth.BluetoothGattService;

import com.calrovia.sdk.ble.event2.Event;

import java.util.List;

public class ServiceListByAddress implements Event {

    public final String address;
    public final List<BluetoothGattService> services;

    public ServiceListByAddress(String address, List<BluetoothGattService> services) {
        this.address = address;
        this.services = services;
    }

}
