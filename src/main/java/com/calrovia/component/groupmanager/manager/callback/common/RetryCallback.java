/*
 * Listener signalled through onRetry with no data, or through onError with a message and code.
 */
package com.calrovia.component.groupmanager.manager.callback.common;

import com.calrovia.commonlogic.logicmanager.Delegate;

/**
 * 重试回调：失败（异常）或者完成
 */
public interface RetryCallback extends Delegate {
    void onRetry();

    void onError(String errorMsg, int code);
}
