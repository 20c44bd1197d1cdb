/*
 * Listener that receives TopListInfo entries as an ArrayList; TopListCallback takes the same
 * element type as a List.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.component.groupmanager.database.module.TopListInfo;
import com.calrovia.commonlogic.logicmanager.Delegate;

import java.util.ArrayList;

public interface RankListCallback extends Delegate {
    void onRankListLoaded(ArrayList<TopListInfo> rankInfos);

    void onError(String errorMsg, int errorCode);
}
