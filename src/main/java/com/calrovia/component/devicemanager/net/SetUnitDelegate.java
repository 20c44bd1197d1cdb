/*
 * Callback for setWeightUnit: onUnitSet carries no data, and onFailed carries the error.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

public interface SetUnitDelegate extends AppLogicListener {

    void onUnitSet();

    void onFailed(String error, int errorCode);
}
