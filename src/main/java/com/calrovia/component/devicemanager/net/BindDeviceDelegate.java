/*
 * Callback for DeviceNetManager.bindDevice, with the same two methods and payload types as the
 * callback used by pairDevice.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;
import com.calrovia.component.devicemanager.net.bean.BindRespondData;

public interface BindDeviceDelegate extends AppLogicListener {
    void onBound(BindRespondData data);

    void onFailed(String error, int errorCode);
}
