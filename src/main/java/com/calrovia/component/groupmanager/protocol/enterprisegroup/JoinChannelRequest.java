/*
 * Builds a POST request with the channel ids and the group id.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

public class JoinChannelRequest extends BaseGroupRequest {

    public JoinChannelRequest(String channelids,long groupId) {
        this.setmMethod(HTTP_POST);
        // All the channel ids go as one string value under the plural key "subGroupIds".
        this.addStringValue(PARAM_CHANNELID, channelids);
        this.addLongValue(PARAM_GROUPID, groupId);
    }
    
    private static final String PARAM_CHANNELID = "subGroupIds";
    private static final String PARAM_GROUPID = "groupId";
}
