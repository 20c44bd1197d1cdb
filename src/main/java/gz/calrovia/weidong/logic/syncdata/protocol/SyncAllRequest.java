/*
 * Builds the parameters for a one-shot sync POST. The unionId argument is sent under the accountId
 * key, userName under the unionId key, and the timestamp under ts.
 */
package gz.calrovia.weidong.logic.syncdata.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * <p>一次性同步请求参数</p>
 *
 */
public class SyncAllRequest extends BaseAppRequest {
    private static final String PARAM_ACCOUNTID = "accountId";
    private static final String PARAM_UNIONID = "unionId";
    private static final String PARAM_MEMBERID = "memberId";
    private static final String PARAM_TS = "ts";
    private String memberId;

    public SyncAllRequest(String unionId, String userName, String memberId, long timestamp) {
        this.memberId = memberId;
        setmMethod(HTTP_POST);
        addStringValue(PARAM_ACCOUNTID, unionId);
        addStringValue(PARAM_UNIONID, userName);
        addLongValue(PARAM_TS, timestamp);
    }
}
