/*
 * Builds a POST request for one page of a match ranking within a group, sending groupId, matchId,
 * pageNum and pageSize and storing them in public fields. Once AppConfig.loaded is true, getUrl
 * switches from the base class address to a fixed one.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 组内锦标赛排行榜 request
 * 
 * 
 */
public class GetMatchRankListRequest extends BaseGroupRequest {

	private final static String PARAM_GROUPID = "groupId";
	private final static String PARAM_MATCHID = "matchId";
	private final static String PARAM_PAGENUM = "pageNum";
	private final static String PARAM_PAGESIZE = "pageSize";
	
	public long groupId;
	public long matchId ;
	public int pageNum ;
	public int pageSize ;
	
	/**
	 * The match id comes first and the group id second, the reverse of the other match requests
	 * here. Both must be non-null, since they are unboxed when stored.
	 */
	public GetMatchRankListRequest(Long matchid, Long groupId, int pageNum,
			int pageSize) {
		setmMethod(HTTP_POST);
		addLongValue(PARAM_GROUPID, groupId);
		addLongValue(PARAM_MATCHID, matchid);
		addIntValue(PARAM_PAGENUM, pageNum);
		addIntValue(PARAM_PAGESIZE, pageSize);
		this.groupId=groupId;
		this.matchId=matchid;
		this.pageNum=pageNum;
		this.pageSize = pageSize;
	}

	@Override
	public String getUrl() {
		if (!AppConfig.loaded) {
			return super.getUrl();
		} else {
			return "http://203.0.113.10:3000/contest_service/match/matchRankList";
		}
	}

}
