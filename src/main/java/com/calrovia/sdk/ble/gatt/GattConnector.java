/*
 * Opens GATT connections with a transport suited to the API level and clears a gatt's cached
 * services; it keeps only the Context that connectGatt needs.
 */
package com.calrovia.sdk.ble.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Build;

import com.calrovia.sdk.ble.util.BleLogger;

import java.lang.reflect.Method;

/**
 * 建立GATT连接；需要刷新服务时清除系统缓存的服务列表
 */
final class GattConnector {

    private final Context context;

    GattConnector(Context context) {
        this.context = context;
    }

    /**
     * 连接设备，Android 6.0 及以上指定 BLE 传输
     */
    BluetoothGatt connect(BluetoothDevice device, boolean autoConnect, BluetoothGattCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23, TRANSPORT_LE forces a low-energy link for dual-mode devices; older
            // releases lack that overload, so the platform chooses the transport.
            return device.connectGatt(context, autoConnect, callback, BluetoothDevice.TRANSPORT_LE);
        }
        return device.connectGatt(context, autoConnect, callback);
    }

    /**
     * 清除gatt缓存的服务，下次发现服务时重新从设备读取
     */
    boolean release(BluetoothGatt gatt) {
        if (gatt == null) {
            return false;
        }
        try {
            // refresh is hidden from the public API, so it is looked up by reflection; any
            // exception there is logged and reported as false.
            Method refresh = gatt.getClass().getMethod("refresh");
            return (Boolean) refresh.invoke(gatt);
        } catch (Exception e) {
            BleLogger.debug(gatt.getDevice().getAddress(), "refresh gatt exception:" + e.toString());
            return false;
        }
    }
}
