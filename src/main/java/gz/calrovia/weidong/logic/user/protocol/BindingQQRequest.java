/*
 * POST request whose constructor adds open id, access token, user id and expiry as given, with no
 * null checks. The deviceName argument is sent under the key "type". getUrl defers to the base
 * class.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class BindingQQRequest extends BaseAppRequest {

    public BindingQQRequest(String openId, String accessToken, String userId, String deviceName, long expire) {
        super();
        setmMethod(HTTP_POST);
        addStringValue("openId", openId);
        addStringValue("accessToken", accessToken);
        addStringValue("userId", userId);
        addStringValue("type", deviceName);
        addLongValue("expire", expire);
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

}
