/*
 * Wraps one DeviceSettingService and one ProgressCallback in an LSBSettingCallback, built only
 * through the static create factory because the constructor is private. When the SDK calls
 * onResult, the pair reaches the service together.
 */
package com.calrovia.component.device.callback2;

import com.calrovia.component.device.callback.ProgressCallback;
import com.calrovia.sdk.ble.callback.LSBSettingCallback;

/**
 * Adapts an LSBSettingCallback result into the owner's notifyResult, keeping the
 * ProgressCallback it was created with.
 */
final class SettingResultRelayFour implements LSBSettingCallback {

  private final DeviceSettingService owner;
  private final ProgressCallback callback;

  private SettingResultRelayFour(DeviceSettingService owner, ProgressCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  public static LSBSettingCallback create(DeviceSettingService owner, ProgressCallback callback) {
    return new SettingResultRelayFour(owner, callback);
  }

  @Override
  public void onResult(int result) {
    // The int result is passed on as received; nothing here tests its value.
    owner.notifyResult(result, callback);
  }
}
