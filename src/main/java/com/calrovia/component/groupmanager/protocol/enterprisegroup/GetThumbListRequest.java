/*
 * Builds a POST request carrying three ids: the ranking item under "rankId", the group under
 * "groupId" and the channel under "subGroupId". These are the same keys ThumbTopListItemRequest
 * sends.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

public class GetThumbListRequest extends BaseGroupRequest {

    public GetThumbListRequest(long listid,long groupId,long channelId) {
        this.setmMethod(HTTP_POST);
        this.addLongValue(PARAM_TOPLISTITEMID, listid);
        this.addLongValue(PARAM_GROUPID, groupId);
        this.addLongValue(PARAM_CHANNELID, channelId);
    }
    
    private static final String PARAM_TOPLISTITEMID = "rankId";
    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_CHANNELID = "subGroupId";
}
