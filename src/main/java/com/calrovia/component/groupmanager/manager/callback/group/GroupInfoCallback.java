/*
 * Listener that receives one GroupInfo; it has the same shape as GroupDetailCallback but different
 * method names.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

public interface GroupInfoCallback extends Delegate {
    void onGroupInfo(GroupInfo groupInfo);

    void onError(String msg, int code);
}
