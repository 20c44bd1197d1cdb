package com.calrovia.component.device.callback2;

import com.calrovia.component.device.callback.ProgressCallback;
import com.calrovia.sdk.ble.callback.LSBSettingCallback;

/**
 * Adapts an LSBSettingCallback result into the owner's firmware update handling, keeping the
 * ProgressCallback it was created with.
 */
final class SettingResultRelayTwo implements LSBSettingCallback {

  private final DeviceSettingService owner;
  private final ProgressCallback device;

  private SettingResultRelayTwo(DeviceSettingService owner, ProgressCallback device) {
    this.owner = owner;
    this.device = device;
  }

  public static LSBSettingCallback create(DeviceSettingService owner, ProgressCallback device) {
    return new SettingResultRelayTwo(owner, device);
  }

  @Override
  public void onResult(int result) {
    // Forwards the raw result code unchanged; mapping it to progress or failure is up to the
    // owner.
    owner.notifyResult(result, device);
  }
}
