/*
 * Delivers a long time value through onTime, or a failure as the description followed by the int
 * code.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface SyncTimeListener extends AppLogicListener {
    void onTime(long time);

    void onFailure(String desc, int code);
}
