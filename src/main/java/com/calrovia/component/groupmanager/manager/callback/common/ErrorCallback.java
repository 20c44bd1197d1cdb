/*
 * Listener with a single method, reporting failure as a message and code.
 */
package com.calrovia.component.groupmanager.manager.callback.common;

import com.calrovia.commonlogic.logicmanager.Delegate;

/**
 * 错误回调：结束且失败（异常）
 */
public interface ErrorCallback extends Delegate {
    void onError(String errorMsg, int code);
}
