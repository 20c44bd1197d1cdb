/*
 * Builds a POST request for leaving a group; groupId is the only parameter sent.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 退出小组请求
 * 
 *
 */
public class ExitPersonalGroupRequest extends BaseGroupRequest{

    public ExitPersonalGroupRequest(long id,long groupid,long userid) {
        super();
        setmMethod(HTTP_POST);
        addLongValue(PARAM_GROUPID,groupid);
        this.groupid=groupid;
        // userid is kept as userId on the request but is not added as a parameter, and neither is
        // id.
        this.userId=userid;
        this.id=id;
    }
    
    public long userId;
    public long groupid;
    public long id;
    
    private static final String PARAM_GROUPID="groupId";
}
