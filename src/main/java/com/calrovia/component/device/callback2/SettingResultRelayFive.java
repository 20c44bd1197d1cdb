package com.calrovia.component.device.callback2;

import com.calrovia.component.device.callback.ProgressCallback;
import com.calrovia.sdk.ble.callback.LSBSettingCallback;

/**
 * Adapts an LSBSettingCallback result into the owner's sync failure handling, keeping the
 * ProgressCallback it was created with.
 */
final class SettingResultRelayFive implements LSBSettingCallback {

  private final DeviceSettingService owner;
  private final ProgressCallback device;

  private SettingResultRelayFive(DeviceSettingService owner, ProgressCallback device) {
    this.owner = owner;
    this.device = device;
  }

  public static LSBSettingCallback create(DeviceSettingService owner, ProgressCallback device) {
    return new SettingResultRelayFive(owner, device);
  }

  @Override
  public void onResult(int result) {
    // Every result reaches deviceSyncFailed, whatever its value; this relay does not check it.
    owner.notifyResult(result, device);
  }
}
