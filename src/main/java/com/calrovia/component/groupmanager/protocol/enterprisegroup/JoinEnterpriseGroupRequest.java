/*
 * Builds a POST request that sends the group id under "groupId" and the nickname under "nickname".
 * The group id is also kept in the public groupid field.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

public class JoinEnterpriseGroupRequest extends BaseGroupRequest {

    public JoinEnterpriseGroupRequest(long longValue, String nick) {
        this.setmMethod(HTTP_POST);
        this.addLongValue(PARAM_GROUPID, longValue);
        this.addStringValue(PARAM_NICK, nick);
        this.groupid = longValue;
    }
    
    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_NICK = "nickname";
    public long groupid;
}
