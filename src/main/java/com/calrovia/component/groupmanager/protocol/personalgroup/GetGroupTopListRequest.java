/*
 * Builds a POST request for a group's ranking list. Only groupid is sent; id is just stored on the
 * request.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 获取群组排行榜 request
 * 
 */
public class GetGroupTopListRequest extends BaseGroupRequest {

	private final static String PARAM_GROUPID = "groupId";
	public long id;
	public long groupid;

	public GetGroupTopListRequest(long id, long groupid) {
		setmMethod(HTTP_POST);
		addLongValue(PARAM_GROUPID, groupid);
		this.groupid=groupid;
		this.id=id;
	}

}
