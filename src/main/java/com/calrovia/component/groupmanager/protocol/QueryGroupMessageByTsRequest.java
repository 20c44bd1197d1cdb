/*
 * POST request that pages group messages from a timestamp, sending ts and a direction flag where 0
 * means backward and 1 means forward.
 */
package com.calrovia.component.groupmanager.protocol;

public class QueryGroupMessageByTsRequest extends BaseGroupRequest {

    private static final String PARAM_TS = "ts";
    private static final String PARAM_DIRECTION = "direction";

    //回溯
    public static final int DIRECTION_BACKWARD = 0;
    //前向
    public static final int DIRECTION_FORWARD = 1;

    private long mTs;

    private int mDirection;


    /**
     * 构造方法
     *
     * @param ts        起始值
     * @param direction {@link #DIRECTION_BACKWARD} 或 {@link #DIRECTION_FORWARD}
     */
    public QueryGroupMessageByTsRequest(long ts, int direction) {
        // The direction constants are not checked; any int passed as direction is sent as is.
        setmMethod(HTTP_POST);
        addLongValue(PARAM_TS, ts);
        addIntValue(PARAM_DIRECTION, direction);
    }
}
