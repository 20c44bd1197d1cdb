/*
 * Builds an LSBSettingCallback, through create only, that remembers a DeviceSettingService and a
 * ProgressCallback so the setting result can be reported back with the right callback.
 */
package com.calrovia.component.device.callback2;

import com.calrovia.component.device.callback.ProgressCallback;
import com.calrovia.sdk.ble.callback.LSBSettingCallback;

final class SettingResultRelayOne implements LSBSettingCallback {

  private final DeviceSettingService owner;
  private final ProgressCallback callback;

  private SettingResultRelayOne(DeviceSettingService owner, ProgressCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  public static LSBSettingCallback create(DeviceSettingService owner, ProgressCallback callback) {
    return new SettingResultRelayOne(owner, callback);
  }

  @Override
  public void onResult(int result) {
    // Any result code, success or not, goes to notifyResult untouched.
    owner.notifyResult(result, callback);
  }
}
