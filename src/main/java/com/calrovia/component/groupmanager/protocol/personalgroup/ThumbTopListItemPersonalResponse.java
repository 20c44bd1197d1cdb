/*
 * Response to the rank-item like request. parseJsonData does nothing, so the object carries no
 * data from the reply.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 点赞用户返回类
 *
 */
public class ThumbTopListItemPersonalResponse extends BaseBusinessLogicResponse{

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
    }
}
