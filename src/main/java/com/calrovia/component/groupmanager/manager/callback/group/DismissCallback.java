/*
 * Listener told of a dismissal without data, or of a failure with a code.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface DismissCallback extends Delegate {
    void onDismiss();

    void onError(String errorMsg, int errorCode);
}
