/*
 * POST request for sleep analysis results with the same three form values, ts, userId and
 * direction, as the raw-data query.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class SleepResultGetRequest extends BaseAppRequest {



    /**
     * 时间戳
     */
    private static final String PARAM_ts = "ts";
    /**
     * 用户ID
     */
    private static final String PARAM_userId = "userId";
    /**
     * 查询方向
     */
    private static final String PARAM_direction = "direction";

    /**
     * Values are added without checks, in the order ts, userId, direction.
     */
    public SleepResultGetRequest(long ts, long userId,int direction) {
        setmMethod(HTTP_POST);
        addLongValue(PARAM_ts,ts);
        addLongValue(PARAM_userId,userId);
        addIntValue(PARAM_direction, direction);
    }
}
