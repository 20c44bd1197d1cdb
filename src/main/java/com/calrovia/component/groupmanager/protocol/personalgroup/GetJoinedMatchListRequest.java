/*
 * Builds a POST request for one page of the matches a group has joined. It sends groupId, pageNum
 * and pageSize and keeps each in a public field. Once AppConfig.loaded is set, getUrl returns a
 * fixed service address instead of the base class one.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 获取已加入列表
 * 
 * 
 */
public class GetJoinedMatchListRequest extends BaseGroupRequest {

	private final static String PARAM_PAGENUM = "pageNum";
	private final static String PARAM_PAGESIZE = "pageSize";
	private final static String PARAM_GROUPID = "groupId";
	public int pageNum;
	public int pageSize;
	public long groupid;
	
	/**
	 * groupid must be non-null, because it is unboxed when stored.
	 */
	public GetJoinedMatchListRequest(Long groupid, int pageNum, int pageSize) {
		setmMethod(HTTP_POST);
		addLongValue(PARAM_GROUPID, groupid);
		addIntValue(PARAM_PAGENUM, pageNum);
		addIntValue(PARAM_PAGESIZE, pageSize);
		this.groupid = groupid;
		this.pageNum=pageNum;
		this.pageSize=pageSize;
	}

	@Override
	public String getUrl() {
		if (!AppConfig.loaded) {
			return super.getUrl();
		} else {
			return "http://203.0.113.10:3000/contest_service/match/matchListGroupJoin";
		}
	}

}
