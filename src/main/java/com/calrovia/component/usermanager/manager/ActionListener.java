/*
 * Listener for an action that returns no value: a bare onSuccess, or onFailure with the
 * description before the code.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface ActionListener extends AppLogicListener {
    void onSuccess();

    void onFailure(String desc, int code);
}
