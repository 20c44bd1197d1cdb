package gz.calrovia.weidong.logic.banner.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * <p>广告页</p>
 */
public class GetWeightBannerRequest extends BaseAppRequest {

    /**
     * Sets method code 1 and sends systemType 2 as a fixed parameter.
     */
    public GetWeightBannerRequest() {
        setmMethod(1);
        addValue("systemType", 2);
    }
}
