/*
 * DAO-layer exception that puts the method name in front and the SQL at the end before
 * BaseException formats the message.
 */
package com.calrovia.commonlogic.exception;

/**
 * DAO异常
 */
public class DaoException extends BaseException {

	private static final long serialVersionUID = 4634515068554493998L;

	/**
	 * 构造
	 * 
	 * @param detailMessage
	 */
	public DaoException(String detailMessage) {
		super(detailMessage);
	}

	public DaoException(String detailMessage, String sql, String method,
			Throwable throwable, Object... arguments) {
		// For example, method "query", detail "fail" and sql "SELECT 1" give "query:fail(SELECT
		// 1)", which the parent then extends with the cause and arguments.
		super(method + ":" + detailMessage + "(" + sql + ")", throwable,
				arguments);
	}

	public DaoException(String detailMessage, String sql, String method,
			Object... arguments) {
		super(method + ":" + detailMessage + "(" + sql + ")", arguments);
	}
}
