/*
 * Response to a comment like request. parseJsonData is empty, so no data is taken from the reply
 * body.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 点赞返回
 *
 */
public class ThumbCommentResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {

    }
}
