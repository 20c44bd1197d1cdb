/*
 * Unbind reply exposing only a user number, through a getter.
 */
package com.calrovia.ble.protocol.command2.responses;

public class UnbindMsg {
	private int userNum;

	public int getUserNum() {
		return userNum;
	}

	@Override
	public String toString() {
		return "A6UnbindMsg{" +
				"userNum=" + userNum +
				'}';
	}
}
