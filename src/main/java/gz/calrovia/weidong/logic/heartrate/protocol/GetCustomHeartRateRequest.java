package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetCustomHeartRateRequest extends BaseAppRequest {
    public GetCustomHeartRateRequest() {
        // POST, not the base default GET; the get and update
        // requests all set it.
        this.setmMethod(HTTP_POST);
    }
}
