/*
 * Same shape as CompleteCallback: a success method without data, or failure with a message and
 * code.
 */
package com.calrovia.component.groupmanager.manager.callback.common;

import com.calrovia.commonlogic.logicmanager.Delegate;

/**
 * 完成回调：正常完成或异常
 */
public interface FinishCallback extends Delegate {
    void onFinish();

    void onError(String errorMsg, int code);
}
