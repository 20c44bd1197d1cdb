/*
 * Builds a POST request for one page of a group's day ranking, sending groupId, pagesize and page,
 * and keeping id and groupId in mId and mGroupId.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.component.groupmanager.protocol.BaseGroupRequest;

/**
 * 获取天排行接口
 * 
 *
 */
public class GetDayRankPageRequest extends BaseGroupRequest {

    public GetDayRankPageRequest(long id,long groupId, int pageSize, int page) {
        super();
        this.mId=id;
        setmMethod(HTTP_POST);
        addLongValue(GetDayRankPageRequest.GROUP_ID, groupId);
        addIntValue(GetDayRankPageRequest.PAGE_SIZE, pageSize);
        // The paging keys here are pagesize and page, unlike pageSize and pageNum in
        // GetGroupInCityRequest.
        addIntValue(GetDayRankPageRequest.PAGE, page);
        this.mGroupId=groupId;
    }
    
    public long mGroupId;
    public long mId;

    private static String GROUP_ID = "groupId";
    private static String PAGE_SIZE = "pagesize";
    private static String PAGE = "page";
}
