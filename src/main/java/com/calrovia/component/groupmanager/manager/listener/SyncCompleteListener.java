/*
 * No-argument single-method callback; any synced data must be read elsewhere after it fires.
 */
package com.calrovia.component.groupmanager.manager.listener;

public interface SyncCompleteListener {
    /**
     * 通知强制拉取结束
     */
    public void onSyncComplete();
}
