/*
 * Listener told that a reload happened without data, or of a failure with a code.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface ReloadCallback extends Delegate {
    void onReload();

    void onError(String msg, int code);
}
