/*
 * POST request whose form body carries a sleep log's start time, duration and date.
 */
package com.calrovia.component.fitbit.protocol;

public class LSLogSleepRequest extends BaseFitbitRequest
{

	protected final String bodyString;


	public LSLogSleepRequest(String userId, String accessToken, String date, String startTime, long duration)
	{
		super(userId, accessToken);
		setmMethod(HTTP_POST);
		// Values are inserted as given; a duration of 3600 appears as "duration=3600".
		bodyString = String.format("startTime=%s&duration=%s&date=%s", startTime, duration, date);
	}


	@Override
	public String toBodyUrlEncodedString()
	{
		return bodyString;
	}
}
