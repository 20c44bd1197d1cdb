/*
 * Builds a POST request for a group's chat messages, sending groupId and a timestamp under ts;
 * only the timestamp is also kept in a public field.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 查询群聊天消息接口
 * 
 */
public class GetGroupCommentListRequest extends BaseGroupRequest {

    public GetGroupCommentListRequest(long groupId, long timestamp) {
        super();
        setmMethod(HTTP_POST);
        addLongValue(PARAM_GROUPID, groupId);
        addLongValue(PARAM_TIMESTAMP, timestamp);
        this.timestamp = timestamp;
    }

    public long timestamp;

    private static final String PARAM_GROUPID = "groupId";
    private static final String PARAM_TIMESTAMP = "ts";
}
