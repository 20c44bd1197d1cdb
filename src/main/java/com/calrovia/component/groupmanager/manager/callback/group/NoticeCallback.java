/*
 * Listener that receives a notice string, or an error message and code.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface NoticeCallback extends Delegate {
    void onNotice(String notice);

    void onError(String msg, int code);
}
