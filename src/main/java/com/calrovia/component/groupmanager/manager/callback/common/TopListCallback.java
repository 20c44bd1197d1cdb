/*
 * Listener that receives a list of TopListInfo entries, or an error message and code when loading
 * fails.
 */
package com.calrovia.component.groupmanager.manager.callback.common;

import com.calrovia.component.groupmanager.database.module.TopListInfo;
import com.calrovia.commonlogic.logicmanager.Delegate;

import java.util.List;

/**
 * 加载列表
 */
public interface TopListCallback extends Delegate {
    void onTopListLoaded(List<TopListInfo> topLists);

    void onError(String errorMsg, int code);
}
