/*
 * Builds a POST request that sets whether a group is private, sending the boolean under the key
 * isprivate together with groupId.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 修改群可见程度请求
 * 
 *
 */
public class EditGroupPrivateRequest extends BaseGroupRequest{

    public EditGroupPrivateRequest(long id,boolean isprviate, long groupid) {
        super();
        setmMethod(HTTP_POST);
        // The boolean goes through the generic addValue, not a typed helper like the long, int and
        // double ones.
        addValue(ISPRIVATE, isprviate);
        addLongValue(PARAM_GROUPID,groupid);
        this.groupid=groupid;
        // id stays on the request only and is not sent.
        this.id=id;
        this.isprviate=isprviate;
    }

    public boolean isprviate;
    public long groupid;
    public long id;
    
    private static final String ISPRIVATE="isprivate";
    private static final String PARAM_GROUPID="groupId";
}
