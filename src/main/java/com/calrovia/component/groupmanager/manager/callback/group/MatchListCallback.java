/*
 * Listener that receives one MatchListBean object rather than a list, or an error message and code
 * on failure.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.component.groupmanager.database.module.MatchListBean;
import com.calrovia.commonlogic.logicmanager.Delegate;

/**
 * 加载比赛列表
 */
public interface MatchListCallback extends Delegate {
    void onMatchListLoaded(MatchListBean matchListBean);

    void onError(String errorMsg, int code);
}
