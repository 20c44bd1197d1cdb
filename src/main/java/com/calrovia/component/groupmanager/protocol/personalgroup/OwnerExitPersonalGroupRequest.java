/*
 * Builds a POST request for the owner to leave a group, sending groupId and the next owner's id
 * under nextOwner.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 群主退出群组request
 * 
 * 
 */
public class OwnerExitPersonalGroupRequest extends BaseGroupRequest {

	private final static String PARAM_GROUPID = "groupId";
	private final static String PARAM_NEXTOWNERID = "nextOwner";
	public long groupid;
	public long nextOwnerId;
	/**
	 * Kept on the request but not sent as a parameter.
	 */
	public long id;

	public OwnerExitPersonalGroupRequest(long id, long groupid,
			long nextOwnerId) {
		setmMethod(HTTP_POST);
		addLongValue(PARAM_GROUPID, groupid);
		addLongValue(PARAM_NEXTOWNERID, nextOwnerId);
		this.groupid=groupid;
		this.nextOwnerId=nextOwnerId;
		this.id=id;
	}

}
