package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface JoinResultCallback extends Delegate {
    /**
     * @param isNoRobot   是否无机器人
     * @param noRobotTips 无机器人的提示语
     * @param maxCount    群内用户上限个数
     * @param message     提示信息
     * @param alert       提示
     */
    void onJoinResult(boolean isNoRobot, String noRobotTips, long maxCount, String message, String alert);

    /**
     * Called in place of onJoinResult when the join request fails.
     */
    void onError(String errorMsg, int errorCode);
}
