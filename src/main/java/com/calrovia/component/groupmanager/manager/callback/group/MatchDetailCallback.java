/*
 * Listener that receives a loaded GroupMatchDetailInfo object, or an error message and code when
 * the request fails.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.component.groupmanager.database.module.GroupMatchDetailInfo;
import com.calrovia.commonlogic.logicmanager.Delegate;

public interface MatchDetailCallback extends Delegate {
    void onMatchDetailLoaded(GroupMatchDetailInfo detailInfo);

    void onError(String msg, int code);
}
