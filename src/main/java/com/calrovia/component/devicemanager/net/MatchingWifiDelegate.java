/*
 * Callback for DeviceNetManager.matchingWifi: onWifiMatched receives the reply's MatchingWifi, and
 * onFailed receives the error message and code.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;
import com.calrovia.component.devicemanager.net.bean.MatchingWifi;

public interface MatchingWifiDelegate extends AppLogicListener {

    void onWifiMatched(MatchingWifi matchingWifi);

    void onFailed(String error, int errorCode);
}
