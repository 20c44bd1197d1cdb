package com.calrovia.component.device.callback2;

import com.calrovia.component.device.callback.ProgressCallback;
import com.calrovia.sdk.ble.callback.LSBSettingCallback;

/**
 * Adapts an LSBSettingCallback result into the owner's notifyResult, keeping the
 * ProgressCallback it was created with.
 */
final class SettingResultRelayFive implements LSBSettingCallback {

  private final DeviceSettingService owner;
  private final ProgressCallback callback;

  private SettingResultRelayFive(DeviceSettingService owner, ProgressCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  public static LSBSettingCallback create(DeviceSettingService owner, ProgressCallback callback) {
    return new SettingResultRelayFive(owner, callback);
  }

  @Override
  public void onResult(int result) {
    // Every result reaches notifyResult, whatever its value; this relay does not check it.
    owner.notifyResult(result, callback);
  }
}
