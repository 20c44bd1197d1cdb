package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetCustomHeartRateRequest extends BaseAppRequest {
    public GetCustomHeartRateRequest() {
        // Method 1 selects a different request method than the base default; the get and update
        // requests all set it.
        this.setmMethod(1);
    }
}
