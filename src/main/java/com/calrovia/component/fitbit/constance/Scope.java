/*
 * Permission scopes a login page may request; each constant carries a lowercase string in value.
 */
package com.calrovia.component.fitbit.constance;

public enum Scope
{
	Activity("activity"),
	Heartrate("heartrate"),
	Location("location"),
	Nutrition("nutrition"),
	Profile("profile"),
	Settings("settings"),
	Sleep("sleep"),
	Social("socia"),
	Weight("weight");

	public final String value;

	private Scope(String value)
	{
		this.value = value;
	}
}
