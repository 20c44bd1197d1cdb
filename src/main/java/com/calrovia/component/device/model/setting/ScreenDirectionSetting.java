/*
 * DeviceSetting2 subtype storing one LSScreenDirection; it stays null until its setter is called.
 */
package com.calrovia.component.device.model.setting;

import com.calrovia.component.device.constant.setting.LSScreenDirection;

public class ScreenDirectionSetting extends DeviceSetting2 {

  private LSScreenDirection screenDirection;

  public void setScreenDirection(LSScreenDirection screenDirection) {
    this.screenDirection = screenDirection;
  }
}
