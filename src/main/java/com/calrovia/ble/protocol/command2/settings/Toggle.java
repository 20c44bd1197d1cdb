/*
 * On/off setting fixed at construction, with no toString override.
 */
package com.calrovia.ble.protocol.command2.settings;

/**
 * 开关
 *
 */
public class Toggle {
	public final boolean enabled;

	public Toggle(boolean enabled) {
		this.enabled = enabled;
	}
}
