/*
 * POST request carrying the user id and a fixed type value of 10; getUrl only defers to
 * BaseAppRequest.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class AddGrowthRequest extends BaseAppRequest {

    public AddGrowthRequest(long userId) {
        super();
        setmMethod(HTTP_POST);
        addLongValue("userId", userId);
        addIntValue("type", 10);
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

}
