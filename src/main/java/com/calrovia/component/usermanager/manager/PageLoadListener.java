/*
 * Listener with a bare onSuccess; its onFailure passes the description before the int code.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface PageLoadListener extends AppLogicListener {
    void onSuccess();

    void onFailure(String desc, int code);
}
