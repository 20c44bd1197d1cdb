/*
 * Listener with no methods, used only by DeviceNetManager.syncDeviceLastTime.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface DeviceNetCallback extends AppLogicListener {
}
