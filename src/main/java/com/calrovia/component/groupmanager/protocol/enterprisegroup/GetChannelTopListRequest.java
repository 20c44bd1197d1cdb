/*
 * Builds a POST request with two parameters, added in this order: the channel id under
 * "subGroupId" and the group id under "groupId".
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

public class GetChannelTopListRequest extends BaseGroupRequest {

    public GetChannelTopListRequest(long channelid, long groupid) {
        this.setmMethod(HTTP_POST);
        this.addLongValue(PARAM_CHANNELID, channelid);
        this.addLongValue(PARAM_GROUPID, groupid);
    }
    
    private static final String PARAM_CHANNELID = "subGroupId";
    private static final String PARAM_GROUPID = "groupId";
}
