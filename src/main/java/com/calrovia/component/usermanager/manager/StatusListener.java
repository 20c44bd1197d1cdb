/*
 * Status listener with a bare onSuccess, or a failure reported as the int code followed by the
 * description.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface StatusListener extends AppLogicListener {
    void onSuccess();

    void onFailure(int code, String desc);
}
