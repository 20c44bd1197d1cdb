/*
 * Builds a POST request for one page of a group's members, sending groupId, pageSize and pageNum.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 获取群成员 request
 * 
 * 
 */
public class GetGroupMembersRequest extends BaseGroupRequest {

	/**
	 * Stored on the request but never added as a parameter, so the server does not receive it.
	 */
	public long mId;
	private static final String PAGE_SIZE = "pageSize";
	private static final String PAGE = "pageNum";
	private static final String GROUP_ID = "groupId";

	public GetGroupMembersRequest(long id, Long groupId, int pagesize, int page) {
		mId = id;
		setmMethod(HTTP_POST);
		addLongValue(GROUP_ID, groupId);
		addIntValue(PAGE_SIZE, pagesize);
		addIntValue(PAGE, page);
	}

}
