/*
 * Holds the details parsed from a group detail response. parseJsonData passes the whole data
 * object to GroupInfoDetail.parseFromJson and keeps the result in groupInfoDetail.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupInfoDetail;

import org.json.JSONObject;

/**
 * 获取群组详情response
 * 
 * 
 */
public class GetGroupInfoResponse extends BaseBusinessLogicResponse {

	public GroupInfoDetail groupInfoDetail;

	@Override
	protected void parseJsonData(JSONObject jsonData) throws ProtocolException {

		groupInfoDetail = GroupInfoDetail.parseFromJson(jsonData);

	}

}
