/*
 * Checked exception base that folds a cause's message and a printed argument list into its own
 * message.
 */
package com.calrovia.commonlogic.exception;

import java.util.Arrays;

public class BaseException extends Exception {

	private static final long serialVersionUID = -1842124024296535960L;

	public BaseException(String detailMessage, Throwable throwable,
			Object... arguments) {
		// A null throwable gives a null message. Otherwise, cause "timeout", detail "load" and
		// args {1, "x"} give "timeout:load@[1, x]".
		super(throwable == null ? null : throwable.getMessage() + ":"
				+ detailMessage + "@" + Arrays.toString(arguments), throwable);
	}

	public BaseException(String detailMessage, Object... arguments) {
		// With no arguments the message ends in "@[]".
		super(detailMessage + "@" + Arrays.toString(arguments));
	}

	public BaseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * 构造
	 * 
	 * @param detailMessage
	 */
	public BaseException(String detailMessage) {
		super(detailMessage);
	}

}
