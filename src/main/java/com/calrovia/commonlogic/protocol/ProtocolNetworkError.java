/*
 * Protocol network error built with the base class's empty constructor.
 */
package com.calrovia.commonlogic.protocol;

import com.calrovia.foundation.error.ErrorInfo;

/**
 * 协议模块错误
 */
public class ProtocolNetworkError extends ErrorInfo
{
	
	/**
	 * 构造函数
	 */
	public ProtocolNetworkError()
	{
		super();
	}
		
}
