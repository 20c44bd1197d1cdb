/*
 * Defines the blood-pressure record service. Callers register change observers, read records by
 * id, as a list or as the latest one, request pages from the server, and add, update or
 * bulk-upload records. Results come back through the callback interfaces.
 */
package com.calrovia.component.bloodpressuremanager.manager;

import com.calrovia.component.bloodpressuremanager.net.callback.BpRecordAddCallback;
import com.calrovia.component.bloodpressuremanager.net.callback.BpRecordCallback;
import com.calrovia.component.bloodpressuremanager.net.callback.BpRecordListCallback;
import com.calrovia.component.bloodpressuremanager.net.callback.BpRecordUpdateCallback;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;

import java.util.List;

/**
 * Observers added here are the ones called through onRecordChanged and onDataChanged.
 * requestBpHeRecords takes the same userId, date, count and first-page flag that
 * GetBpHeRecordsRequest holds.
 */
public interface BpRecordManager {

    /**
     * 添加血压记录改变变化的观察者
     */
    void addBpRecordChangeObserver(BpRecordChangeObserver observer);

    /**
     * 移除血压记录改变变化的观察者
     */
    void removeBpRecordChangeObserver(BpRecordChangeObserver observer);


    /**
     * 通过id获取血压记录
     */
    BpRecord getBpRecord(String id);

    /**
     * 获取血压记录
     */
    List<BpRecord> getBpRecords();

    /**
     * 获取最新一条血压记录
     */
    BpRecord getLatestBpRecord(BpRecord record);

    /**
     * 请求血压记录数据
     */
    void requestBpHeRecords(long userId, long date, int count, boolean isFristPageRequest,
                            BpRecordListCallback callback);


    /**
     * 添加血压记录
     */
    void addBpRecord(BpRecord record ,BpRecordCallback callback);


    /**
     * 更新血压记录
     */
    void updateBpRecord(BpRecord record , BpRecordUpdateCallback callback);

    /**
     * 添加设备血压记录
     */
    void addDeviceBpRecordList(List<BpRecord> dataList, BpRecordAddCallback listener);
    /**
     * 登出
     */
    void onLogOut();
}
