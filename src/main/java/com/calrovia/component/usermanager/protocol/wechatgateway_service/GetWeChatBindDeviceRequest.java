package com.calrovia.component.usermanager.protocol.wechatgateway_service;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class GetWeChatBindDeviceRequest  extends BaseBusinessLogicRequest {
    
    private static final String OPEN_ID = "openId";
    private static final String APP_TYPE = "appType";
    private static final String USER_ID = "userId";

    /**
     * Builds the bind-device query from the open id, app type and user id, sent as a POST
     * as set below.
     */
    public GetWeChatBindDeviceRequest(String weChatOpenId,int appType, long userId){
        super();
        setmMethod(HTTP_POST);
        addValue(OPEN_ID, weChatOpenId);
        addValue(APP_TYPE, appType);
        addValue(USER_ID, userId);        
    }
    
}
