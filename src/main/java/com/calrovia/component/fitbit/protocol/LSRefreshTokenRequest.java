/*
 * POST request for a token refresh that adds no parameters of its own.
 */
package com.calrovia.component.fitbit.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class LSRefreshTokenRequest extends BaseBusinessLogicRequest
{

	public LSRefreshTokenRequest()
	{
		setmMethod(HTTP_POST);
	}
}
