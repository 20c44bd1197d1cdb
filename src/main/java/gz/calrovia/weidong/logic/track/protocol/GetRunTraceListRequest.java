/*
 * Builds a POST request that asks for a user's run traces, sending the sport id under the key
 * sportIds.
 */
package gz.calrovia.weidong.logic.track.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 获取轨迹列表
 */
public class GetRunTraceListRequest extends BaseAppRequest {
    public GetRunTraceListRequest(long userId, String sportId) {
        setmMethod(HTTP_POST);
        addValue("userId", userId);
        addValue("sportIds", sportId);
    }
}
