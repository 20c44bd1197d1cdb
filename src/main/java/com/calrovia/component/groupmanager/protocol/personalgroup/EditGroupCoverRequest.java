/*
 * Builds a POST request that changes a group's cover, sending the cover URL under logoUrl together
 * with groupId.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 修改群封面接口
 * 
 *
 */
public class EditGroupCoverRequest extends BaseGroupRequest{

    public EditGroupCoverRequest(long id,String cover, long groupid) {
        super();
        setmMethod(HTTP_POST);
        addStringValue(PARAM_COVER, cover);
        addLongValue(PARAM_GROUPID,groupid);
        // The cover is kept as url; id is stored here too but is never added as a parameter.
        this.url=cover;
        this.groupid=groupid;
        this.id=id;
    }

    public String url;
    public long groupid;
    public long id;
    
    private static final String PARAM_COVER="logoUrl";
    private static final String PARAM_GROUPID="groupId";
}
