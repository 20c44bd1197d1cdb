/*
 * Acknowledgement reply carrying only the inherited result code.
 */
package com.calrovia.ble.protocol.command2.responses;

/**
 * 确认包
 *
 */
public class AckMsg extends ResponseMsg {

	@Override
	public String toString() {
		return "A6AckMsg{}" + super.toString();
	}
}
