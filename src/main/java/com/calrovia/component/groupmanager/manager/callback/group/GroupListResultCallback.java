/*
 * Listener that receives a List of GroupInfo, or an error message and code; GroupsCallback takes
 * an ArrayList instead.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.commonlogic.logicmanager.Delegate;

import java.util.List;

public interface GroupListResultCallback extends Delegate {
    void onGroupListLoaded(List<GroupInfo> groupList);

    void onError(String errorMsg, int errorCode);
}
