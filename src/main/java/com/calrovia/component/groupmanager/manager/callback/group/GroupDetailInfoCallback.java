/*
 * Listener that receives a loaded GroupInfoDetail, or an error message and code;
 * GroupDetailCallback is the GroupInfo counterpart.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.component.groupmanager.database.module.GroupInfoDetail;

public interface GroupDetailInfoCallback extends Delegate {
    void onDetailLoaded(GroupInfoDetail detailInfo);

    void onError(String msg, int code);
}
