/*
 * Listener told the open or closed state once a switch request is accepted, or an error message
 * and code.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface SwitchCallback extends Delegate {
    /**
     * 请求已受理
     *
     * @param isOpen 是否开启
     */
    void onSwitched(boolean isOpen);

    void onError(String msg, int code);
}
