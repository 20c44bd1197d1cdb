/*
 * Builds a POST request that likes a comment. It sends the comment id under "messageId" and the
 * group id under "groupId", both added as long values.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 点赞请求
 *
 */
public class ThumbCommentRequest extends BaseGroupRequest {

    private static final String PARAM_COMMENTID = "messageId";
    private String PARAM_GROUPID = "groupId";

    /**
     * @param commentId 评论编号
     */
    public ThumbCommentRequest(long commentId, long groupId) {
        setmMethod(HTTP_POST);
        this.addLongValue(PARAM_COMMENTID, commentId);
        this.addLongValue(this.PARAM_GROUPID, groupId);
    }
}
