package com.calrovia.component.device.callback2;

import com.calrovia.component.device.callback.ProgressCallback;
import com.calrovia.sdk.ble.callback.LSBSettingCallback;

/**
 * Adapts an LSBSettingCallback result into the owner's broadcast data progress handling, keeping
 * the ProgressCallback it was created with.
 */
final class SettingResultRelaySeven implements LSBSettingCallback {

  private final DeviceSettingService owner;
  private final ProgressCallback device;

  private SettingResultRelaySeven(DeviceSettingService owner, ProgressCallback device) {
    this.owner = owner;
    this.device = device;
  }

  public static LSBSettingCallback create(DeviceSettingService owner, ProgressCallback device) {
    return new SettingResultRelaySeven(owner, device);
  }

  @Override
  public void onResult(int result) {
    // The int result is handed on as the progress value without any scaling or range check.
    owner.notifyResult(result, device);
  }
}
