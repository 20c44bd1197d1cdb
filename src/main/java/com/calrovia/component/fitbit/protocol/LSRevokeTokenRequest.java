/*
 * POST request that revokes a token, sending it as the "token" string parameter.
 */
package com.calrovia.component.fitbit.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class LSRevokeTokenRequest extends BaseBusinessLogicRequest
{

	private static final String TOKEN = "token";


	public LSRevokeTokenRequest(String accessToken)
	{
		setmMethod(HTTP_POST);
		addStringValue(TOKEN, accessToken);
	}
}
