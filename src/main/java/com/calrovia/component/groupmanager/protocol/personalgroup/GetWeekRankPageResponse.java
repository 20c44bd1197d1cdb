/*
 * Deserializes a weekly ranking page into GroupRankPageInfo with Gson; the monthly response fills
 * the same model.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupRankPageInfo;

import org.json.JSONObject;

/**
 * 获取本周排行
 * 
 * 
 */
public class GetWeekRankPageResponse extends BaseBusinessLogicResponse {

	/**
	 * This is 3 here and 2 in the monthly response; nothing in this class reads it.
	 */
	public static final int TYPE = 3;
	public GroupRankPageInfo mGroupRankPageInfo;

	@Override
	protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
		mGroupRankPageInfo = new Gson()
				.fromJson(jsonData.toString(), GroupRankPageInfo.class);
	}

}
