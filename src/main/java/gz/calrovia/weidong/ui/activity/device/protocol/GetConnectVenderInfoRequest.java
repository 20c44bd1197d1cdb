package gz.calrovia.weidong.ui.activity.device.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 根据venderId获取制造商信息
 *
 */
public class GetConnectVenderInfoRequest extends BaseAppRequest {

    /**
     * Fetches manufacturer info for the given vender id with a GET request.
     */
    public GetConnectVenderInfoRequest(String venderId) {
        this.setmMethod(HTTP_GET);
        addStringValue("id", venderId);
    }
}
