/*
 * Deserializes a monthly ranking page into GroupRankPageInfo with Gson, the same model the weekly
 * ranking response fills.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupRankPageInfo;

import org.json.JSONObject;

/**
 * 获取本月排行
 * 
 * 
 */
public class GetMonthRankPageResponse extends BaseBusinessLogicResponse {

	/**
	 * This is 2 here and 3 in the weekly response; nothing in this class reads it.
	 */
	public static final int TYPE = 2;
	public GroupRankPageInfo mGroupRankPageInfo;

	@Override
	protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
		mGroupRankPageInfo = new Gson()
				.fromJson(jsonData.toString(), GroupRankPageInfo.class);
	}
}
