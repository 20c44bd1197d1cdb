/*
 * Bridges a native AirKiss Wi-Fi setup to Java. The instance methods pass the SSID, password,
 * start, stop and timeout calls to native code. Native code reports the result through the static
 * handler, which forwards it to the shared instance's delegate.
 */
package com.calrovia.common.airkiss;

public class LSAirKiss {
	
	//全局AirKiss对象
	static LSAirKiss ____g_airkiss = null;
	
	public LSAirKissDelegate delegate = null;
	
	public LSAirKissDelegate getDelegate() {
		return delegate;
	}
	public void setDelegate(LSAirKissDelegate delegate) {
		this.delegate = delegate;
	}
	public int getTimeout()
	{
		return getNativeTimeoutTime(); 
	}
	public void setTimeout(int time)
	{
		setNativeTimeoutTime(time);		
	}
	//airkiss配置开始
	public void startConfig(String ssid, String pwd)
	{
		start(ssid, pwd);
	}
	
	//airkiss配置停止
	public void stopConfig()
	{
		stop();
	}
	
	//callback
	public static void handler(int status)
	{
		// Maps the native status to a code: 0 is Success, 1 is TimeOut, and every other value is
		// Error. The delegate must already be set when native code calls this.
		switch (status) {
			case 0://Success
				LSAirKiss.shared().delegate.airKissCallBack(LSAirKiss.shared(),LSAirKissCode.Success);
				break;
			case 1: //timeout
				LSAirKiss.shared().delegate.airKissCallBack(LSAirKiss.shared(),LSAirKissCode.TimeOut);
				break;
			default:
				LSAirKiss.shared().delegate.airKissCallBack(LSAirKiss.shared(),LSAirKissCode.Error);
				break;
		}
	}

	public static LSAirKiss shared()
	{
		if( ____g_airkiss == null)
		{
			// The first call to shared() creates the single instance and calls native reset()
			// once; later calls return the same object.
			____g_airkiss = new LSAirKiss();
			//初始化关联
			reset();
		}
		return ____g_airkiss;
	}
	public static native String version();
	
	private native void start(String ssid, String pwd);
	
	private native void stop();
	
	private static native void reset();
	
	private native int getNativeTimeoutTime();
	
	private native void setNativeTimeoutTime(int time);
}
