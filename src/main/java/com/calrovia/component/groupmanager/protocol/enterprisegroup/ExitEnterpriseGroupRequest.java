/*
 * Builds a POST request that sends only the group id, under "groupId". Both constructor arguments
 * are also kept in public fields, but id is never added as a parameter.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

public class ExitEnterpriseGroupRequest extends BaseGroupRequest {

    public ExitEnterpriseGroupRequest(long groupid,long id) {
        this.setmMethod(HTTP_POST);
        this.addLongValue(PARAM_GROUPID, groupid);
        this.groupid = groupid;
        this.id = id;
    }
    
    private static final String PARAM_GROUPID = "groupId";
    public long groupid;
    public long id;
}
