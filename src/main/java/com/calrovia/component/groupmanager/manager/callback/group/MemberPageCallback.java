/*
 * Listener that receives one GroupMemberPageInfo object, or an error message and code when the
 * request fails.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.component.groupmanager.database.module.GroupMemberPageInfo;
import com.calrovia.commonlogic.logicmanager.Delegate;

public interface MemberPageCallback extends Delegate {
    void onMemberPageLoaded(GroupMemberPageInfo memberPageInfo);

    void onError(String msg, int code);
}
