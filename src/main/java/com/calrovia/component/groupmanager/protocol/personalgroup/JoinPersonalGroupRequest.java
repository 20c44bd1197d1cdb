/*
 * Builds a POST request to join a group, sending its id as groupId and keeping it in groupid.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 加入群组request
 *
 *
 */
public class JoinPersonalGroupRequest extends BaseGroupRequest {

	private final static String PARAM_GROUPID = "groupId";
	public long groupid;

	public JoinPersonalGroupRequest(long gid) {
		setmMethod(HTTP_POST);
		addLongValue(PARAM_GROUPID, gid);
		this.groupid = gid;
	}
}
