/*
 * Listener that receives a GroupRankPageInfo together with an int tag, or an error message and
 * code.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.component.groupmanager.database.module.GroupRankPageInfo;
import com.calrovia.commonlogic.logicmanager.Delegate;

public interface RankPageCallback extends Delegate {
    void onRankPageLoaded(int tag, GroupRankPageInfo rankPageInfo);

    void onError(String errorMsg, int code);
}
