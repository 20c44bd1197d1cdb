/*
 * Builds a POST request for the like list of one comment, sending its id under commentid; it
 * extends BaseBusinessLogicRequest rather than BaseGroupRequest.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class GetCommentThumbListRequest extends BaseBusinessLogicRequest{

    public GetCommentThumbListRequest(long commentId) {
        super();
        setmMethod(HTTP_POST);
        addLongValue(PARAM_COMMENTID, commentId);
    }

    private static final String PARAM_COMMENTID="commentid";
}
