/*
 * POST request sending userId and openId as given, with no checks; getUrl only defers to
 * BaseAppRequest.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class UpdateQQTimeRequest extends BaseAppRequest {
    public UpdateQQTimeRequest(String uid, String openId) {
        super();
        setmMethod(HTTP_POST);
        addStringValue("userId", uid);
        addStringValue("openId", openId);
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

}
