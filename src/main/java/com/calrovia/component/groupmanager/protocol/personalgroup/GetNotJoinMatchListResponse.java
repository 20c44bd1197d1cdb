/*
 * Deserializes the not-joined match page into a NotJoinMatchBean with Gson, turning the parsed
 * JSON object back into text first. The result is exposed through matchInfoList.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.NotJoinMatchBean;

import org.json.JSONObject;

/**
 * 获取锦标赛列表
 * 
 * 
 */
public class GetNotJoinMatchListResponse extends BaseBusinessLogicResponse {

	public NotJoinMatchBean matchInfoList;

	@Override
	protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
		matchInfoList = new Gson().fromJson(jsonData.toString(),
				NotJoinMatchBean.class);

	}

}
