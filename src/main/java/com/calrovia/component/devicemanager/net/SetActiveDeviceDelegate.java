/*
 * Callback for setActiveDevice: onActivated receives the reply's ActiveDeviceRespond, the same
 * type UnbindDeviceDelegate receives.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;
import com.calrovia.component.devicemanager.net.bean.ActiveDeviceRespond;

public interface SetActiveDeviceDelegate extends AppLogicListener {

    void onActivated(ActiveDeviceRespond data);

    void onFailed(String error, int errorCode);
}
