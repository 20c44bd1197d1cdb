/*
 * Callback for getHistoryDevices: onDevicesLoaded receives the reply's device list, and onFailed
 * receives the error message and code.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;
import com.calrovia.component.devicemanager.database.entity.Device;

import java.util.List;

public interface UsedDevicesDelegate extends AppLogicListener {

    void onFailed(String error, int ErrorCode);

    void onDevicesLoaded(List<Device> deviceList);
}
