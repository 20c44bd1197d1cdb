/*
 * Abstract base with no members, extended by every setting class here.
 */
package com.calrovia.component.device.model.setting;

public abstract class DeviceSetting2 {

}
