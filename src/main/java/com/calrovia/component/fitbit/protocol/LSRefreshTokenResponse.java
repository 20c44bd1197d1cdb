/*
 * Parses a refreshed-token reply with the same fields as the initial token reply; FitbitManager
 * forwards the access token and openId to TokenCallback.
 */
package com.calrovia.component.fitbit.protocol;

import com.calrovia.businesslogic.base.protocol.BaseLSJsonResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.util.JsonFieldReader;

import org.json.JSONObject;

public class LSRefreshTokenResponse extends BaseLSJsonResponse
{

	private String accessToken;
	private long expiresIn;
	private String refreshToken;
	private String tokenType;
	private String openId;


	@Override
	protected void parseJsonData(JSONObject json) throws ProtocolException
	{
		// With a null json every field keeps its default, null or 0.
		if (json != null) {
			accessToken = JsonFieldReader.readString(json, "access_token");
			expiresIn = JsonFieldReader.readLong(json, "expires_in");
			refreshToken = JsonFieldReader.readString(json, "refresh_token");
			tokenType = JsonFieldReader.readString(json, "token_type");
			// openId is what FitbitManager passes on as the user id.
			openId = JsonFieldReader.readString(json, "open_id");
		}
	}


	public String getAccessToken()
	{
		return accessToken;
	}


	public long getExpiresIn()
	{
		return expiresIn;
	}


	public String getRefreshToken()
	{
		return refreshToken;
	}


	public String getTokenType()
	{
		return tokenType;
	}


	public String getOpenId()
	{
		return openId;
	}
}
