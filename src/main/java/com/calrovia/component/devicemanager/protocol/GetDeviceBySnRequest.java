package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * Looks a device up by its serial number.
 */
public class GetDeviceBySnRequest extends BaseBusinessLogicRequest {

    /**
     * The serial number is sent unchanged.
     */
    public GetDeviceBySnRequest(String sn) {
        addStringValue("sn", sn);
    }
}
