package com.calrovia.common.airkiss;

/**
 * Result codes passed to the delegate after an AirKiss configuration ends.
 */
public enum LSAirKissCode {
	Success,//配置成功
	TimeOut,//配置超时
	Error,  //其他错误
}
