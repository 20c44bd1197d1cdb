/*
 * POST request for one user's growth data, keyed by the user id passed in as a string.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class UserGrowthRequest extends BaseAppRequest {

    public UserGrowthRequest(String userId) {
        super();
        setmMethod(HTTP_POST);
        addStringValue("userId",userId);
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

}
