/*
 * Carries a ProgressCallback together with the DeviceSettingService that created it. When the BLE
 * layer reports a setting result, it passes the code to that service's notifyResult. setWeather is
 * the setter that hands this relay to the collector.
 */
package com.calrovia.component.device.callback2;

import com.calrovia.component.device.callback.ProgressCallback;
import com.calrovia.sdk.ble.callback.LSBSettingCallback;

final class HeartRateSettingCallback implements LSBSettingCallback {
    
    private final DeviceSettingService owner;
    private final ProgressCallback callback;
    
    private HeartRateSettingCallback(DeviceSettingService owner, ProgressCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
    
    public static LSBSettingCallback create(DeviceSettingService owner, ProgressCallback callback) {
        return new HeartRateSettingCallback(owner, callback);
    }
    
    @Override
    public void onResult(int code) {
        owner.notifyResult(code, callback);
    }
}
