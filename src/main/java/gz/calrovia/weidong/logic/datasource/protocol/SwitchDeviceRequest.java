/*
 * Builds a POST request that carries the user ID and the device ID under the keys "userId" and
 * "deviceId". It is set up the same way as the active-device request.
 */
package gz.calrovia.weidong.logic.datasource.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class SwitchDeviceRequest extends BaseAppRequest{
	

	private static final String PARAM_SWITCH_DEVICE_USERID = "userId";
	
	
	private static final String PARAM_SWITCH_DEVICE_DEVICEID = "deviceId";
	/**
	 * 初始化构造参数
	 */
	public SwitchDeviceRequest(String userId,String deviceId){
		//init method
		setmMethod(HTTP_POST);
		
		addValue(PARAM_SWITCH_DEVICE_USERID, userId);
		addValue(PARAM_SWITCH_DEVICE_DEVICEID, deviceId);
	
       
	}
	
	
	
	
	
	

}
