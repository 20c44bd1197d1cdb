/*
 * Holds sub-error information attached to a ProtocolError.
 */
package com.calrovia.commonlogic.protocol;

import com.calrovia.foundation.error.ErrorInfo;

/**
 * 协议模块错误
 */
public class ProtocolErrorDetail extends ErrorInfo
{

	/**
	 * 构造函数
	 */
	public ProtocolErrorDetail()
	{
		super();
	}
	
}
