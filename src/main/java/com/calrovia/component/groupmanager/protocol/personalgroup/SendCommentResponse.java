/*
 * Parses the reply to a sent comment. The "message" object is handed to CommentInfo.parseFromJson,
 * or null is passed when that key is missing or not an object, and the result is stored in
 * commentInfo.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.CommentInfo;

import org.json.JSONObject;

public class SendCommentResponse extends BaseBusinessLogicResponse {

    public CommentInfo commentInfo;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        JSONObject messageJson = json.optJSONObject("message");
        commentInfo = CommentInfo.parseFromJson(messageJson);
    }
}
