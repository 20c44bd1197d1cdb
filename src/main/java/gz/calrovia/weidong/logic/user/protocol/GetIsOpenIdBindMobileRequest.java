/*
 * POST request that adds openId and accountType together, and only when openId is non-null and
 * non-empty. Otherwise both are left out of the request.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetIsOpenIdBindMobileRequest extends BaseAppRequest {
    public GetIsOpenIdBindMobileRequest(String openId, int accounntType) {
        super();
        setmMethod(HTTP_POST);
        if (null != openId && !openId.isEmpty()) {
            addStringValue("openId", openId);
            addIntValue("accountType", accounntType);
        }
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }
}
