/*
 * Parses the create-group reply by handing its personalGroup object to GroupInfo.parseFromJson and
 * keeping the result in groupInfo.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

import org.json.JSONObject;

/**
 * 创建群返回数据
 * 
 *
 */
public class CreateGroupResponse extends BaseBusinessLogicResponse{
    
    public GroupInfo groupInfo;

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        // optJSONObject returns null when personalGroup is absent or not an object, and that null
        // is what parseFromJson then receives.
        groupInfo=GroupInfo.parseFromJson(json.optJSONObject("personalGroup"));
    }

}
