/*
 * Listener for the outcome of joining a group: success passes the group type plus a GroupInfo and
 * an EnterpriseGroupInfo, and failure passes a message and code.
 */
package com.calrovia.component.groupmanager.manager.callback;

import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

public interface GroupJoinCallback extends Delegate {
    /**
     * 加群成功
     */
    void onGroupJoined(int groupType, GroupInfo mGInfo, EnterpriseGroupInfo egInfo);

    void onError(String msg, int code);
}
