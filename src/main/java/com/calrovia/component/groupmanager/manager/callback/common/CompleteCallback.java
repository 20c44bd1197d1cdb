/*
 * Listener reporting completion without data, or failure with a message and code.
 */
package com.calrovia.component.groupmanager.manager.callback.common;

import com.calrovia.commonlogic.logicmanager.Delegate;

/**
 * 完成回调：正常完成或异常
 */
public interface CompleteCallback extends Delegate {
    void onComplete();

    void onError(String errorMsg, int code);
}
