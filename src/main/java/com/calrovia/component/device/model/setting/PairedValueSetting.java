/*
 * DeviceSetting2 subtype carrying two int values, each written by its own setter with no range
 * check.
 */
package com.calrovia.component.device.model.setting;

public class PairedValueSetting extends DeviceSetting2 {

  private int firstValue;

  private int secondValue;

  public void setEnabled(boolean enabled) {

  }

  public void setFirstValue(int firstValue) {
    this.firstValue = firstValue;
  }

  public void setSecondValue(int secondValue) {
    this.secondValue = secondValue;
  }
}
