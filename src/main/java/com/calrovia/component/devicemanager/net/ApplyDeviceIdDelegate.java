/*
 * Callback for a device ID request: onIdApplied gets the ID and MAC, onFailed gets the error.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface ApplyDeviceIdDelegate extends AppLogicListener {
    void onIdApplied(String deviceId, String mac);

    void onFailed(String error, int errorCode);
}
