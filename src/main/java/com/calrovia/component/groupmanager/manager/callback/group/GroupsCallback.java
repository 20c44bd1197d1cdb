/*
 * Listener that receives groups as an ArrayList of GroupInfo, or an error message and code on
 * failure.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.commonlogic.logicmanager.Delegate;

import java.util.ArrayList;

public interface GroupsCallback extends Delegate {
    void onGroupsLoaded(ArrayList<GroupInfo> groupInfos);

    void onError(String msg, int code);
}
