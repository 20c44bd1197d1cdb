/*
 * Builds a POST request for one match's details within a group. It sends groupId and matchId and
 * keeps both in public fields for the caller.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 组内锦标赛详情页
 * 
 * 
 */
public class GetGroupMatchInfoRequest extends BaseGroupRequest {

	private final static String PARAM_MATCHID = "matchId";
	private final static String PARAM_GROUPID = "groupId";
	public long matchid;
	public long groupid;
	
	/**
	 * Both Long arguments must be non-null, since storing them unboxes them into long fields.
	 */
	public GetGroupMatchInfoRequest(Long groupid, Long matchid) {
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
			return "http://203.0.113.10:3000/contest_service/match/matchInfo";
		}
	}

}
