package com.calrovia.component.device.callback2;

import com.calrovia.component.device.callback.ProgressCallback;
import com.calrovia.sdk.ble.callback.LSBSettingCallback;

/**
 * Adapts an LSBSettingCallback result into the owner's notifyResult, keeping the
 * ProgressCallback it was created with.
 */
final class SettingResultRelaySeven implements LSBSettingCallback {

  private final DeviceSettingService owner;
  private final ProgressCallback callback;

  private SettingResultRelaySeven(DeviceSettingService owner, ProgressCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  public static LSBSettingCallback create(DeviceSettingService owner, ProgressCallback callback) {
    return new SettingResultRelaySeven(owner, callback);
  }

  @Override
  public void onResult(int result) {
    // The int result is handed on without any scaling or range check.
    owner.notifyResult(result, callback);
  }
}
