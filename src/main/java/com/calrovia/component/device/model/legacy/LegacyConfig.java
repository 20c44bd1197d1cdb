/*
 * Adds nothing to DeviceSetting2 and inherits all of its members unchanged.
 */
package com.calrovia.component.device.model.legacy;

import com.calrovia.component.device.model.setting.DeviceSetting2;

public class LegacyConfig extends DeviceSetting2{

}
