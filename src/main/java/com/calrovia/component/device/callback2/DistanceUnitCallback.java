package com.calrovia.component.device.callback2;

import com.calrovia.component.device.callback.ProgressCallback;
import com.calrovia.sdk.ble.callback.LSBSettingCallback;

/**
 * Relays the result code to the owning service's notifyResult. There 2000 calls onSuccess and any
 * other code calls onFailure. The callback may be null.
 */
final class DistanceUnitCallback implements LSBSettingCallback {
    
    private final DeviceSettingService owner;
    private final ProgressCallback callback;
    
    private DistanceUnitCallback(DeviceSettingService owner, ProgressCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
    
    public static LSBSettingCallback create(DeviceSettingService owner, ProgressCallback callback) {
        return new DistanceUnitCallback(owner, callback);
    }
    
    @Override
    public void onResult(int code) {
        owner.notifyResult(code, callback);
    }
    
}
