/*
 * Builds a POST request with the ranking item id under "rankId", the group id under "groupId" and
 * the channel id under "subGroupId". These are the same three keys GetThumbListRequest uses.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

public class ThumbTopListItemRequest extends BaseGroupRequest {

    public ThumbTopListItemRequest(long topListId,long groupId,long channelId) {
        this.setmMethod(HTTP_POST);
        this.addLongValue(PARAM_TOPLISTITEMID, topListId);
        this.addLongValue(PARAM_GROUPID, groupId);
        this.addLongValue(PARAM_CHANNELID, channelId);
    }
    
    private static final String PARAM_TOPLISTITEMID = "rankId";
    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_CHANNELID = "subGroupId";
}
