/*
 * Turns the labels array into GroupTagInfo objects, each built from the string form of one
 * element, and stores them in mLabels. With ConfigSettings.strictMode on, only tags that pass
 * checkDataValidity(true) are kept and a count mismatch is logged. Otherwise the whole parsed list
 * is used.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigSettings;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupTagInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取群组标签response
 * 
 */
public class GetGroupLabelResponse extends BaseBusinessLogicResponse {

	private static final String LABELS = "labels";
	public List<GroupTagInfo> mLabels = new ArrayList<GroupTagInfo>();

	@Override
	protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
		List<GroupTagInfo> list = new ArrayList<GroupTagInfo>();
		try {
			// A missing labels key or an unreadable element throws here. The exception is printed,
			// and whatever was already added to list is still used below.
			JSONArray mGroupLabelsarray = jsonData.getJSONArray(LABELS);
			for (int i = 0; i < mGroupLabelsarray.length(); i++) {
				list.add(new GroupTagInfo(mGroupLabelsarray.get(i).toString()));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (ConfigSettings.strictMode) {
			// 数据异常检查开关
			for (GroupTagInfo info : list) {
				if (info.checkDataValidity(true)) {
					mLabels.add(info);
				}
			}
			if (mLabels.size() != list.size()) {
				Log
						.i(
								"TIM",
						"===GetGroupLabelResponse  parseJsonData  获取群标签 checkLabels数据异常 ===");
			}
		} else {
			mLabels = list;
		}
	}

}
