/*
 * POST request carrying three form values, a timestamp, a user id and a query direction, under the
 * keys ts, userId and direction.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * @Description 获取睡眠原始数据请求
 */

public class SleepOrginGetRequest extends BaseAppRequest {

    /**
     * 时间戳
     */
    private static final String PARAM_ts = "ts";
    /**
     * 用户账号
     */
    private static final String PARAM_userId = "userId";
    /**
     * 查询方向
     */
    private static final String PARAM_direction = "direction";

    /**
     * All setup happens here; the three values are added in this order with no checks on ts,
     * userId or direction.
     */
    public SleepOrginGetRequest(long ts, long userId,int direction) {
        setmMethod(HTTP_POST);
        addLongValue(PARAM_ts,ts);
        addLongValue(PARAM_userId,userId);
        addIntValue(PARAM_direction, direction);
    }
}
