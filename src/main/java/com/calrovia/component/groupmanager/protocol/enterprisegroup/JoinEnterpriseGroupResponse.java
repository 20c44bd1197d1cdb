/*
 * Parses the join reply into the group's info from "enterpriseGroupInfo" and the "audit" flag,
 * which optBoolean reads as false when it is missing.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class JoinEnterpriseGroupResponse extends BaseBusinessLogicResponse {
    public GroupInfo groupInfo;
    public boolean isPassed;           // 是否已经通过
    public ArrayList<GroupInfo> list = new ArrayList<>();
    
    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        groupInfo = GroupInfo.parseFromJson(jsonData.optJSONObject("enterpriseGroupInfo"));
        isPassed = jsonData.optBoolean("audit");
    }
    
    @Override
    public boolean checkParsingValidly() {
        if(groupInfo != null && groupInfo.checkDataValidity(true)) {
            return true;
        }
        return false;
    }
}
