/*
 * Reads a device's battery level over BLE. It maps the given device id to a MAC address through
 * DeviceRegistry, then asks the BLE storage to read that address. The reply goes back to the
 * caller's listener through CollectorCallbackAdapter. The holder class builds the single instance
 * on the first getInstance call.
 */
package com.calrovia.component.device.battery;

import android.text.TextUtils;

import com.calrovia.component.device.BatteryInfoQuery;
import com.calrovia.component.device.callback.ValueCallback2;
import com.calrovia.component.device.connection.DeviceRegistry;
import com.calrovia.component.device.model.LSDevice;
import com.calrovia.component.device.model.data.LSBatteryInfo;
import com.calrovia.sdk.ble.BleApi;
import com.calrovia.sdk.ble.BleStorage;
import com.calrovia.sdk.ble.model.constant.LSBStatusCode;

/**
 * 查询设备电量信息
 */
public class BatteryInfoFetcher implements BatteryInfoQuery {

    private BatteryInfoFetcher() {

    }

    public static BatteryInfoQuery getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static final BatteryInfoFetcher INSTANCE = new BatteryInfoFetcher();
    }

    @Override
    public void queryBatteryInfo(String deviceId, ValueCallback2<LSBatteryInfo> listener) {
        String macAddress = resolveMacAddress(deviceId);
        // A null address from an unregistered id and an empty address both end here, and no BLE
        // read is started.
        if (TextUtils.isEmpty(macAddress)) {
            // The listener gets the device-not-exist status code, so each query reaches onCode or
            // the adapter exactly once from this method.
            notifyDeviceNotFound(listener);
        } else {
            getBleController().readBattery(macAddress, CollectorCallbackAdapter.wrap(listener));
        }
    }

    private String resolveMacAddress(String deviceId) {
        LSDevice device = DeviceRegistry.getDevice(deviceId);
        return device != null ? device.getMacAddress() : null;
    }

    private void notifyDeviceNotFound(ValueCallback2<LSBatteryInfo> listener) {
        listener.onCode(LSBStatusCode.DEVICE_NOT_EXIST);
    }

    private BleStorage getBleController() {
        return BleApi.getInstance().getStorage();
    }

}
