/*
 * Revocation reply with no JSON fields to read; it only remaps one error code.
 */
package com.calrovia.component.fitbit.protocol;

import com.calrovia.businesslogic.base.protocol.BaseLSJsonResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class LSRevokeTokenResponse extends BaseLSJsonResponse
{

	private static final int RevokeFail = 517;


	@Override
	protected void parseJsonData(JSONObject json) throws ProtocolException
	{
	}


	@Override
	public int getErrorCode()
	{
		int errCode = super.getErrorCode();
		// Code 517 is reported as -1; every other code passes through unchanged.
		if (RevokeFail == errCode) {
			errCode = -1;
		}
		return errCode;
	}
}
