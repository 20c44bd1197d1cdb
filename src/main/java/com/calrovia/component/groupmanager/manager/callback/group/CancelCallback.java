/*
 * Listener told of a cancellation without data, or of a failure.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface CancelCallback extends Delegate {
    void onCancel();

    void onError(String msg, int code);
}
