/*
 * Listener with only an error method, taking a message and code.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface FailureCallback extends Delegate {
    void onError(String errorMsg, int errorCode);
}
