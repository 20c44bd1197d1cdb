/*
 * Callback for unbindDevice: onUnbound receives an ActiveDeviceRespond read from the unbind reply,
 * and onFailed receives the error.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;
import com.calrovia.component.devicemanager.net.bean.ActiveDeviceRespond;

public interface UnbindDeviceDelegate extends AppLogicListener {
    void onUnbound(ActiveDeviceRespond data);

    void onFailed(String error, int errorCode);
}
