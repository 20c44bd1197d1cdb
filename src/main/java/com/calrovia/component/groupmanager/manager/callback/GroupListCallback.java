/*
 * Listener that receives the user's loaded groups as GroupInfo entries, or an error message and
 * code.
 */
package com.calrovia.component.groupmanager.manager.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

import java.util.List;

public interface GroupListCallback extends Delegate {
    /**
     * 加载我的群列表
     */
    void onGroupsLoaded(List<GroupInfo> groupInfoList);

    void onError(String errorMsg, int code);
}
