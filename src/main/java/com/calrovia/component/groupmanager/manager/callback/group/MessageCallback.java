/*
 * Listener that receives a single message string, or an error message and code.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface MessageCallback extends Delegate {
    void onMessage(String message);

    void onError(String errorMsg, int code);
}
