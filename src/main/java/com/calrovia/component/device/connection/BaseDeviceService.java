/*
 * Implements the connection side of the device manager by delegating to the BleApi singleton, with
 * per-device bookkeeping kept in DeviceRegistry. Construction needs the static initialized flag to
 * be set first. The constructor registers DeviceDataRouter as the SDK's connection and
 * Bluetooth-state listener, so SDK events flow into the router and on to the listener set through
 * setConnectionListener. Scanning, pairing and state queries go straight to the SDK, while
 * settings and battery queries are handed to separate providers.
 */
package com.calrovia.component.device.connection;

import android.support.annotation.NonNull;

import com.calrovia.component.device.BatteryInfoQuery;
import com.calrovia.component.device.DeviceManager;
import com.calrovia.component.device.DeviceSettingsApi;
import com.calrovia.component.device.callback.DataListener;
import com.calrovia.component.device.callback.DeviceInfoCallback;
import com.calrovia.component.device.callback.PairCallback;
import com.calrovia.component.device.constant.LSConnectionState;
import com.calrovia.component.device.battery.BatteryInfoFetcher;
import com.calrovia.component.device.callback2.SettingsApiProvider;
import com.calrovia.component.device.dispatch.DeviceDataRouter;
import com.calrovia.component.device.pairing.DevicePairer;
import com.calrovia.component.device.model.LSDevice;
import com.calrovia.sdk.ble.BleApi;
import com.calrovia.sdk.ble.model.LSBDeviceInfo;
import com.calrovia.sdk.ble.model.constant.LSBConnectionState;

import java.util.List;

abstract class BaseDeviceService extends DeviceManager {
    
    /**
     * Written by DeviceManagerImpl.init. It is volatile so that a constructor running on another
     * thread sees the write.
     */
    static volatile boolean initialized = false;
    
    /**
     * Changes only through startScan and stopScan on this object, not through SDK scan events.
     */
    private volatile boolean scanning = false;
    
    BaseDeviceService() {
        // The check comes before the listener calls, so a failed construction registers nothing
        // with the SDK.
        if (!initialized) throw new RuntimeException("sdk is not initialize");
        BleApi.getInstance().setConnectionCallback(DeviceDataRouter.getInstance());
        BleApi.getInstance().setBluetoothStateListener(DeviceDataRouter.getInstance());
    }
    
    @Override public boolean isBluetoothEnabled() {
        return BleApi.getInstance().isBluetoothEnabled();
    }
    
    @Override public boolean isScanning() {
        return scanning;
    }
    
    @Override
    public final void disconnect(final String deviceId) {
        // An unknown id is ignored. For a known device, markConnected sets its flag to true, which
        // keeps the id out of getUnconnectedDeviceIds.
        final LSDevice find = DeviceRegistry.getDevice(deviceId);
        if (find != null) {
            BleApi.getInstance().removeDevice(new LSBDeviceInfo(find.getMacAddress()));
            DeviceRegistry.markConnected(find);
        }
    }
    
    @Override
    public void setConnectionListener(final DataListener connectionCallback) {
        DeviceDataRouter.getInstance().setListener(connectionCallback);
    }
    
    @Override
    public List<String> getUnconnectedDeviceIds() {
        return DeviceRegistry.getUnconnectedIds();
    }
    
    @Override
    public DeviceSettingsApi getDataManager() {
        return SettingsApiProvider.get();
    }
    
    @Override
    public BatteryInfoQuery getMeasureManager() {
        return BatteryInfoFetcher.getInstance();
    }
    
    @Override
    public final void startScan(@NonNull final DeviceInfoCallback formatScanCallback) {
        BleApi.getInstance().startScan(ScanCallbackAdapter.wrap(formatScanCallback));
        // Set only after the SDK call returns, so if startScan throws, the flag keeps its previous
        // value.
        scanning = true;
    }
    
    @Override
    public final void stopScan() {
        BleApi.getInstance().stopScan();
        scanning = false;
    }
    
    @Override
    public final void connect(final String peripheralAddress, final PairCallback pairCallback) {
        // Each call creates a new DevicePairer, so this service keeps no pairing state between
        // calls.
        new DevicePairer().pair(peripheralAddress, pairCallback);
    }
    
    @Override
    public void unbind(final String mac) {
        new DevicePairer().cancelPair(mac);
    }
    
    @Override
    public final LSConnectionState getConnectionState(final String deviceId) {
        final LSDevice device = DeviceRegistry.getDevice(deviceId);
        // Unregistered ids report DISCONNECT without asking the SDK. Any SDK state other than
        // CONNECTING or CONNECTED also maps to DISCONNECT.
        if (device == null) return LSConnectionState.DISCONNECT;
        final LSBConnectionState state = BleApi.getInstance().getConnectionState(device.getMacAddress());
        switch (state) {
            case CONNECTING:
                return LSConnectionState.CONNECTING;
            case CONNECTED:
                return LSConnectionState.CONNECTED;
            default:
                return LSConnectionState.DISCONNECT;
        }
    }
}
