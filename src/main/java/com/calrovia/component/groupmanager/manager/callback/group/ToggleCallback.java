/*
 * Listener for a toggle result; its error method is onToggleError, not onError, so implementers
 * must override that name.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.commonlogic.logicmanager.Delegate;

public interface ToggleCallback extends Delegate {
    /**
     * @param supportLimit   是否支持上限
     * @param limitPersonNum 当支持上限的时候，允许上限的人数
     */
    void onToggled(boolean supportLimit, long limitPersonNum);

    void onToggleError(String errorMsg, int errorCode);
}
