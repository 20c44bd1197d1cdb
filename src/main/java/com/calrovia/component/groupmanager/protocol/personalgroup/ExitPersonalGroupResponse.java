/*
 * Reply type for leaving a group; parseJsonData reads nothing, so this type adds no data from the
 * body.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 退出小组返回数据
 * 
 *
 */
public class ExitPersonalGroupResponse extends BaseBusinessLogicResponse{

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
    }

}
