/*
 * Fieldless DeviceSetting2 subtype, distinguished only by its class.
 */
package com.calrovia.component.device.model.setting;

public class EmptySettingOne extends DeviceSetting2 {
}
