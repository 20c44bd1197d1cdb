/*
 * Builds a POST request for the like list of one ranking entry. It sends rankId and a groupId
 * whose key is written inline rather than as a constant.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 获取点赞列表对应request
 *
 *
 */
public class GetThumbListPersonalRequest extends BaseGroupRequest {

	private final static String PARAM_TOPLISTITEMID = "rankId";

	public GetThumbListPersonalRequest(long groupId, long rank_id) {
		setmMethod(HTTP_POST);
		addLongValue(PARAM_TOPLISTITEMID, rank_id);
		addLongValue("groupId", groupId);
	}
}
