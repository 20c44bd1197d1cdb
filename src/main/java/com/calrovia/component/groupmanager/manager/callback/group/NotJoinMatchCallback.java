/*
 * Listener that receives a NotJoinMatchBean object, or an error message and code when it cannot be
 * loaded.
 */
package com.calrovia.component.groupmanager.manager.callback.group;

import com.calrovia.component.groupmanager.database.module.NotJoinMatchBean;
import com.calrovia.commonlogic.logicmanager.Delegate;

public interface NotJoinMatchCallback extends Delegate {
    void onNotJoinMatchLoaded(NotJoinMatchBean matchBean);

    void onError(String errorMsg, int code);
}
