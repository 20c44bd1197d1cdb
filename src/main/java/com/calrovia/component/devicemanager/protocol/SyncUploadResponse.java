package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * The devices and settings were stored; the reply carries nothing else.
 */
public class SyncUploadResponse extends BaseBusinessLogicResponse {

    /**
     * Nothing to read: a successful reply alone means the upload was stored.
     */
    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
    }
}
