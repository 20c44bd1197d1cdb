/*
 * Builds a POST request for one page of a group's monthly ranking, sending groupId, pagesize and
 * page.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 获取本月排行
 * 
 * 
 */
public class GetMonthRankPageRequest extends BaseGroupRequest  {

	private static String GROUP_ID = "groupId";
	/**
	 * These keys are lower-case pagesize and page, unlike the pageSize and pageNum keys used by
	 * the member requests.
	 */
	private static String PAGE_SIZE = "pagesize";
	private static String PAGE = "page";
	
	public GetMonthRankPageRequest(long groupId, int pagesize, int page) {
		setmMethod(HTTP_POST);
		addLongValue(GROUP_ID, groupId);
		addIntValue(PAGE_SIZE, pagesize);
		addIntValue(PAGE, page);
	}

}
