package gz.calrovia.weidong.logic.splash.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * <p>Summary: 根据dpi获取启动界面信息</p>
 */
public class GetSplashInfoRequest extends BaseAppRequest {

    /**
     * 参数名 "densityDip"
     */
    private static final String PARAM_DENSITY = "densityDip";

    /**
     * 根据dpi获取启动界面信息构造函数
     * @param densityDip dpi
     */
    public GetSplashInfoRequest(int densityDip) {
        // Uses POST; the density is sent as an int parameter named
        // densityDip.
        this.setmMethod(HTTP_POST);
        this.addIntValue(PARAM_DENSITY, densityDip);
    }



}
