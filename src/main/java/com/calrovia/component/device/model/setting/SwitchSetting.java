/*
 * DeviceSetting2 subtype holding one boolean, false until set.
 */
package com.calrovia.component.device.model.setting;

public class SwitchSetting extends DeviceSetting2 {

  private boolean enabled;

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
