/*
 * Delivers an int count through onCount, or a failure as the description followed by the int code.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface CountListener extends AppLogicListener {
    void onCount(int count);

    void onFailure(String desc, int code);
}
