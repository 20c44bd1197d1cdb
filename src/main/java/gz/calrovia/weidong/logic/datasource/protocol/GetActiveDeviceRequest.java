/*
 * Builds a POST request with one parameter: the given user ID under the key "userId". The
 * active-device response type reads the deviceId back from the reply.
 */
package gz.calrovia.weidong.logic.datasource.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetActiveDeviceRequest extends BaseAppRequest{
	

	private static final String PARAM_SWITCH_DEVICE_USERID = "userId";
	
	
	/**
	 * 初始化构造参数
	 */
	public GetActiveDeviceRequest(String userId){
		//init method
		setmMethod(HTTP_POST);
		
		addValue(PARAM_SWITCH_DEVICE_USERID, userId);
	
       
	}
	
	
	
	
	
	

}
