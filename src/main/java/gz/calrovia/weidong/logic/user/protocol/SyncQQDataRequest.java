/*
 * POST request sending userId, openId, type and syncTime exactly as passed, with no null or range
 * checks; getUrl defers to the base class.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class SyncQQDataRequest extends BaseAppRequest {

    public SyncQQDataRequest(String userId, String openId, String type, long syncTime) {
        super();
        setmMethod(HTTP_POST);
        addStringValue("userId", userId);
        addStringValue("openId", openId);
        addStringValue("type", type);
        addLongValue("syncTime", syncTime);
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

}
