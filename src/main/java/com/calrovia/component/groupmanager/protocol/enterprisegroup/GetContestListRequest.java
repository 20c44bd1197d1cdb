/*
 * Builds a POST request whose only parameter is the group id, sent under the server key "groupId".
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

public class GetContestListRequest extends BaseGroupRequest {

    public GetContestListRequest(long groupId) {
        this.setmMethod(HTTP_POST);
        this.addLongValue(PARAM_GROUPID, groupId);
    }
    
    private static final String PARAM_GROUPID = "groupId";
}
