/*
 * DeviceSetting2 subtype with one boolean, starting false.
 */
package com.calrovia.component.device.model.setting;

/**
 * 开关设置
 */
public class ToggleSetting extends DeviceSetting2 {

  private boolean enabled;

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
