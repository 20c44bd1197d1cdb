/*
 * Listener that pairs a bare onSuccess with onFailure(code, desc), with the int code placed first.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface LogoutListener extends AppLogicListener {
    void onSuccess();

    void onFailure(int code, String desc);
}
