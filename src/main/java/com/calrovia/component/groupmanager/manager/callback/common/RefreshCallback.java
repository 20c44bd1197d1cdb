/*
 * Listener told that a refresh happened, or of a failure with a message and code.
 */
package com.calrovia.component.groupmanager.manager.callback.common;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface RefreshCallback extends Delegate {
    void onRefresh();

    void onError(String errorMsg, int code);
}
