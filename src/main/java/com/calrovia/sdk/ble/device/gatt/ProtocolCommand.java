/*
 * Holds one int command value, fixed at construction and read back.
 */
package com.calrovia.sdk.ble.device.gatt;

public class ProtocolCommand {
	private int value;
	
	public ProtocolCommand(int value){
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
