/*
 * Listener told of a pause without data, or of a failure with a message and code.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface PauseCallback extends Delegate {
    void onPause();

    void onError(String errorMsg, int errorCode);
}
