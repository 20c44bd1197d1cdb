/*
 * Builds a POST request that renames a group, sending the new name under groupName together with
 * groupId.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 修改群名字请求
 * 
 *
 */
public class EditGroupNameRequest extends BaseGroupRequest{

    public EditGroupNameRequest(long id,String name, long groupid) {
        super();
        setmMethod(HTTP_POST);
        addStringValue(PARAM_NAME, name);
        addLongValue(PARAM_GROUPID,groupid);
        this.name=name;
        this.groupid=groupid;
        // id is kept on the request and is not sent.
        this.id=id;
    }

    public String name;
    public long groupid;
    public long id;
    
    private static final String PARAM_NAME="groupName";
    private static final String PARAM_GROUPID="groupId";
}
