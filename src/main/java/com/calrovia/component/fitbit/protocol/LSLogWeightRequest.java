package com.calrovia.component.fitbit.protocol;

import java.util.Locale;

public class LSLogWeightRequest extends BaseFitbitRequest
{
	private static final String WEIGHT = "weight";
	private static final String LOG_DATE = "date";
	private static final String LOG_TIME = "time";

	protected final String bodyString;


	public LSLogWeightRequest(String userId, String accessToken, float weight, String date, String time)
	{
		super(userId, accessToken);
		setmMethod(HTTP_POST);
		// %f with Locale.US uses six decimals and a dot separator, so 70.5 becomes "70.500000"
		// whatever the device locale.
		bodyString = String.format(Locale.US, "weight=%f&date=%s&time=%s", weight, date, time);
	}


	@Override
	public String toBodyUrlEncodedString()
	{
		return bodyString;
	}
}
