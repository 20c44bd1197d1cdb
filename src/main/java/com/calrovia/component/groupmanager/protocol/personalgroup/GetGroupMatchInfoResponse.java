/*
 * Maps the whole response data object onto GroupMatchDetailInfo with Gson, by first serializing
 * the parsed JSON back to a string. JSON keys that match no field are ignored, and fields missing
 * from the JSON are left unset.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupMatchDetailInfo;

import org.json.JSONObject;

/**
 * 组内锦标赛详情页
 * 
 * 
 */
public class GetGroupMatchInfoResponse extends BaseBusinessLogicResponse {

	public GroupMatchDetailInfo matchDetailInfo;

	@Override
	protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
		matchDetailInfo = new Gson().fromJson(jsonData.toString(),
				GroupMatchDetailInfo.class);

	}

}
