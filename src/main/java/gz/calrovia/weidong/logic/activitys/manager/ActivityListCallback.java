/*
 * Receives the list of activity notices loaded for the logged-in user.
 */
package gz.calrovia.weidong.logic.activitys.manager;

import gz.calrovia.weidong.logic.activitys.database.module.ActivityInfo;

import java.util.List;

/**
 * 活动列表的回调
 */
public interface ActivityListCallback {
    void onActivitiesLoaded(List<ActivityInfo> lsActivityInfos);
}
