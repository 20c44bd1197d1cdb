/*
 * Builds a POST request that removes a member from a group, sending the group under groupId and
 * the member under delUserId.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 踢出小组请求
 * 
 *
 */
public class DeleteMemberRequest extends BaseGroupRequest{

    public DeleteMemberRequest(long id,long groupid, long memberid) {
        super();
        setmMethod(HTTP_POST);
        addLongValue(PARAM_GROUPID,groupid);
        addLongValue(PARAM_MEMBERID,memberid);
        this.groupid=groupid;
        this.memberid=memberid;
        // id is kept on the request but, unlike groupid and memberid, is not added as a parameter.
        this.id=id;
    }

    public long groupid;
    public long memberid;
    public long id;
    
    private static final String PARAM_GROUPID="groupId";
    private static final String PARAM_MEMBERID="delUserId";
}
