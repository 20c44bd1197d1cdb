package com.calrovia.component.groupmanager.database.module;

/**
 * One page of the matches the group has not joined.
 */
public class NotJoinMatchBean extends MatchListBean {
}
