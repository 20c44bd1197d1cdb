/*
 * Represents a protocol-module error that can carry optional detail. A missing message falls back
 * to a localized parse-error text, and the detail is added to the string form when it is present.
 */
package com.calrovia.commonlogic.protocol;

import com.calrovia.commonlogic.R;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.error.ErrorInfo;

/**
 * 协议模块错误
 */
public class ProtocolError extends ErrorInfo
{
	
	//错误描述
	protected ProtocolErrorDetail detail = null;
	
	
	/**
	 * 构造函数
	 */
	public ProtocolError(int code,String message)
	{
		super(code,message);
	}
	
	/**
	 * 设置错误详情
	 */
	public void setDetail(ProtocolErrorDetail detail)
	{
		this.detail = detail;
	}
	/**
	 * 返回错误描述，为空时使用默认的协议解析错误文案
	 */
	@Override
	public String getMsg()
	{
		String message = super.getMsg();
		if (message == null)
		{
			return ApplicationHolder.getApplication().getString(R.string.protocol_parse_error);
		}
		return message;
	}
	/**
	 * 附带错误详情的描述
	 */
	@Override
	public String toString()
	{
		if (this.detail != null)
		{
			// Gives text such as "<base text>, detail:{<detail text>}".
			return String.format("%s, detail:{%s}", super.toString(), this.detail.toString());
		}
		
		return super.toString();
	}
	
}
