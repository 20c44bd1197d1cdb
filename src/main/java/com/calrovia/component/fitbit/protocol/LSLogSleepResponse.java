/*
 * Sleep log reply that relies entirely on BaseFitbitJSONResponse parsing.
 */
package com.calrovia.component.fitbit.protocol;

public class LSLogSleepResponse extends BaseFitbitJSONResponse
{


}
