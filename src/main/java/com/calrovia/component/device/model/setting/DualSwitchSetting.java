/*
 * DeviceSetting2 subtype with two independent boolean flags, each written by its own setter and
 * starting false.
 */
package com.calrovia.component.device.model.setting;

public class DualSwitchSetting extends DeviceSetting2 {

  private boolean firstEnabled;

  private boolean secondEnabled;

  public void setFirstEnabled(boolean firstEnabled) {
    this.firstEnabled = firstEnabled;
  }

  public void setSecondEnabled(boolean secondEnabled) {
    this.secondEnabled = secondEnabled;
  }
}
