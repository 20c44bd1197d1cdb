/*
 * DeviceSetting2 subtype with two int fields, each set on its own and defaulting to zero.
 */
package com.calrovia.component.device.model.setting;

public class TwoIntSetting extends DeviceSetting2 {

  private int first;

  private int second;

  public void setFirst(int first) {
    this.first = first;
  }

  public void setSecond(int second) {
    this.second = second;
  }
}
