/*
 * Builds a POST request for a group announcement that sends groupId and content. It also keeps
 * both values in public fields so callers can read back exactly what was sent.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 发送群公告
 *
 */
public class SendGroupAnnouncementRequest extends BaseGroupRequest {

    private static final String PARAM_CONTENT = "content";
    private static final String PARAM_GROUPID = "groupId";
    public long getParamGroupid;
    public String getParamContent;

    public SendGroupAnnouncementRequest(long groupId, String content) {

        setmMethod(HTTP_POST);
        this.addLongValue(PARAM_GROUPID, groupId);
        this.addStringValue(PARAM_CONTENT, content);
        this.getParamContent = content;
        this.getParamGroupid = groupId;

    }
}
