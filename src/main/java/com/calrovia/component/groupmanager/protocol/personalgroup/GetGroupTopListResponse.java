/*
 * Parses a group ranking and flags the entries listed in likeRanks. parseJsonData first fills list
 * from the rankList array. It then reads likeRanks and, for each rankId, marks the first list
 * entry whose toplist id equals it as thumbed. The flag pass needs list already filled, so the two
 * steps must stay in this order.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.util.JsonFieldReader;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.TopListInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜及点赞response
 * 
 * 
 */
public class GetGroupTopListResponse extends BaseBusinessLogicResponse {
	public ArrayList<TopListInfo> list = new ArrayList<TopListInfo>();

	@Override
	protected void parseJsonData(JSONObject jsonData) throws ProtocolException {

		JSONArray array = jsonData.optJSONArray("rankList");
		addTopList(array);

		// 是否点赞过
		JSONArray likes = jsonData.optJSONArray("likeRanks");
		if (likes != null) {
			for (int i = 0; i < likes.length(); i++) {

				JSONObject voteObj = JsonFieldReader.getJsonObject(likes, i);
				if (voteObj != null) {
					Long rankId = JsonFieldReader.getLong(voteObj, "rankId");
					// A linear search for each like: 20 ranks and 5 likes cost up to 100
					// comparisons. break stops at the first match.
					for (int j = 0; j < list.size(); j++) {
						TopListInfo info = list.get(j);
						if (info.getToplistid() == rankId.longValue()) {
							info.setIsThumbed(true);
							break;
						}
					}
				}
			}

		}
	}

	private void addTopList(JSONArray array) {
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				try {
					TopListInfo info = TopListInfo.parseFromJson(array
							.getJSONObject(i));
					if (info != null) {
						list.add(info);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
