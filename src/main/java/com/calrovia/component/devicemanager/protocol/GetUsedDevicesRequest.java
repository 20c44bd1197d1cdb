package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * Asks for every device the user has had bound.
 */
public class GetUsedDevicesRequest extends BaseBusinessLogicRequest {

    /**
     * The id goes out as a long parameter, with no check that it is positive.
     */
    public GetUsedDevicesRequest(long userId) {
        addLongValue("userId", userId);
    }
}
