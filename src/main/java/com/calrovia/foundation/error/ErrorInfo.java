/*
 * Plain holder for an error code, a message and an extras Bundle. toString prints the code and
 * message, for example "errcode:-1, msg:null".
 */
package com.calrovia.foundation.error;

import android.os.Bundle;

/**
 * @description 错误信息类
 */
public class ErrorInfo {

	/**
	 * The no-argument constructor leaves the code at -1.
	 */
	protected int errcode = -1;
	protected String msg = null;
	protected Bundle extras = null;
	
	public ErrorInfo(){
		
	}

	public ErrorInfo(int errcode, String msg) {
		this.errcode = errcode;
		this.msg = msg;
	}

	public ErrorInfo(int errcode) {
		this(errcode, null);
	}

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return String.format("errcode:%s, msg:%s", String.valueOf(getErrcode()), getMsg());
	}
}
