/*
 * Listener that receives a MatchRankList object, or an error message and code when it cannot be
 * loaded.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.component.groupmanager.database.module.MatchRankList;
import com.calrovia.commonlogic.logicmanager.Delegate;

public interface MatchRankCallback extends Delegate {
    void onMatchRankLoaded(MatchRankList matchRankList);

    void onError(String errorMsg, int code);
}
