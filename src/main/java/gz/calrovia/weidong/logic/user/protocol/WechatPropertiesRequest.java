/*
 * POST request sending the integer systemType and the version string under the parameter names
 * held in its two constants.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class WechatPropertiesRequest extends BaseAppRequest {
	
	private static final String PARAM_SYSTEMTYPE = "systemType";
	private static final String PARAM_VERSION = "version";

    public WechatPropertiesRequest(int systemType , String version) {
        super();
        setmMethod(HTTP_POST);
        addIntValue(PARAM_SYSTEMTYPE, systemType);
        addStringValue(PARAM_VERSION,version);
    }
    
}
