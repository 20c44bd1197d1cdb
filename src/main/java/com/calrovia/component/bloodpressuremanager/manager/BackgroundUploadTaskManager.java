/*
 * Uploads a fixed set of pending blood-pressure records to the server in batches of at most three,
 * one batch at a time, through BloodPressureManager.uploadBpRecordList. start sends the first
 * batch. Each batch's callback, on success or on failure, sends the next batch, so batches never
 * overlap. The chain ends once the internal list is empty. Records from a failed batch are not put
 * back into this queue.
 */
package com.calrovia.component.bloodpressuremanager.manager;

import com.calrovia.component.bloodpressuremanager.net.callback.BpRecordAddCallback;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecordResponseItem;
import com.calrovia.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台上传任务队列
 */
public class BackgroundUploadTaskManager {

    /**
     * Holds its own list of the records passed to the constructor; batches are removed from the
     * front of this list, and later changes to the caller's list do not reach it.
     */
    private List<BpRecord> pendingRecords = new ArrayList<>();
    private BloodPressureManager bloodPressureManager = null;

    public BackgroundUploadTaskManager(BloodPressureManager bloodPressureManager, List<BpRecord> toUplaodBpRecords) {
        if (toUplaodBpRecords != null && !toUplaodBpRecords.isEmpty()) {
            pendingRecords.addAll(toUplaodBpRecords);
        }
        this.bloodPressureManager = bloodPressureManager;
    }

    public void start() {
        uploadNextBatch();
    }

    private void uploadNextBatch() {
        if (!pendingRecords.isEmpty()) {
            List<BpRecord> records = new ArrayList<>();
            // Example: seven pending records go out as batches of 3, 3 and 1; exactly three
            // records take the else branch and go out in a single batch.
            if (pendingRecords.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    BpRecord record = pendingRecords.remove(0);
                    records.add(record);
                }
            } else {
                records.addAll(pendingRecords);
                pendingRecords.clear();
            }
            Logger.debug("ls_bloodpressure", "BackgroundUploadTaskManager uploadOneBatchRecords() size : " + records.size());
            // The callback instance is the only thing that moves the queue forward, so if
            // uploadBpRecordList never answers, the remaining batches are never sent.
            bloodPressureManager.uploadBpRecordList(records, new BatchUploadCallback());
        }
    }

    private class BatchUploadCallback implements BpRecordAddCallback {

        @Override
        public void onSuccess(List<BpRecordResponseItem> items) {
            Logger.debug("ls_bloodpressure", "BackgroundUploadTaskManager addBpRecordListSuccess() size : " + items.size());
            uploadNextBatch();
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            Logger.debug("ls_bloodpressure", "BackgroundUploadTaskManager addBpRecordFail() code : " + errorCode + " msg: " + errorMsg);
            // A failed batch is logged and skipped, not retried here.
            uploadNextBatch();
        }
    }
}
