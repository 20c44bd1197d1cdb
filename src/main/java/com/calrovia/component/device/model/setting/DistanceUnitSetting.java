/*
 * DeviceSetting2 subtype holding one LSDistanceUnit; the setter accepts any value, including null.
 */
package com.calrovia.component.device.model.setting;

import com.calrovia.component.device.constant.setting.LSDistanceUnit;

public class DistanceUnitSetting extends DeviceSetting2 {

  private LSDistanceUnit distanceUnit;

  public void setDistanceUnit(LSDistanceUnit distanceUnit) {
    this.distanceUnit = distanceUnit;
  }
}
