/*
 * Response to a comment report. parseJsonData is empty, so the reply body adds no fields to this
 * object.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 举报评论返回
 *
 */
public class ReportCommentResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
    }
}
