/*
 * Listener told that something opened without data, or of a failure with a code.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface OpenCallback extends Delegate {
    void onOpen();

    void onError(String errorMsg, int errorCode);
}
