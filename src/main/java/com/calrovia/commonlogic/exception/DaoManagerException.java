/*
 * Database-manager exception that passes its detail message and cause through unchanged.
 */
package com.calrovia.commonlogic.exception;

/**
 * 数据库管理器异常
 */
public class DaoManagerException extends BaseException {

	private static final long serialVersionUID = 183618586116230295L;

	public DaoManagerException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
