package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

public class EditNickInEnterpriseGroupRequest extends BaseGroupRequest {

    /**
     * Sends the group id and nickname under the server keys "groupId" and "nickname";
     * the request is a POST.
     */
    public EditNickInEnterpriseGroupRequest(long groupid,String nickName) {
        this.setmMethod(HTTP_POST);
        this.addLongValue(PARAM_GROUPID, groupid);
        this.addStringValue(PARAM_NICK, nickName);
    }

    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_NICK = "nickname";
}
