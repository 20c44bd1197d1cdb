package gz.calrovia.weidong.logic.patient.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * <p>
 * 获取患者相关信息的请求
 */

public class GetPatientInfoByIdRequest extends BaseAppRequest {

    private static final String USER_ID = "userId";
    /**
     * Sends userId under the key "userId" with POST.
     */
    public GetPatientInfoByIdRequest(long userId) {
        setmMethod(HTTP_POST);
        addLongValue(USER_ID, userId);
    }
}
