/*
 * Listener with a bare onSuccess; its onFailure gives the description first and then the int code.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface VerifyListener extends AppLogicListener {
    void onSuccess();

    void onFailure(String desc, int code);
}
