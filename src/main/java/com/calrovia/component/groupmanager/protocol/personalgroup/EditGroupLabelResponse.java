/*
 * Reply type for the label change; parseJsonData reads nothing, so this object holds no fields
 * taken from the reply.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 修改群标签返回数据
 * 
 *
 */
public class EditGroupLabelResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {

    }

}
