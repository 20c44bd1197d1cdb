/*
 * Contract for a blood sugar record service: a cached record list, asynchronous add and paged
 * fetch calls that report through callbacks, logout cleanup, and picking the later of a given
 * record and the cached one.
 */
package com.calrovia.component.bloodsugarmanager.mamager;

import com.calrovia.component.bloodsugarmanager.net.bean.BloodSugarRecord;
import com.calrovia.component.bloodsugarmanager.net.callback.AddRecordCallback;
import com.calrovia.component.bloodsugarmanager.net.callback.GetRecordsCallback;

import java.util.List;

public interface BloodSugarApi {

    List<BloodSugarRecord> getBloodSugarRecords();

    void addBloodSugarRecord(BloodSugarRecord record, AddRecordCallback callback);

    void onLogOut();

    void requestBloodSugarRecords(long startTime, long endTime, int limit, boolean firstPage, GetRecordsCallback callback);

    BloodSugarRecord getLatestBpRecord(BloodSugarRecord entry);
}
