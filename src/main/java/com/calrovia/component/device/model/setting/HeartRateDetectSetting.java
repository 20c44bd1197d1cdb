/*
 * DeviceSetting2 subtype storing one LSHeartRateDetectMode, which stays null until setDetectMode
 * is called.
 */
package com.calrovia.component.device.model.setting;

import com.calrovia.component.device.constant.setting.LSHeartRateDetectMode;

public class HeartRateDetectSetting extends DeviceSetting2 {

  private LSHeartRateDetectMode detectMode;

  public void setDetectMode(LSHeartRateDetectMode detectMode) {
    this.detectMode = detectMode;
  }
}
