/*
 * Listener that pairs a bare onSuccess with onFailure(code, desc), where the int code comes before
 * the description.
 */
package com.calrovia.component.usermanager.manager;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface AvailabilityListener extends AppLogicListener {
    void onSuccess();

    void onFailure(int code, String desc);
}
