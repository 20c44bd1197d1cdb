/*
 * Request body for the A/B test fetch: user id, app type, channel and version as given, plus a
 * fixed systemType of 2.
 */
package com.calrovia.businesslogic.abtest.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class AbTestRequest extends BaseBusinessLogicRequest {
    public AbTestRequest(long userId,int appType,String chanel,String version){
        addValue("userId",userId);
        addValue("appType",appType);
        addValue("systemType",2);
        addValue("channel",chanel);
        addValue("version",version);
    }
}
