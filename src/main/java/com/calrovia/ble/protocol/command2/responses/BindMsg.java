/*
 * Bind reply that holds a user number alongside the inherited result code; setStatus translates a
 * Status into that code.
 */
package com.calrovia.ble.protocol.command2.responses;

/**
 * 绑定应答
 *
 */
public class BindMsg extends ResponseMsg {

	private int userNum;

	public int getUserNum() {
		return userNum;
	}

	public void setUserNum(int userNum) {
		this.userNum = userNum;
	}

	/**
	 * Maps Success to 1, Failure to 2, Unregister to 3 and Invalid to 4; a null status throws a
	 * NullPointerException.
	 */
	public void setStatus(Status bindResult) {
		switch (bindResult) {
			case Success:
				this.result = 1;
				break;
			case Failure:
				this.result = 2;
				break;
			case Unregister:
				this.result = 3;
				break;
			default:
			case Invalid:
				this.result = 4;
				break;
		}
	}

	@Override
	public String toString() {
		return "A6BindMsg{" +
				"userNum=" + userNum +
				'}' + super.toString();
	}

	public enum Status {
		Success,

		Failure,

		Unregister,

		Invalid;
	}
}
