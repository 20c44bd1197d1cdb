/*
 * Listener told that something started without data, or of a failure with a code.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface StartCallback extends Delegate {
    void onStart();

    void onError(String errorMsg, int errorCode);
}
