/*
 * Keeps an in-memory, sorted cache of blood-pressure records and a second list of records still
 * waiting for server sync, both backed by BpRecordRepository. The constructor queues a database
 * load on the write-db executor. That load splits stored entities by sync status 1 into pending
 * and normal records, starts a BackgroundUploadTaskManager for the pending ones, fills the cache
 * and notifies change observers. The constructor also registers a device-data listener. Requests
 * go out through sendRequest. processSuccessResponse and processFailResponse pick a handler by
 * request class; the handler updates the cache, the database and the pending list, then answers
 * the Delegate callback. mBpRecords and mToUplaodBpRecords are each guarded by synchronizing on
 * the list itself. Handlers that run on the write-db executor post their callbacks back to the
 * main looper.
 */
package com.calrovia.component.bloodpressuremanager.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.bloodpressuremanager.database.module.BpRecordEntity;
import com.calrovia.component.bloodpressuremanager.database.repository.BpRecordRepository;
import com.calrovia.component.bloodpressuremanager.net.callback.BpRecordAddCallback;
import com.calrovia.component.bloodpressuremanager.net.callback.BpRecordListCallback;
import com.calrovia.component.bloodpressuremanager.net.callback.BpRecordCallback;
import com.calrovia.component.bloodpressuremanager.net.callback.BpRecordUpdateCallback;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecord;
import com.calrovia.component.bloodpressuremanager.net.bean.BpRecordResponseItem;
import com.calrovia.component.bloodpressuremanager.procotol.AddBpRecordListRequest;
import com.calrovia.component.bloodpressuremanager.procotol.AddBpRecordListResponse;
import com.calrovia.component.bloodpressuremanager.procotol.AddBpRecordRequest;
import com.calrovia.component.bloodpressuremanager.procotol.AddBpRecordResponse;
import com.calrovia.component.bloodpressuremanager.procotol.GetBpHeRecordsRequest;
import com.calrovia.component.bloodpressuremanager.procotol.GetBpHeRecordsResponse;
import com.calrovia.component.bloodpressuremanager.procotol.UpdateBpRecordRequest;
import com.calrovia.component.devicemanager.bean.datareceive.BloodPressureData;
import com.calrovia.component.devicemanager.data.bloodpressure.BloodPressureDataManager;
import com.calrovia.component.devicemanager.data.bloodpressure.listener.BloodPressureDataListener;
import com.calrovia.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class BloodPressureManager extends BaseAppLogicManager implements
        BpRecordManager {

    //记录的缓存数据
    private List<BpRecord> mBpRecords = new ArrayList<>();

    //待上传的记录缓存
    private List<BpRecord> mToUplaodBpRecords = new ArrayList<>();

    /**
     * Key under which change observers are registered; getObservers(KEY_OBSERVER_BP_CHANGE)
     * retrieves them for the load and device notifications.
     */
    private static final String KEY_OBSERVER_BP_CHANGE = "key_observer_bp_change";

    /**
     * The database load runs asynchronously, so the cache can still be empty right after
     * construction; observers hear onDataChanged only when that load finds rows.
     */
    public BloodPressureManager() {
        loadBpRecordListFromDb();
        regisetDeviceManangerObserver();
    }

    @Override
    public List<BpRecord> getBpRecords() {
        // Copies the list under its lock so callers can iterate without holding the lock and do
        // not see later cache changes; the BpRecord objects themselves are shared with the cache.
        synchronized (mBpRecords) {
            return new ArrayList<BpRecord>(mBpRecords);
        }
    }

    @Override
    public BpRecord getBpRecord(String id) {
        BpRecord record = null;
        // A null or empty id returns null without scanning the cache.
        if (TextUtils.isEmpty(id)) {
            return record;
        }
        synchronized (mBpRecords) {
            if (mBpRecords.size() > 0) {
                Iterator<BpRecord> iterator = mBpRecords.iterator();
                while (iterator.hasNext()) {
                    BpRecord next = iterator.next();
                    // Matches on the server id (getId) only, so a record known only by its local
                    // id cannot be found here.
                    if (next != null && id.equals(next.getId())) {
                        record = next;
                        break;
                    }
                }
            }
        }
        return record;
    }

    /**
     * 清空记录缓存
     */
    public void clearBpRecordsCache() {
        synchronized (mBpRecords) {
            mBpRecords.clear();
        }
    }


    @Override
    public void onLogOut() {
        // Logout empties the memory cache and the pending list, and queues deletion of every
        // database row through clearToUpLoadBpRecords.
        clearBpRecordsCache();
        clearToUpLoadBpRecords();
    }

    @Override
    public BpRecord getLatestBpRecord(BpRecord bpRecord) {
        // A missing record or date counts as time 0. Example: a null argument with an empty cache
        // gives 0 >= 0 and returns the null argument; a null argument with a dated cache head
        // returns the cache head.
        long newestTime = 0;
        if (bpRecord != null && bpRecord.getMeasurementDate() != null) {
            newestTime = bpRecord.getMeasurementDate().getTime();
        }
        long serverTime = 0;
        BpRecord serverRecord = null;
        synchronized (mBpRecords) {
            int size = mBpRecords.size();
            if (size > 0) {
                // Only the first element of the sorted cache is compared.
                serverRecord = mBpRecords.get(0);
            }
        }
        if (serverRecord != null && serverRecord.getMeasurementDate() != null) {
            serverTime = serverRecord.getMeasurementDate().getTime();
        }
        // Ties go to the passed-in record.
        return newestTime >= serverTime ? bpRecord : serverRecord;
    }

    /**
     * Returns the first entry of the sorted cache, or null when the cache is empty, under the same
     * lock used by the writers.
     */
    public BpRecord getNewestBpRecord() {
        synchronized (mBpRecords) {
            BpRecord newestRecord = null;
            if (null != mBpRecords && !mBpRecords.isEmpty()) {
                newestRecord = mBpRecords.get(0);
            }
            return newestRecord;
        }
    }

    @Override
    public void addBpRecord(BpRecord record,
                            BpRecordCallback callback) {
        if (record != null) {
            // A null record sends nothing, and the callback is then never called; the reply is
            // handled in dealAddBpRecordResult.
            sendRequest(new AddBpRecordRequest(record), callback);
        }
    }

    public void addDeviceBpRecord(final BpRecord record,
                                  final BpRecordAddCallback callback) {
        if (record != null) {
            // Saving and uploading both run on the write-db executor. Status 1 is what
            // loadBpRecordListFromDb treats as "to upload", so the saved row is uploaded again on
            // the next load if this upload does not clear it.
            executeWriteDbTask(new Runnable() {
                @Override
                public void run() {
                    // The status is set before conversion so the saved entity carries it.
                    record.setSyncServerStatue(1);
                    BpRecordEntity recordEntity = BpRecordConverter.toEntity(record);
                    BpRecordRepository.getInstance().save(recordEntity);
                    uploadBpRecordFromDevice(record, callback);
                }
            });
        }
    }

    @Override
    public void addDeviceBpRecordList(final List<BpRecord> records, final BpRecordAddCallback callback) {
        if (null != records && records.size() > 0) {
            executeWriteDbTask(new Runnable() {
                @Override
                public void run() {
                    for (BpRecord record : records) {
                        if (null != record) {
                            record.setSyncServerStatue(1);
                        }
                    }
                    List<BpRecordEntity> recordEntitys = BpRecordConverter.toEntityList(records);
                    BpRecordRepository.getInstance().saveAll(recordEntitys);
                    // The reply goes through dealAddBpRecordListRequest, which matches response
                    // items back to these records by local id.
                    uploadBpRecordList(records, callback);
                }
            });
        }
    }

    @Override
    public void updateBpRecord(BpRecord record, BpRecordUpdateCallback callback) {
        UpdateBpRecordRequest updateBpRecordRequest = new UpdateBpRecordRequest(record);
        sendRequest(updateBpRecordRequest, callback);
    }

    @Override
    public void requestBpHeRecords(long starTime, long endTime, int limit,
                                   boolean isFirstRequest, BpRecordListCallback callback) {
        GetBpHeRecordsRequest getBpRecordsRequest = new GetBpHeRecordsRequest(
                starTime, endTime, limit);
        // dealRequestBpHeRecordsRequestResult reads this flag back from the request to decide
        // whether to rebuild the cache and the unsynced rows or to merge into them.
        getBpRecordsRequest.setFristPageRequest(isFirstRequest);
        sendRequest(getBpRecordsRequest, callback);
    }

    @Override
    public void addBpRecordChangeObserver(BpRecordChangeObserver observer) {
        addObserver(KEY_OBSERVER_BP_CHANGE, observer);
    }

    @Override
    public void removeBpRecordChangeObserver(BpRecordChangeObserver observer) {
        // Removal is not keyed, unlike addObserver, which registers under KEY_OBSERVER_BP_CHANGE.
        removeObserver(observer);
    }

    public void testAddBpRecordToDb(final BpRecord record) {
        if (null != record) {
            // Writes the record to the database with status 1 only; it is not uploaded or cached
            // now, but the next database load treats it as pending.
            executeWriteDbTask(new Runnable() {
                @Override
                public void run() {
                    record.setSyncServerStatue(1);
                    BpRecordEntity recordEntity = BpRecordConverter.toEntity(record);
                    BpRecordRepository.getInstance().save(recordEntity);
                }
            });
        }
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse protocolResponse,
                                          Delegate delegate, String serviceId, Intent intent) {
        // The base class handles the response first. A null request, or a request class not listed
        // here, gets only that base handling.
        super.processSuccessResponse(protocolResponse, delegate, serviceId, intent);

        ProtocolRequest request = protocolResponse.getmRequest();
        if (request != null) {
            if (request instanceof AddBpRecordRequest) {
                dealAddBpRecordResult(protocolResponse, delegate, serviceId,
                        intent, true);
            } else if (request instanceof GetBpHeRecordsRequest) {
                dealRequestBpHeRecordsRequestResult(protocolResponse, delegate, serviceId, intent, true);
            } else if (request instanceof AddBpRecordListRequest) {
                dealAddBpRecordListRequest(protocolResponse, delegate, serviceId, intent, true);
            } else if (request instanceof UpdateBpRecordRequest) {
                dealUpdateBpRecordResult(protocolResponse, delegate, serviceId, intent, true);
            }
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse protocolResponse,
                                       Delegate delegate, String serviceId, Intent intent) {
        // The same handlers as on success, with success=false, so each handler decides how a
        // failure reaches its callback.
        super.processFailResponse(protocolResponse, delegate, serviceId, intent);
        ProtocolRequest request = protocolResponse.getmRequest();
        if (request != null) {
            if (request instanceof AddBpRecordRequest) {
                dealAddBpRecordResult(protocolResponse, delegate, serviceId,
                        intent, false);
            } else if (request instanceof GetBpHeRecordsRequest) {
                dealRequestBpHeRecordsRequestResult(protocolResponse, delegate, serviceId, intent, false);
            } else if (request instanceof AddBpRecordListRequest) {
                dealAddBpRecordListRequest(protocolResponse, delegate, serviceId, intent, false);
            } else if (request instanceof UpdateBpRecordRequest) {
                dealUpdateBpRecordResult(protocolResponse, delegate, serviceId, intent, false);
            }
        }
    }

    private void dealUpdateBpRecordResult(ProtocolResponse protocolResponse,
                                          Delegate delegate, String serviceId, Intent intent, boolean success) {
        BpRecordUpdateCallback callback = null;
        // A delegate of any other type is ignored, and the result is dropped without notice.
        if (delegate != null && delegate instanceof BpRecordUpdateCallback) {
            callback = (BpRecordUpdateCallback) delegate;
        }
        if (callback != null) {
            if (success) {
                callback.onSuccess();
            } else {
                callback.onFailure(protocolResponse.getErrorCode(),
                        protocolResponse.getErrorMsg());
            }
        }
    }

    private void dealAddBpRecordResult(ProtocolResponse protocolResponse,
                                       Delegate delegate, String serviceId, Intent intent, boolean success) {
        BpRecordCallback callback = null;
        if (delegate != null && delegate instanceof BpRecordCallback) {
            callback = (BpRecordCallback) delegate;
        }
        if (success) {
            // The cast assumes a successful AddBpRecordRequest always yields an
            // AddBpRecordResponse; any other type would throw ClassCastException.
            AddBpRecordResponse addBpRidRecordResponsen = (AddBpRecordResponse) protocolResponse;
            BpRecord mBpRecord = addBpRidRecordResponsen.mBpRecord;
            if (mBpRecord != null) {
                // addNewRecordsToCache locks the same monitor again, which Java allows because
                // intrinsic locks are reentrant.
                synchronized (mBpRecords) {
                    // The flag is set the same way as for pending records loaded from the
                    // database, before the record enters the cache.
                    mBpRecord.setCanFixServerTs(false);
                    List<BpRecord> bpRecords = new ArrayList<>();
                    bpRecords.add(mBpRecord);
                    addNewRecordsToCache(bpRecords);
                }
            }
            if (null != callback) {
                // onSuccess can receive null when the response carried no record.
                callback.onSuccess(mBpRecord);
            }
        } else {
            if (null != callback) {
                callback.onFailure(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        }
    }

    private void dealRequestBpHeRecordsRequestResult(ProtocolResponse protocolResponse,
                                                     Delegate delegate, String serviceId, Intent intent, boolean success) {
        BpRecordListCallback callback = null;
        if (delegate != null && delegate instanceof BpRecordListCallback) {
            callback = (BpRecordListCallback) delegate;
        }
        if (success) {
            GetBpHeRecordsResponse getBpReponse = (GetBpHeRecordsResponse) protocolResponse;
            final List<BpRecord> records = getBpReponse.mBpRecords;
            //如果是获取第一页的数据，则清掉以前获取的所有数据，使用从服务器返回的数据
            boolean isFristPage = ((GetBpHeRecordsRequest) getBpReponse.getmRequest()).isFristPageRequest();
            // First page: the database write runs on the write-db executor (deleteUnsynced, then
            // save the page). The cache is then rebuilt on the main thread: clear, add the server
            // page, then re-add pending uploads so unsynced local records stay visible. The
            // callback fires only after both steps; until then getBpRecords still returns the old
            // cache.
            if (isFristPage) {
                final BpRecordListCallback finalCallback = callback;
                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        BpRecordRepository.getInstance().deleteUnsynced();
                        BpRecordRepository.getInstance().saveAll(BpRecordConverter.toEntityList(records));
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                clearBpRecordsCache();
                                //添加请求到的第一页数据
                                addNewRecordsToCache(records);
                                //添加用户新增的和上传失败的数据
                                List<BpRecord> pendingRecords;
                                synchronized (mToUplaodBpRecords) {
                                    // The pending list is copied under its own lock and released
                                    // before addNewRecordsToCache takes the cache lock, so both
                                    // locks are never held together here.
                                    pendingRecords = new ArrayList<>(mToUplaodBpRecords);
                                }
                                addNewRecordsToCache(pendingRecords);
                                if (null != finalCallback) {
                                    finalCallback.onSuccess(records);
                                }
                            }
                        });
                    }
                });
            } else {
                // Later pages are merged into the existing cache, replacing entries with the same
                // id, and the callback runs at once on the current thread, not through the
                // main-thread post used for the first page.
                addNewRecordsToCache(records);
                if (null != callback) {
                    callback.onSuccess(records);
                }
            }
        } else {
            if (null != callback) {
                callback.onFailure(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        }
    }

    private void dealAddBpRecordListRequest(final ProtocolResponse protocolResponse,
                                            final Delegate delegate, String serviceId, Intent intent, final boolean success) {
        // All of this handling runs on the write-db executor. Every callback path posts back to
        // the main thread, so callers always get results there.
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                BpRecordAddCallback callback = null;
                if (delegate != null && delegate instanceof BpRecordAddCallback) {
                    callback = (BpRecordAddCallback) delegate;
                }
                if (success) {
                    if (protocolResponse instanceof AddBpRecordListResponse) {
                        AddBpRecordListResponse addBpRecordListResponse = (AddBpRecordListResponse) protocolResponse;
                        final List<BpRecordResponseItem> bpRecordResponseItems = addBpRecordListResponse.getBpRecordResponseItemList();
                        List<BpRecord> bpRecordList = ((AddBpRecordListRequest) protocolResponse.getmRequest()).getBpRecordList();
                        // Missing response items or a missing request list are reported as a
                        // failure with the response's error code and message, even though the
                        // request itself succeeded.
                        if (null == bpRecordResponseItems || null == bpRecordList) {
                            if (null != callback) {
                                final BpRecordAddCallback finalCallback = callback;
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        finalCallback.onFailure(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
                                    }
                                });
                            }
                            return;
                        }
                        List<BpRecord> resultBpRecords = new ArrayList<>();
                        List<BpRecordEntity> toDeleteBpRecordEntity = new ArrayList<>();
                        List<BpRecord> toUpdateBpRecords = new ArrayList<>();
                        List<BpRecordEntity> toUpdateRecordEntity = new ArrayList<>();
                        List<BpRecord> toAddToUpdateBpRecord = new ArrayList<>();
                        // Each response item is paired with every request record whose local id
                        // equals the item's logID. Items with a null entry or an empty logID are
                        // skipped, and records matched by no item are left unchanged.
                        for (BpRecordResponseItem item : bpRecordResponseItems) {
                            if (null == item) {
                                continue;
                            }
                            final String logID = item.getLogID();
                            if (TextUtils.isEmpty(logID)) {
                                continue;
                            }
                            int result = item.getResult();
                            for (BpRecord record : bpRecordList) {
                                if (record != null && logID.equals(record.getLocalId())) {
                                    switch (result) {
                                        case BpRecordResponseItem.RESULT_SUCCESS:
                                            // The entity is built before setId so it still
                                            // describes the stored row; that row is deleted, and
                                            // the record, now carrying the server id, leaves the
                                            // pending list and is merged into the cache.
                                            BpRecordEntity storedEntity = BpRecordConverter.toEntity(record);
                                            record.setId(item.getPressureId());
                                            resultBpRecords.add(record);
                                            toDeleteBpRecordEntity.add(storedEntity);
                                            toAddToUpdateBpRecord.add(record);
                                            break;
                                        case BpRecordResponseItem.RESULT_FAIL:
                                            // Example: retry count 2 becomes 3, which is not over
                                            // 3, so the record is saved with count 3 and kept
                                            // pending; count 3 becomes 4, over 3, so the record is
                                            // deleted from the database and the pending list
                                            // without further retries.
                                            int currentRetryCount = record.getSyncServerRetryCount();
                                            int tempRetryCount = currentRetryCount + 1;
                                            if (tempRetryCount > 3) {
                                                resultBpRecords.add(record);
                                                toDeleteBpRecordEntity.add(BpRecordConverter.toEntity(record));
                                                break;
                                            }
                                            record.setSyncServerRetryCount(tempRetryCount);
                                            toUpdateBpRecords.add(record);
                                            toUpdateRecordEntity.add(BpRecordConverter.toEntity(record));
                                            // Also queued for deletion: the delete at 475 runs
                                            // before the saveAll at 480, so the row saved with the
                                            // new retry count is the one left stored.
                                            toDeleteBpRecordEntity.add(BpRecordConverter.toEntity(record));
                                            break;
                                        // Rejected data is dropped from the database and the
                                        // pending list right away, with no retry. Result codes not
                                        // listed in this switch leave the record untouched.
                                        case BpRecordResponseItem.RESULT_EXCEPTION_DATA:
                                            resultBpRecords.add(record);
                                            toDeleteBpRecordEntity.add(BpRecordConverter.toEntity(record));
                                            break;
                                    }
                                }
                            }
                        }
                        //去掉已经提交完成的数据记录
                        if (toDeleteBpRecordEntity.size() > 0) {
                            BpRecordRepository.getInstance().delete(toDeleteBpRecordEntity);
                            // Every record in resultBpRecords has a matching entity in
                            // toDeleteBpRecordEntity, so this branch covers all pending-list
                            // removals.
                            removeFromToUploadBpRecordList(resultBpRecords);
                        }
                        //更新缓存和数据库里面的待上传记录
                        if (toUpdateRecordEntity.size() > 0) {
                            BpRecordRepository.getInstance().saveAll(toUpdateRecordEntity);
                            addToUploadBpRecordList(toUpdateBpRecords);
                        }
                        // Pending records are merged back into the cache first, then the newly
                        // synced records, each replacing any cached entry with the same id.
                        addNewRecordsToCache(mToUplaodBpRecords);
                        addNewRecordsToCache(toAddToUpdateBpRecord);
                        Logger.debug("ls_bloodpressure", "uploadBrRecordList toDeleteSize: " + toDeleteBpRecordEntity.size() + " toUpdateRecordEntirySize: " + toUpdateRecordEntity.size());
                        if (null != callback) {
                            final BpRecordAddCallback finalCallback = callback;
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalCallback != null) {
                                        // The callback receives the raw response items, not the
                                        // updated BpRecord objects.
                                        finalCallback.onSuccess(bpRecordResponseItems);
                                    }
                                }
                            });
                        }
                    } else {
                        // A success whose response is not an AddBpRecordListResponse is reported
                        // to the callback as a failure.
                        if (null != callback) {
                            final BpRecordAddCallback finalCallback = callback;
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != finalCallback) {
                                        finalCallback.onFailure(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
                                    }
                                }
                            });
                        }
                    }
                } else {
                    if (null != callback) {
                        final BpRecordAddCallback finalCallback = callback;
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                finalCallback.onFailure(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 向缓存添加新增的记录，并排序
     */
    private void addNewRecordsToCache(List<BpRecord> records) {
        // Null or empty input returns before taking the lock.
        if (records == null || records.isEmpty()) {
            return;
        }
        synchronized (mBpRecords) {
            //提取有效记录
            List<BpRecord> validRecords = new ArrayList<>();
            if (null != records && !records.isEmpty()) {
                for (BpRecord record : records) {
                    if (null != record) {
                        String serverId = record.getId();
                        String localId = record.getLocalId();
                        // Records with neither a server id nor a local id cannot be matched later,
                        // so they are left out.
                        if (TextUtils.isEmpty(serverId) && TextUtils.isEmpty(localId)) {
                            continue;
                        } else {
                            validRecords.add(record);
                        }
                        // Replaces an existing entry instead of duplicating it. The match is by
                        // server id when the record has one, otherwise by local id, and only the
                        // first match is removed. Example: the cache holds a record with id "a";
                        // adding a new "a" removes the old one, and the new one is appended and
                        // sorted.
                        for (int i = 0; i < mBpRecords.size(); i++) {
                            BpRecord cacheRecord = mBpRecords.get(i);
                            if (null != cacheRecord) {
                                if (TextUtils.isEmpty(serverId)) {
                                    if (localId.equals(cacheRecord.getLocalId())) {
                                        mBpRecords.remove(i);
                                        break;
                                    }
                                } else {
                                    if (serverId.equals(cacheRecord.getId())) {
                                        mBpRecords.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                mBpRecords.addAll(validRecords);
                // Sorting uses BpRecord's natural ordering; getNewestBpRecord and
                // getLatestBpRecord read index 0 of this order.
                Collections.sort(mBpRecords);
            }
        }
    }

    /**
     * 程序启动时，把数据库里面所有的数据都拿出来，数据库中没同步的数据和缓存里的数据都展示在界面上，
     * 没同步的数据通过本地id上传到服务器上同步
     */
    private void loadBpRecordListFromDb() {
        // The whole load, including the cache fill, runs on the write-db executor; only the
        // observer notification is posted to the main thread.
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                List<BpRecordEntity> entitys = BpRecordRepository.getInstance().loadAll();
                if (null != entitys && !entitys.isEmpty()) {
                    List<BpRecord> normalRecords = new ArrayList<>();
                    List<BpRecord> toUploadRecords = new ArrayList<>();
                    for (BpRecordEntity entity : entitys) {
                        if (null != entity) {
                            BpRecord record = new BpRecord(entity);
                            int serverSyncState = entity.getSyncServerStatue();
                            // Status 1 is the value set by addDeviceBpRecord and
                            // addDeviceBpRecordList before their upload.
                            if (serverSyncState == 1) {
                                record.setCanFixServerTs(false);
                                toUploadRecords.add(record);
                            } else {
                                normalRecords.add(record);
                            }
                        }
                    }
                    Logger.debug("ls_bloodpressure", "BloodPressuseManger loadBpRecordListFromDb() size : " + entitys.size()
                            + " toUploadSize : " + toUploadRecords.size() + " normalSize : " + normalRecords.size());
                    // The pending list is filled before the background upload starts, because
                    // BackgroundUploadTaskManager copies the list in its constructor.
                    addToUploadBpRecordList(toUploadRecords);
                    startBackgroudUpload();
                    addNewRecordsToCache(normalRecords);
                    // Pending records are also placed in the cache so they show alongside synced
                    // ones.
                    addNewRecordsToCache(mToUplaodBpRecords);
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Observers are notified only when the database held rows; an empty
                            // database notifies no one.
                            List<Object> bpRecordChangeOberservers = getObservers(KEY_OBSERVER_BP_CHANGE);
                            if (null != bpRecordChangeOberservers && !bpRecordChangeOberservers.isEmpty()) {
                                for (Object observer : bpRecordChangeOberservers) {
                                    if (null != observer && observer instanceof BpRecordChangeObserver) {
                                        BpRecordChangeObserver bpRecordChangeObserver = (BpRecordChangeObserver) observer;
                                        bpRecordChangeObserver.onDataChanged();
                                    }
                                }
                            }
                        }
                    });
                } else {
                    Logger.debug("ls_bloodpressure", "BloodPressuseManger loadBpRecordListFromDb() no db data");
                }
            }
        });
    }

    /**
     * 注册血压数据监听者
     */
    private void regisetDeviceManangerObserver() {
        // Each device reading is converted and passed to observers through onRecordChanged. It is
        // not stored in the cache or the database here; that happens only if a caller later uses
        // addDeviceBpRecord.
        BloodPressureDataManager.getInstance().registerBloodPressureDataUpdateListener(new BloodPressureDataListener() {

            @Override
            public void onBloodPressureDataReceived(BloodPressureData data) {
                if (data != null) {
                    BpRecord record = BpRecordConverter.fromDeviceData(data);
                    List<Object> bpRecordChangeOberservers = getObservers(KEY_OBSERVER_BP_CHANGE);
                    if (null != bpRecordChangeOberservers && !bpRecordChangeOberservers.isEmpty()) {
                        for (Object observer : bpRecordChangeOberservers) {
                            if (null != observer && observer instanceof BpRecordChangeObserver) {
                                BpRecordChangeObserver bpRecordChangeObserver = (BpRecordChangeObserver) observer;
                                bpRecordChangeObserver.onRecordChanged(record);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 把设备返回的数据做上传操作
     */
    private void uploadBpRecordFromDevice(BpRecord record, final BpRecordAddCallback callback) {
        // A single record is wrapped in a list so it uses the batch request and the batch response
        // handling.
        if (record != null) {
            List<BpRecord> records = new ArrayList<>();
            records.add(record);
            uploadBpRecordList(records, callback);
        }
    }

    /**
     * 上传记录
     */
    void uploadBpRecordList(List<BpRecord> bpRecords, BpRecordAddCallback callback) {
        // Package-private so BackgroundUploadTaskManager can call it. A null or empty list sends
        // nothing and never calls the callback.
        if (bpRecords != null && !bpRecords.isEmpty()) {
            sendRequest(new AddBpRecordListRequest(bpRecords), callback);
        }
    }

    /**
     * 添加到待上传的缓存数据里面
     */
    private void addToUploadBpRecordList(List<BpRecord> records) {
        // A null list is ignored, and duplicates are not checked.
        if (records != null) {
            synchronized (mToUplaodBpRecords) {
                mToUplaodBpRecords.addAll(records);
            }
        }
    }

    /**
     * 添加到待上传的缓存数据里面
     */
    private void addToUploadBpRecordList(BpRecord record) {
        if (record != null) {
            synchronized (mToUplaodBpRecords) {
                mToUplaodBpRecords.add(record);
            }
        }
    }

    /**
     * 从待上传的缓存数据里面移除属于已上传的数据记录
     */
    private void removeFromToUploadBpRecordList(List<BpRecord> records) {
        if (null != records && !records.isEmpty()) {
            synchronized (mToUplaodBpRecords) {
                // Removal relies on BpRecord.equals, so records are matched however that method
                // compares them.
                mToUplaodBpRecords.removeAll(records);
            }
        }
    }

    /**
     * 清掉待上传的数据记录
     */
    private void clearToUpLoadBpRecords() {
        // The memory list is cleared immediately, while deleting all database rows is queued on
        // the write-db executor.
        synchronized (mToUplaodBpRecords) {
            mToUplaodBpRecords.clear();
        }
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                BpRecordRepository.getInstance().deleteAll();
            }
        });
    }

    /**
     * 开始尝试把待上传的数据上传到服务器
     */
    private void startBackgroudUpload() {
        // The live pending list is passed, but the task manager keeps its own copy, so later
        // changes to mToUplaodBpRecords do not affect this run.
        BackgroundUploadTaskManager bloodPressureUploadTaskManager = new BackgroundUploadTaskManager(this, mToUplaodBpRecords);
        bloodPressureUploadTaskManager.start();
    }

    private void runOnMainThread(Runnable runnable) {
        // A new Handler is created on each call; the runnable runs later on the main thread, never
        // inline, even when the caller is already on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }
}
