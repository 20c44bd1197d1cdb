package com.calrovia.component.device.callback2;

import com.calrovia.component.device.callback.ProgressCallback;
import com.calrovia.sdk.ble.callback.LSBSettingCallback;

/**
 * Adapts an LSBSettingCallback result into the owner's local data setting handling, keeping the
 * ProgressCallback it was created with.
 */
final class SettingResultRelayThree implements LSBSettingCallback {

  private final DeviceSettingService owner;
  private final ProgressCallback device;

  private SettingResultRelayThree(DeviceSettingService owner, ProgressCallback device) {
    this.owner = owner;
    this.device = device;
  }

  public static LSBSettingCallback create(DeviceSettingService owner, ProgressCallback device) {
    return new SettingResultRelayThree(owner, device);
  }

  @Override
  public void onResult(int result) {
    // Forwards the raw result code unchanged to the owner together with the stored callback.
    owner.notifyResult(result, device);
  }
}
