package com.calrovia.component.device.callback2;

import com.calrovia.component.device.callback.ProgressCallback;
import com.calrovia.sdk.ble.callback.LSBSettingCallback;

/**
 * Hands the setting result to the owning service's notifyResult, so code 2000 becomes onSuccess and
 * any other code becomes onFailure. The callback may be null.
 */
final class DialSettingCallback implements LSBSettingCallback {
    
    private final DeviceSettingService owner;
    private final ProgressCallback callback;
    
    private DialSettingCallback(DeviceSettingService owner, ProgressCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
    
    public static LSBSettingCallback create(DeviceSettingService owner, ProgressCallback callback) {
        return new DialSettingCallback(owner, callback);
    }
    
    @Override
    public void onResult(int code) {
        owner.notifyResult(code, callback);
    }
}
