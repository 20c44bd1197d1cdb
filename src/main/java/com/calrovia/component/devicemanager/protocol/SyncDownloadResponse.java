/*
 * Parses the download-sync reply into a SyncFromServerData holding devices, settings, device users
 * and the newest change time.
 */
package com.calrovia.component.devicemanager.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.devicemanager.net.bean.SyncFromServerData;

import org.json.JSONObject;

/**
 * The user's devices, settings and device users.
 */
public class SyncDownloadResponse extends BaseBusinessLogicResponse {
    private SyncFromServerData syncFromServerData;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData != null) {
            // The data object's top-level keys fill the bean directly; with no data,
            // syncFromServerData stays null, and callers must check it before reading any of its
            // lists.
            syncFromServerData = JSON.parseObject(jsonData.toString(), SyncFromServerData.class);
        }
    }

    public SyncFromServerData getSyncFromServerData() {
        return syncFromServerData;
    }
}
