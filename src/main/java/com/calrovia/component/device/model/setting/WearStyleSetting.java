/*
 * DeviceSetting2 subtype storing one LSWearStyle, which remains null until setWearStyle runs.
 */
package com.calrovia.component.device.model.setting;

import com.calrovia.component.device.constant.setting.LSWearStyle;

public class WearStyleSetting extends DeviceSetting2 {

  private LSWearStyle wearStyle;

  public void setWearStyle(LSWearStyle wearStyle) {
    this.wearStyle = wearStyle;
  }
}
