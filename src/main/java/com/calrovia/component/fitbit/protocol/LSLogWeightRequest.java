package com.calrovia.component.fitbit.protocol;

public class LSLogWeightRequest extends BaseFitbitRequest
{
	private static final String WEIGHT = "weight";
	private static final String LOG_DATE = "date";
	private static final String LOG_TIME = "time";

	protected final String bodyString;


	public LSLogWeightRequest(String userId, String accessToken, float weight, String date, String time)
	{
		super(userId, accessToken);
		setmMethod(1);
		// %f uses the default locale and six decimals, so 70.5 becomes "70.500000"; some locales
		// write a comma instead.
		bodyString = String.format("weight=%f&date=%s&time=%s", weight, date, time);
	}


	@Override
	public String toBodyUrlEncodedString()
	{
		return bodyString;
	}
}
