package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * Sets the weight unit a scale shows.
 */
public class SetUnitRequest extends BaseBusinessLogicRequest {

    /**
     * The unit code goes out as given, with no range check here.
     */
    public SetUnitRequest(int unit, String deviceId) {
        addIntValue("unit", unit);
        addStringValue("deviceId", deviceId);
    }
}
