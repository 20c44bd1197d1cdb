/*
 * Delivers a text result through onMessage, or a failure as the description followed by the int
 * code.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface MessageListener extends AppLogicListener {
    void onMessage(String desc);

    void onFailure(String desc, int code);
}
