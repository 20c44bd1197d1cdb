/*
 * Listener that receives user and group ranking lists, both as ArrayList, or an error message and
 * code.
 */
package com.calrovia.component.groupmanager.manager.callback.common;

import com.calrovia.component.groupmanager.database.module.GroupMatchTopListInfo;
import com.calrovia.component.groupmanager.database.module.UserMatchTopListInfo;
import com.calrovia.commonlogic.logicmanager.Delegate;

import java.util.ArrayList;

/**
 * 比赛成员和群排行榜
 */
public interface MatchTopListCallback extends Delegate {
    /**
     * Both lists arrive in one call, so an implementation gets the user and group rankings from a
     * single result.
     */
    void onMatchTopListLoaded(ArrayList<UserMatchTopListInfo> users, ArrayList<GroupMatchTopListInfo> groups);

    void onError(String errorMsg, int code);
}
