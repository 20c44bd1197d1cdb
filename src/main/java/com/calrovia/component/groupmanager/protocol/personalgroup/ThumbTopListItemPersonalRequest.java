/*
 * Builds a POST request that carries a group id under "groupId" and a rank id under "rankId". Both
 * are added as long values, with no other fields.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

public class ThumbTopListItemPersonalRequest extends BaseGroupRequest {
    private static final String GROUPID ="groupId" ;

    /**
     * @param groupId   群组编号
     * @param rankId   排行编号
     */
    public ThumbTopListItemPersonalRequest(long groupId,long rankId) {
        setmMethod(HTTP_POST);
        this.addLongValue(GROUPID, groupId);
        this.addLongValue("rankId", rankId);
    }
}
