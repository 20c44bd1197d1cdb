/*
 * Builds a POST request whose only parameter is the channel id, sent under the server key
 * "subGroupId".
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

public class ExitChannelRequest extends BaseGroupRequest {

    public ExitChannelRequest(long channelid) {
        this.setmMethod(HTTP_POST);
        this.addLongValue(PARAM_CHANNELID, channelid);
    }
    
    private static final String PARAM_CHANNELID = "subGroupId";
}
