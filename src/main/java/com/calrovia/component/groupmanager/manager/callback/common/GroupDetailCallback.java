/*
 * Listener that receives a single loaded GroupInfo, or an error message and code when loading
 * fails.
 */
package com.calrovia.component.groupmanager.manager.callback.common;

import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

/**
 * 加载群详情
 */
public interface GroupDetailCallback extends Delegate {
    void onGroupLoaded(GroupInfo groupInfo);

    void onError(String errorMsg, int code);
}
