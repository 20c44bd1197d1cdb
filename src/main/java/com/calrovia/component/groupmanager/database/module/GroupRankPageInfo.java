package com.calrovia.component.groupmanager.database.module;

/**
 * One page of a group's day, week or month ranking of its members; totalCount is the group's
 * member count.
 */
public class GroupRankPageInfo extends GroupMemberPageInfo {
}
