/*
 * Listener told that something stopped without data, or of a failure with a code.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface StopCallback extends Delegate {
    void onStop();

    void onError(String errorMsg, int errorCode);
}
