/*
 * Exception for a failed protocol request, whose message starts with the request name.
 */
package com.calrovia.commonlogic.exception;

public class ProtocolException extends BaseException {

	private static final long serialVersionUID = 3252234250603642437L;

	public ProtocolException(String rquestName, String detailMessage,
			Throwable throwable, Object... arguments) {
		// Name "login" and detail "bad" become "request(login)exception:bad" before BaseException
		// adds the cause and arguments.
		super(String.format("request(%s)exception:%s", rquestName,
				detailMessage), throwable, arguments);
	}

	public ProtocolException(String rquestName, String detailMessage) {
		super(String.format("request(%s)exception:%s", rquestName,
				detailMessage));
	}
}
