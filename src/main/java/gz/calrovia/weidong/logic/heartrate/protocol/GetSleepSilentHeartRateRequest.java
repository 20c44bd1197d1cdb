/*
 * Builds the sleep silent heart-rate request, which carries only the user id under the userId key.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetSleepSilentHeartRateRequest extends BaseAppRequest {

    private static final String PARAM_USERID = "userId";

    public GetSleepSilentHeartRateRequest(long userId) {
        this.addLongValue(PARAM_USERID, userId);
    }
}
