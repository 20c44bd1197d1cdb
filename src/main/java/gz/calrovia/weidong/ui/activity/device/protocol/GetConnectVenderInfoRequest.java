package gz.calrovia.weidong.ui.activity.device.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 根据venderId获取制造商信息
 *
 */
public class GetConnectVenderInfoRequest extends BaseAppRequest {

    /**
     * Fetches manufacturer info for the given vender id with request method 0.
     */
    public GetConnectVenderInfoRequest(String venderId) {
        this.setmMethod(0);
        addStringValue("id", venderId);
    }
}
