package gz.calrovia.weidong.logic.banner.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * <p>广告页</p>
 */
public class GetWeightBannerRequest extends BaseAppRequest {

    /**
     * Uses POST and sends systemType 2 as a fixed parameter.
     */
    public GetWeightBannerRequest() {
        setmMethod(HTTP_POST);
        addValue("systemType", 2);
    }
}
