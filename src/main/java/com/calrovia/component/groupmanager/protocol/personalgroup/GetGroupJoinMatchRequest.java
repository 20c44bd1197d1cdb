/*
 * Builds a POST request that joins a group to a match. It sends both ids as groupId and matchId
 * and keeps copies in public fields so a caller can read them back.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 群组加入锦标赛 request
 * 
 * 
 */
public class GetGroupJoinMatchRequest extends BaseGroupRequest {

	private final static String PARAM_MATCHID = "matchId";
	private final static String PARAM_GROUPID = "groupId";
	public long matchid;
	public long groupid;
	
	/**
	 * Both ids must be non-null, because they are unboxed into the long fields.
	 */
	public GetGroupJoinMatchRequest(Long groupid, Long matchid) {
		setmMethod(HTTP_POST);
		addLongValue(PARAM_GROUPID, groupid);
		addLongValue(PARAM_MATCHID, matchid);
		this.groupid = groupid;
		this.matchid=matchid;
	}

	@Override
	public String getUrl() {
		if (!AppConfig.loaded) {
			return super.getUrl();
		} else {
			return "http://203.0.113.10:3000/contest_service/match/joinMatch";
		}
	}

}
