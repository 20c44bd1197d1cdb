/*
 * DeviceSetting2 subtype holding one LSDialStyle, written through its setter with no getter here.
 */
package com.calrovia.component.device.model.setting;

import com.calrovia.component.device.constant.setting.LSDialStyle;

public class DialStyleSetting extends DeviceSetting2 {

  private LSDialStyle dialStyle;

  public void setDialStyle(LSDialStyle dialStyle) {
    this.dialStyle = dialStyle;
  }
}
