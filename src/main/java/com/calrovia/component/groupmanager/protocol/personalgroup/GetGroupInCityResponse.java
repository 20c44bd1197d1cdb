/*
 * Parses a paged list of city groups into list. parseJsonData reads the pageList array and hands
 * it to addGroups, which converts each element with GroupInfo.parseFromJson. When
 * ConfigSettings.strictMode is on, only entries that pass checkDataValidity(true) are kept, and a
 * count mismatch is logged. Otherwise the parsed list replaces the field.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigSettings;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取城市圈子List response
 * 
 * 
 */
public class GetGroupInCityResponse extends BaseBusinessLogicResponse {

	/**
	 * Starts empty, so a response without pageList leaves an empty list rather than null.
	 */
	public ArrayList<GroupInfo> list = new ArrayList<GroupInfo>();

	@Override
	protected void parseJsonData(JSONObject jsonData) throws ProtocolException {

		JSONArray array = jsonData.optJSONArray("pageList");
		if (array != null) {
			addGroups(array);
		}
	}

	/**
	 * 添加圈子
	 * 
	 * @param array
	 */
	private void addGroups(JSONArray array) {
		ArrayList<GroupInfo> tempList = new ArrayList<GroupInfo>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// A malformed element is printed and skipped, so one bad entry does not drop the
				// rest of the page.
				try {
					GroupInfo info = GroupInfo.parseFromJson(array
							.getJSONObject(i));
					if (info != null) {
						tempList.add(info);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (ConfigSettings.strictMode) {
				// 数据异常检查开关
				for (GroupInfo info : tempList) {
					if (info.checkDataValidity(true)) {
						list.add(info);
					}
				}
				if (list.size() != tempList.size()) {
					Log
							.i(
									"TIM",
							"===GetGroupInCityResponse  parseJsonData   list存在数据异常  ===");
				}
			} else {
				list = tempList;
			}
		}
	}

}
