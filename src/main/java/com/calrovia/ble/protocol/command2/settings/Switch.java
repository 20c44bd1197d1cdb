/*
 * Single on/off setting whose value is fixed at construction and printed by toString.
 */
package com.calrovia.ble.protocol.command2.settings;

/**
 * 开关
 *
 */
public class Switch {
	public final boolean isOpen;

	public Switch(boolean isOpen) {
		this.isOpen = isOpen;
	}

	@Override
	public String toString() {
		return "A5Switch{" +
				"isOpen=" + isOpen +
				'}';
	}
}
