/*
 * Weight goal reply built on BaseFitbitJSONResponse, exposing start date, start weight and goal
 * weight as strings.
 */
package com.calrovia.component.fitbit.protocol;

public class LSLogWeightGoalsResponse extends BaseFitbitJSONResponse
{

	private String startDate;
	private String startWeight;
	private String weight;

	public String getStartDate()
	{
		return startDate;
	}


	public String getStartWeight()
	{
		return startWeight;
	}


	public String getGoalWeight()
	{
		return weight;
	}
}
