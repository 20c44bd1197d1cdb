/*
 * Has the same shape as SyncTimeListener: a long value through onTime, or a failure as the
 * description and then the code.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface TimeListener extends AppLogicListener {
    void onTime(long time);

    void onFailure(String desc, int code);
}
