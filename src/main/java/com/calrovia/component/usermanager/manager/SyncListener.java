/*
 * Listener with a bare onSuccess, or onFailure that gives the int code before the message.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface SyncListener extends AppLogicListener {
    void onSuccess();

    void onFailure(int code, String message);
}
