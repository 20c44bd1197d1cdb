/*
 * Weight log reply that runs the base JSON check, then prints the buffer text to standard output,
 * and offers getters for BMI, weight and time.
 */
package com.calrovia.component.fitbit.protocol;

import com.calrovia.commonlogic.exception.ProtocolException;

public class LSLogWeightResponse extends BaseFitbitJSONResponse
{

	private float bmi;
	private float weight;
	private String dateTime;

	@Override
	public void parse() throws ProtocolException
	{
		super.parse();
		String s = this.dataBufferToString();
		System.out.print("--"+s);

	}


	public float getBmi()
	{
		return bmi;
	}


	public float getWeight()
	{
		return weight;
	}


	public String getDateTime()
	{
		return dateTime;
	}
}
