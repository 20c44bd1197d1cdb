package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 举报评论请求
 *
 */
public class ReportCommentRequest extends BaseGroupRequest {

    private static final String PARAM_COMMENTID = "id";
    public long commentid;

    public ReportCommentRequest(long id) {
        // Sent as a POST; the comment id goes under the key "id".
        setmMethod(HTTP_POST);
        this.addLongValue(PARAM_COMMENTID, id);
        this.commentid = id;
    }
}
