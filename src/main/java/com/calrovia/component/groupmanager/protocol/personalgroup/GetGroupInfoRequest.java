/*
 * Builds a POST request that asks for one group's details by its id, sent under the groupId
 * parameter.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 获取群组详情request
 * 
 * 
 */
public class GetGroupInfoRequest extends BaseGroupRequest {

	private final static String PARAM_GROUPID = "groupId";

	public GetGroupInfoRequest(long gid) {
		setmMethod(HTTP_POST);
		addLongValue(PARAM_GROUPID, gid);
	}

	@Override
	public String getUrl() {
		// Until AppConfig.loaded is set, the base class URL is used; after that a fixed service
		// address is returned.
		if (!AppConfig.loaded) {
			return super.getUrl();
		} else {
			return "http://203.0.113.10:3000/personalgroup_service/personalGroup/getPersonGroupById";
		}
	}

}
