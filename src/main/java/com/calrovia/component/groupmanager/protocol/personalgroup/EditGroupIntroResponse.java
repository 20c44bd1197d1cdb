/*
 * Reply type for the introduction change; parseJsonData is empty, so no reply fields are read into
 * this object.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 修改群介绍返回数据
 * 
 *
 */
public class EditGroupIntroResponse extends BaseBusinessLogicResponse{

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        
    }

}
