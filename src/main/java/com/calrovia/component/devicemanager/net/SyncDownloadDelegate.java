/*
 * Callback for syncDownload: onDownloaded receives the server data from the reply, and onFailed
 * receives the error message and code.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;
import com.calrovia.component.devicemanager.net.bean.SyncFromServerData;

public interface SyncDownloadDelegate extends AppLogicListener {
    void onDownloaded(SyncFromServerData syncFromServerData);

    void onFailed(String error, int errorCode);
}
