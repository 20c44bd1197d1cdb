/*
 * POST request that adds mobile and accountType together, and only when mobile is non-null and
 * non-empty. With a null or empty mobile neither value is sent.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetIsMobileBindOpenIdRequest extends BaseAppRequest {

    public GetIsMobileBindOpenIdRequest(String mobile, int accountType) {
        super();
        setmMethod(HTTP_POST);
        if (null != mobile && !mobile.isEmpty()) {
            addStringValue("mobile", mobile);
            addIntValue("accountType", accountType);
        }
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }
}
