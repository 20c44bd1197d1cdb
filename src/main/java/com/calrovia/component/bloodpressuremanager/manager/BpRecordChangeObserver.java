/*
 * Defines the callbacks a listener gets when a single blood-pressure record changes or when the
 * record data as a whole changes.
 */
package com.calrovia.component.bloodpressuremanager.manager;

import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;

public interface BpRecordChangeObserver {

    /**
     * 记录改变
     */
    void onRecordChanged(BpRecord record);

    /**
     * 数据改变回调函数
     */
    void onDataChanged();
}
