/*
 * Immutable event carrying a device address, its BluetoothGattService list and a separate count.
 */
package com.calrovia.sdk.ble.event.service;

import android.bluetooth.BluetoothGattService;

import com.calrovia.sdk.ble.event2.Event;

import java.util.List;

public class ServiceList implements Event {

    public final int count;
    public final String address;
    public final List<BluetoothGattService> services;

    /**
     * count is taken as given and is not checked against services.size().
     */
    public ServiceList(String address, List<BluetoothGattService> services, int count) {
        this.address = address;
        this.services = services;
        this.count = count;
    }

}
