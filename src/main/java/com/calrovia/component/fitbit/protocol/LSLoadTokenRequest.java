package com.calrovia.component.fitbit.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * Asks the server for the Fitbit access token of the logged-in user, with the app's Fitbit client
 * id and secret.
 */
public class LSLoadTokenRequest extends BaseBusinessLogicRequest
{
	public LSLoadTokenRequest(String clientId, String clientSecret)
	{
		// The token is fetched with a POST. Both values are added as given, under client_id and
		// client_secret.
		setmMethod(HTTP_POST);
		addStringValue("client_id", clientId);
		addStringValue("client_secret", clientSecret);
	}
}
