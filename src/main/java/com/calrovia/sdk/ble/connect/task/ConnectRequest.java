/*
 * Wraps a scanned device with its raw advertisement bytes and a connection mode. The bytes are
 * parsed into a ScanMessage only when first requested.
 */
package com.calrovia.sdk.ble.connect.task;

import android.bluetooth.BluetoothDevice;

import com.calrovia.sdk.ble.gatt2.AdvertisementParser;

/**
 * 蓝牙设备及其广播数据的包装类
 */
public class ConnectRequest {

    /**
     * 蓝牙设备
     */
    private BluetoothDevice device;

    /**
     * 扫描到的广播包的数据
     */
    private byte[] data;

    /**
     * 连接模式
     */
    private int mode;

    /**
     * 采用懒加载方式生成这个对象
     */
    private volatile ScanMessage scanMessage;


    public ConnectRequest(BluetoothDevice device, byte[] data, int mode) {
        this.device = device;
        this.data = data;
        this.mode = mode;
    }


    /**
     * 延迟加载
     */
    public ScanMessage getScanMessage() {
        // Double-checked locking: the volatile field lets later callers skip the lock, and the
        // second check inside it stops two threads from parsing the same data twice.
        if (scanMessage == null) {
            synchronized (this) {
                if (scanMessage == null) {
                    scanMessage = AdvertisementParser.parseDevice(getAddress(), data);
                }
            }
        }
        return scanMessage;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public byte[] getData() {
        return data;
    }

    public int getMode() {
        return mode;
    }

    public String getAddress() {
        return device.getAddress();
    }
}
