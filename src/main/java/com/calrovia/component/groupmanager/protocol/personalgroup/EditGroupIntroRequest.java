/*
 * Builds a POST request that changes a group's introduction text, sent under introduction together
 * with groupId.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 修改群介绍
 * 
 *
 */
public class EditGroupIntroRequest extends BaseGroupRequest{

    public EditGroupIntroRequest(long id,String intro, long groupid) {
        super();
        setmMethod(HTTP_POST);
        addStringValue(PARAM_INTRO, intro);
        addLongValue(PARAM_GROUPID,groupid);
        this.intro=intro;
        this.groupid=groupid;
        // id is held on the request only; it is not among the parameters that are sent.
        this.id=id;
    }

    public String intro;
    public long groupid;
    public long id;
    
    private static final String PARAM_INTRO="introduction";
    private static final String PARAM_GROUPID="groupId";
}
