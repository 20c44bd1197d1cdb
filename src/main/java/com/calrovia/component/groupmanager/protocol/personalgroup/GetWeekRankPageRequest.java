/*
 * Builds a POST request for one page of a group's weekly ranking, using the same pagesize and page
 * keys as the monthly request.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 获取本周排行
 * 
 * 
 */
public class GetWeekRankPageRequest extends BaseGroupRequest {

	private static String GROUP_ID = "groupId";
	private static String PAGE_SIZE = "pagesize";
	private static String PAGE = "page";

	public GetWeekRankPageRequest(long groupId, int pagesize, int page) {
		setmMethod(HTTP_POST);
		addLongValue(GROUP_ID, groupId);
		addIntValue(PAGE_SIZE, pagesize);
		addIntValue(PAGE, page);
	}

}
