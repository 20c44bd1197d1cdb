/*
 * Receives AirKiss results as one of three outcome codes.
 */
package com.calrovia.common.airkiss;

/**
* AirKiss配置代理
**/
public interface LSAirKissDelegate {
	          
	  void airKissCallBack(LSAirKiss airkiss,LSAirKissCode code);
  }
