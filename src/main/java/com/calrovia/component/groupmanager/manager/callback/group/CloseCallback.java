/*
 * Listener told that something closed, or of a failure with a message and code.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface CloseCallback extends Delegate {
    void onClose();

    void onError(String errorMsg, int errorCode);
}
