/*
 * Deserializes the match ranking page into matchRank with Gson, converting the parsed data object
 * back to a string first. The class keeps no other state.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.MatchRankList;

import org.json.JSONObject;

public class GetMatchRankListResponse extends BaseBusinessLogicResponse {

	public MatchRankList matchRank;
	@Override
	protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
		matchRank =new	 Gson().fromJson(jsonData.toString(),MatchRankList.class);
	}

}
