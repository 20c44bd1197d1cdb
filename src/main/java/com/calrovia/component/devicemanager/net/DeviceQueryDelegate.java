/*
 * Callback shared by the QR code and sn lookups in DeviceNetManager. onDeviceFound receives the
 * device from either reply.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;
import com.calrovia.component.devicemanager.database.entity.Device;

public interface DeviceQueryDelegate extends AppLogicListener {

    void onDeviceFound(Device device);

    void onFailed(String error, int errorCode);
}
