package com.calrovia.component.device.callback2;

import com.calrovia.component.device.callback.ProgressCallback;
import com.calrovia.sdk.ble.callback.LSBSettingCallback;

/**
 * Adapts an LSBSettingCallback result to the owner, passing along the ProgressCallback it was
 * created with so the owner can route the result.
 */
final class SettingResultRelayOne implements LSBSettingCallback {

  private final DeviceSettingService owner;
  private final ProgressCallback device;

  private SettingResultRelayOne(DeviceSettingService owner, ProgressCallback device) {
    this.owner = owner;
    this.device = device;
  }

  public static LSBSettingCallback create(DeviceSettingService owner, ProgressCallback device) {
    return new SettingResultRelayOne(owner, device);
  }

  @Override
  public void onResult(int result) {
    // The result code is forwarded unchanged; any interpretation happens in the owner.
    owner.notifyResult(result, device);
  }
}
