/*
 * Response to sending a group announcement. Its parseJsonData is empty, so the reply contributes
 * no fields to this object.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 发送群公告
 *
 */
public class SendGroupAnnouncementResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {

    }
}
