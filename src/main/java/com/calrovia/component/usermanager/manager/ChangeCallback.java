/*
 * Listener with a bare onSuccess; its onFailure passes the description string s before the int
 * code.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface ChangeCallback extends AppLogicListener {
    void onSuccess();

    void onFailure(String s, int code);
}
