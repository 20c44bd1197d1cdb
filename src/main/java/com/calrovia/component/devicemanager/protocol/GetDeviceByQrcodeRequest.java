package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * Looks a device up by its QR code.
 */
public class GetDeviceByQrcodeRequest extends BaseBusinessLogicRequest {

    /**
     * The code is sent unchanged, with no trimming or check.
     */
    public GetDeviceByQrcodeRequest(String qrcode) {
        addStringValue("qrcode", qrcode);
    }
}
