/*
 * Listener with a bare onSuccess and an onFailure that takes the int code before the description.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface EmailCheckListener extends AppLogicListener {
    void onSuccess();

    void onFailure(int code, String desc);
}
