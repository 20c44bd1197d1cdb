/*
 * Listener signalling success with no payload, or failure with an error message and code.
 */
package com.calrovia.component.groupmanager.manager.callback.common;

import com.calrovia.commonlogic.logicmanager.Delegate;

/**
 * 加载回调：成功或失败（异常）
 */
public interface LoadCallback extends Delegate {
    /**
     * 加载成功
     */
    void onLoaded();

    void onError(String errorMsg, int code);
}
