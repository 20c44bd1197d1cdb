/*
 * DeviceSetting2 subtype carrying one int count, written only through its setter.
 */
package com.calrovia.component.device.model.setting;

public class CountSetting extends DeviceSetting2 {

  private int count;

  public void setCount(int count) {
    this.count = count;
  }
}
