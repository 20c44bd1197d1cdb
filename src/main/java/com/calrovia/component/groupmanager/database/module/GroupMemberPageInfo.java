package com.calrovia.component.groupmanager.database.module;

import java.util.List;

/**
 * One page of a group's members; totalCount is the group's member count, not the page size.
 */
public class GroupMemberPageInfo {

    private long groupId;
    /**
     * This is the group's whole member count and can be larger than pageList, so don't use it as
     * the page length.
     */
    private int totalCount;
    private List<GroupMember> pageList;

    public long getGroupId() {
        return groupId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<GroupMember> getPageList() {
        return pageList;
    }
}
