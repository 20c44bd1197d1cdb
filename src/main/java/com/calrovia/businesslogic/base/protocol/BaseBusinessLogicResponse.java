package com.calrovia.businesslogic.base.protocol;

import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.commonlogic.protocol.ProtocolError;

/**
 * 业务回包基类：在JSON解析之后检查解析出的数据是否有效，无效时按解析错误处理。
 */
public abstract class BaseBusinessLogicResponse extends BaseLSJsonResponse {

	@Override
	public void parse() throws ProtocolException {
		super.parse();
		// Only a successful reply is checked, so a server error keeps its own code and message.
		// Invalid data becomes error -3.
		if (isSucceed() && !checkParsingValidly()) {
			setmError(new ProtocolError(-3, null));
		}
	}

	/**
	 * Whether the data parsed from a successful reply is usable; subclasses check their fields.
	 */
	public boolean checkParsingValidly() {
		return true;
	}
}
