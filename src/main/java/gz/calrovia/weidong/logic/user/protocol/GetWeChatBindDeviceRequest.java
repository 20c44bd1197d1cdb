/*
 * POST request that sends openId, appType and userId through addValue under the keys held in its
 * three constants, applying no null or range checks.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetWeChatBindDeviceRequest extends BaseAppRequest {
    private static final String OPEN_ID = "openId";
    private static final String APP_TYPE = "appType";
    private static final String USER_ID = "userId";

    public GetWeChatBindDeviceRequest(String openId, int appType, long userId) {
        super();
        setmMethod(HTTP_POST);
        addValue(OPEN_ID, openId);
        addValue(APP_TYPE, appType);
        addValue(USER_ID, userId);
    }

}
