/*
 * Login reply that adds a verification code string and an authentication type to the inherited
 * result code; toString prints both, followed by the base fields.
 */
package com.calrovia.ble.protocol.command2.responses;

/**
 * 登录应答
 *
 */
public class LoginMsg2 extends ResponseMsg {
	/**
	 * 校验码
	 */
	private String verifyCode;

	/**
	 * 鉴权类型
	 */
	private int type;

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "A6LoginMsg{" +
				"verifyCode='" + verifyCode + '\'' +
				", type=" + type +
				'}' + super.toString();
	}
}
