/*
 * Builds a POST request that sends a comment's text under "content" and the target group's id
 * under "groupId". Neither value is kept on the object afterwards.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 发送消息请求
 *
 */
public class SendCommentRequest extends BaseGroupRequest {

    private static final String PARAM_COMMENT = "content";

    private static final String PARAM_GROUPID = "groupId";

    /**
     * @param content 评论内容
     */
    public SendCommentRequest(long groupId, String content) {
        setmMethod(HTTP_POST);
        this.addStringValue(PARAM_COMMENT, content);
        this.addLongValue(PARAM_GROUPID, groupId);
    }
}
