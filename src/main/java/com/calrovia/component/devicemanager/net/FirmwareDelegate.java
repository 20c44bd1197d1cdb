/*
 * Callback for checkNewFirmware. Exceptions thrown while delivering onFirmwareFound are logged and
 * swallowed by DeviceNetManager.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;
import com.calrovia.component.devicemanager.bean.FirmwareInfo;

public interface FirmwareDelegate extends AppLogicListener {

    void onFirmwareFound(FirmwareInfo lsFirmwareInfo);

    void onFailed(String error, int errorCode);


}
