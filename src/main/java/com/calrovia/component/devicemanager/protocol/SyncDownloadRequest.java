package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * Asks for the user's devices, settings and device users.
 */
public class SyncDownloadRequest extends BaseBusinessLogicRequest {

    /**
     * Only the user id is sent, so the server returns that user's full set each time.
     */
    public SyncDownloadRequest(long userId) {
        addLongValue("userId", userId);
    }
}
