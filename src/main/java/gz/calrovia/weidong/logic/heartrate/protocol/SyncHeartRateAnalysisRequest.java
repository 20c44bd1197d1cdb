/*
 * Builds one page request for a heart-rate analysis sync, sending a ts value, the user id and a
 * direction int under the keys ts, userId and direction.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class SyncHeartRateAnalysisRequest extends BaseAppRequest {

    private static final String PARAM_TS = "ts";
    private static final String PARAM_USERID = "userId";
    private static final String PARAM_DIRECTION = "direction";

    public SyncHeartRateAnalysisRequest(long ts, long userId, int direction) {
        this.addLongValue(PARAM_TS, ts);
        this.addLongValue(PARAM_USERID, userId);
        this.addIntValue(PARAM_DIRECTION, direction);
    }
}
