/*
 * Builds a POST request that deletes one comment, sending its id under the key id and keeping the
 * same value in commentid for the caller.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 删除评论
 * 
 *
 */
public class DeleteCommentRequest extends BaseGroupRequest{
    
    public long commentid;

    public DeleteCommentRequest(long commentid) {
        super();
        setmMethod(HTTP_POST);
        addLongValue(PARAM_COMMENTID, commentid);
        this.commentid=commentid;
    }
    
    private static final String PARAM_COMMENTID="id";

}
