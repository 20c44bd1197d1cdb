/*
 * Relay used by setScreenContent. It holds the caller's callback and the owning service, and on
 * each result it forwards the code to notifyResult, which decides between onSuccess and onFailure
 * and skips a null callback.
 */
package com.calrovia.component.device.callback2;

import com.calrovia.component.device.callback.ProgressCallback;
import com.calrovia.sdk.ble.callback.LSBSettingCallback;

final class ScreenContentCallback implements LSBSettingCallback {
    
    private final DeviceSettingService owner;
    private final ProgressCallback callback;
    
    private ScreenContentCallback(DeviceSettingService owner, ProgressCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
    
    public static LSBSettingCallback create(DeviceSettingService owner, ProgressCallback callback) {
        return new ScreenContentCallback(owner, callback);
    }
    
    @Override
    public void onResult(int code) {
        owner.notifyResult(code, callback);
    }
}
