/*
 * Listener told of a reset without data, or of a failure with a message and code.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface ResetCallback extends Delegate {
    void onReset();

    void onError(String errorMsg, int code);
}
