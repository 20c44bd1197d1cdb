/*
 * POST request whose form body sets a weight goal from a start date, a start weight and a target
 * weight.
 */
package com.calrovia.component.fitbit.protocol;

public class LSLogWeightGoalsRequest extends BaseFitbitRequest
{

	protected final String bodyString;


	public LSLogWeightGoalsRequest(String userId, String accessToken, String date, String startWeight, String weight)
	{
		super(userId, accessToken);
		setmMethod(HTTP_POST);
		bodyString = String.format("startDate=%s&startWeight=%s&weight=%s", date, startWeight, weight);
	}


	@Override
	public String toBodyUrlEncodedString()
	{
		return bodyString;
	}
}
