/*
 * Listener with a bare onSuccess and onFailure(code, desc), where the int code precedes the
 * description.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface UpdateListener extends AppLogicListener {
    void onSuccess();

    void onFailure(int code, String desc);
}
