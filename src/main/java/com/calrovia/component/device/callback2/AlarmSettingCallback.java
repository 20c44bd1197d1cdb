package com.calrovia.component.device.callback2;

import com.calrovia.component.device.callback.ProgressCallback;
import com.calrovia.sdk.ble.callback.LSBSettingCallback;

/**
 * Relays a BLE setting result to the owning DeviceSettingService, which maps 2000 to onSuccess and
 * other codes to onFailure. The callback may be null.
 */
final class AlarmSettingCallback implements LSBSettingCallback {
    
    private final DeviceSettingService owner;
    private final ProgressCallback callback;
    
    private AlarmSettingCallback(DeviceSettingService owner, ProgressCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
    
    public static LSBSettingCallback create(DeviceSettingService owner, ProgressCallback callback) {
        return new AlarmSettingCallback(owner, callback);
    }
    
    @Override
    public void onResult(int code) {
        owner.notifyResult(code, callback);
    }
}
