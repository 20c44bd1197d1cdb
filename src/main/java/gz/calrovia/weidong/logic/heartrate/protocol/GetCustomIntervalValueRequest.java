/*
 * Builds the custom interval fetch request with no parameters, sent as POST.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetCustomIntervalValueRequest extends BaseAppRequest {

    public GetCustomIntervalValueRequest() {

        this.setmMethod(HTTP_POST);
    }
}
