/*
 * Callback for DeviceNetManager.pairDevice: onBound receives the bind reply data, and onFailed
 * receives the error message and code.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;
import com.calrovia.component.devicemanager.net.bean.BindRespondData;

public interface BindByDeviceIdDelegate extends AppLogicListener {
    void onBound(BindRespondData data);

    void onFailed(String error, int errorCode);
}
