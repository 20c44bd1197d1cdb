/*
 * Callback for getMatchingWifiInfo: onInfoFound receives the reply's info object, and onFailed
 * receives the error message and code.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;
import com.calrovia.component.devicemanager.net.bean.GetMatchingWifiInfo;

public interface MatchingWifiInfoDelegate extends AppLogicListener {
    void onInfoFound(GetMatchingWifiInfo matchingWifiInfo);

    void onFailed(String error, int errorCode);
}
