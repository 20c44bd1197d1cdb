/*
 * Base reply holding an integer result code, which subclasses may set directly, as BindMsg does.
 */
package com.calrovia.ble.protocol.command2.responses;

public class ResponseMsg {

	protected int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "A6Msg{" +
				"result=" + result +
				'}';
	}
}
