/*
 * Listener that receives a boolean success result for a flag change, or an error.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface FlagCallback extends Delegate {
    void onFlagChanged(boolean success);

    void onError(String errorMsg, int errorCode);
}
