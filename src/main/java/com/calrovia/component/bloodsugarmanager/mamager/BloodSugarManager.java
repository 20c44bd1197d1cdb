/*
 * Keeps a sorted in-memory list of blood sugar records, backed by a local database store, and
 * sends add and fetch requests whose results update it. The constructor starts a background
 * database load that fills the list and then notifies change observers on the main thread.
 * Responses arrive in processSuccessResponse and processFailResponse, which choose the handling by
 * request type and act only when the delegate is the matching callback type. Every read and write
 * of the list locks on the list itself, and the getters hand out copies or single records.
 */
package com.calrovia.component.bloodsugarmanager.mamager;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.bloodsugarmanager.database.module.BloodSugarRecordEntry;
import com.calrovia.component.bloodsugarmanager.database.store.BloodSugarRecordStore;
import com.calrovia.component.bloodsugarmanager.net.bean.BloodSugarRecord;
import com.calrovia.component.bloodsugarmanager.net.callback.AddRecordCallback;
import com.calrovia.component.bloodsugarmanager.net.callback.GetRecordsCallback;
import com.calrovia.component.bloodsugarmanager.procotol.AddBloodSugarRecordRequest;
import com.calrovia.component.bloodsugarmanager.procotol.AddBloodSugarRecordResponse;
import com.calrovia.component.bloodsugarmanager.procotol.GetBloodSugarRecordsRequest;
import com.calrovia.component.bloodsugarmanager.procotol.GetBloodSugarRecordsResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BloodSugarManager extends BaseAppLogicManager implements BloodSugarApi {

    /**
     * Key under which change observers are registered and looked up; the add and remove methods
     * and the loader must share it.
     */
    private static final String KEY_OBSERVER_BS_CHANGE = "key_observer_bs_change";

    /**
     * Resorted by the record's natural order after each insert, and also used as the lock for all
     * access, so it must stay the same object.
     */
    private List<BloodSugarRecord> mBloodSugarRecords = new ArrayList<BloodSugarRecord>();

    public BloodSugarManager() {
        // The load runs on the database task executor, so the list may still be empty when the
        // constructor returns.
        loadAllBsRecordFromDb();
    }

    @Override
    public List<BloodSugarRecord> getBloodSugarRecords() {
        synchronized (mBloodSugarRecords) {
            // Returns a new list holding the same record objects, so callers can iterate or change
            // it without holding the lock or altering the cache.
            return new ArrayList<BloodSugarRecord>(mBloodSugarRecords);
        }
    }

    @Override
    public void addBloodSugarRecord(BloodSugarRecord record, AddRecordCallback callback) {
        sendRequest(new AddBloodSugarRecordRequest(record), callback);
    }

    @Override
    public void requestBloodSugarRecords(long startTime, long endTime, int limit, boolean firstPage, GetRecordsCallback callback) {

        GetBloodSugarRecordsRequest request = new GetBloodSugarRecordsRequest(startTime, endTime, limit);
        request.setFirstPage(firstPage);
        sendRequest(request, callback);
    }

    /**
     * Returns the first element of the sorted cache, or null when the cache is empty; which record
     * comes first depends on the record's compareTo.
     */
    public BloodSugarRecord getNewestBSRecord() {
        synchronized (mBloodSugarRecords) {
            BloodSugarRecord newestRecord = null;
            if (mBloodSugarRecords != null && mBloodSugarRecords.size() > 0) {
                newestRecord = mBloodSugarRecords.get(0);
            }
            return newestRecord;
        }
    }

    /**
     * Scans the cache in order, skipping null slots, and returns the first record with a matching
     * id, or null if none matches.
     */
    public BloodSugarRecord getBSRecordById(long id) {
        synchronized (mBloodSugarRecords) {
            if (!mBloodSugarRecords.isEmpty()) {
                for (BloodSugarRecord one : mBloodSugarRecords) {
                    if (one != null && one.getId() == id) {
                        return one;
                    }
                }
            }
            return null;
        }

    }

    public void addBpRecordChangeObserver(BloodSugarRecordsChangeObserver observer) {
        addObserver(KEY_OBSERVER_BS_CHANGE, observer);
    }

    public void removeBpRecordChangeObserver(BloodSugarRecordsChangeObserver observer) {
        removeObserver(KEY_OBSERVER_BS_CHANGE, observer);
    }

    /**
     * Empties only the in-memory list; database rows remain until deleteAllDbCache runs.
     */
    public void clearBSRecordsCache() {
        synchronized (mBloodSugarRecords) {
            mBloodSugarRecords.clear();
        }
    }

    @Override
    public void onLogOut() {

        // Both steps run on the caller's thread; the database delete is not queued on the database
        // task executor.
        clearBSRecordsCache();
        deleteAllDbCache();
    }

    /**
     * Returns whichever of the given record and the cached first record has the later measurement
     * time, with a missing record or date counting as 0. Example: an entry at 1000 ms and a cached
     * record at 2000 ms returns the cached one; equal times, including both 0, return the given
     * entry, which may be null.
     */
    @Override
    public BloodSugarRecord getLatestBpRecord(BloodSugarRecord entry) {

        long inputTimeMs = (entry == null || entry.getMeasurementDate() == null) ? 0l : entry.getMeasurementDate().getTime();
        BloodSugarRecord newEntry = null;
        synchronized (mBloodSugarRecords) {
            newEntry = getNewestBSRecord();
        }
        long maxTimeMs = (newEntry == null || newEntry.getMeasurementDate() == null) ? 0l : newEntry.getMeasurementDate()
                .getTime();
        return inputTimeMs < maxTimeMs ? newEntry : entry;
    }


    @Override
    protected void processSuccessResponse(ProtocolResponse response, Delegate delegate, String tag, Intent data) {
        super.processSuccessResponse(response, delegate, tag, data);
        ProtocolRequest mRequest = response.getmRequest();
        if (mRequest != null) {
            // An added record goes into the in-memory cache only, not the database, and only when
            // the delegate is an AddRecordCallback.
            if (mRequest instanceof AddBloodSugarRecordRequest) {
                AddBloodSugarRecordResponse nonConfigResponse = ((AddBloodSugarRecordResponse) response);
                if (delegate != null && delegate instanceof AddRecordCallback) {
                    AddRecordCallback callback = (AddRecordCallback) delegate;
                    BloodSugarRecord mRecord = nonConfigResponse.mRecord;
                    addToBloodSugarRecords(mRecord);
                    callback.onAddSucceeded(mRecord);
                }

            } else if (mRequest instanceof GetBloodSugarRecordsRequest) {
                final GetBloodSugarRecordsRequest currentRequest = (GetBloodSugarRecordsRequest) mRequest;
                final GetBloodSugarRecordsResponse recordsResponse = (GetBloodSugarRecordsResponse) response;
                if (delegate != null && delegate instanceof GetRecordsCallback) {
                    final GetRecordsCallback callback = (GetRecordsCallback) delegate;
                    final List<BloodSugarRecord> records = recordsResponse.mBsRecords;
                    // A first page replaces everything: on the database executor the table is
                    // wiped and refilled with this page, then on the main thread the cache is
                    // cleared and refilled before the callback fires, so the callback sees a cache
                    // equal to the page.
                    if (currentRequest.isFirstPage()) {
                        executeWriteDbTask(new Runnable() {
                            @Override
                            public void run() {
                                deleteAllDbCache();
                                saveBSRecordList(records);
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        clearBSRecordsCache();
                                        addToBloodSugarRecords(records);
                                        callback.onGetSucceeded(records);
                                    }
                                });
                            }
                        });
                    } else {
                        // Later pages are appended and resorted at once, on the thread that
                        // delivered the response; nothing is deduplicated, so a page that repeats
                        // cached records adds them again.
                        addToBloodSugarRecords(records);
                        callback.onGetSucceeded(records);
                    }
                }
            }

        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, Delegate delegate, String tag, Intent data) {
        // Failures are only forwarded to the matching callback; the cache and the database are
        // left unchanged.
        super.processFailResponse(response, delegate, tag, data);
        ProtocolRequest mRequest = response.getmRequest();
        if (mRequest != null) {
            if (mRequest instanceof AddBloodSugarRecordRequest) {
                if (delegate != null && delegate instanceof AddRecordCallback) {
                    AddRecordCallback callback = (AddRecordCallback) delegate;
                    callback.onAddFailed(response.getErrorCode(), response.getErrorMsg());
                }
            } else if (mRequest instanceof GetBloodSugarRecordsRequest) {
                if (delegate != null && delegate instanceof GetRecordsCallback) {
                    GetRecordsCallback callback = (GetRecordsCallback) delegate;
                    callback.onGetFailed(response.getErrorCode(), response.getErrorMsg());
                }
            }
        }
    }

    /**
     * A null list is ignored; after appending, the whole cache is resorted.
     */
    private void addToBloodSugarRecords(List<BloodSugarRecord> records) {
        synchronized (mBloodSugarRecords) {
            if (records != null) {
                mBloodSugarRecords.addAll(records);
                Collections.sort(mBloodSugarRecords);
            }
        }
    }

    private void addToBloodSugarRecords(BloodSugarRecord record) {
        synchronized (mBloodSugarRecords) {
            if (record != null) {
                mBloodSugarRecords.add(record);
                Collections.sort(mBloodSugarRecords);
            }
        }
    }

    /**
     * Reads every stored entry, maps it and merges it into the cache, then posts the observer
     * notification, so observers are told only after the cache is filled; this is the only place
     * here that calls onRecordsChanged.
     */
    private void loadAllBsRecordFromDb() {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                List<BloodSugarRecordEntry> entries = BloodSugarRecordStore.getInstance().getAllRecords();
                List<BloodSugarRecord> records = BloodSugarRecordMapper.toBloodSugarRecords(entries);
                addToBloodSugarRecords(records);
                // 通知数据更新
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        List<Object> observers = getObservers(KEY_OBSERVER_BS_CHANGE);
                        if (observers != null && !observers.isEmpty()) {
                            for (Object one : observers) {
                                if (one != null && one instanceof BloodSugarRecordsChangeObserver) {
                                    ((BloodSugarRecordsChangeObserver) one).onRecordsChanged();
                                }
                            }
                        }
                    }
                });

            }
        });
    }

    private void deleteAllDbCache() {
        BloodSugarRecordStore.getInstance().deleteAll();
    }

    /**
     * A null or empty list writes nothing, so a first page with no records leaves the table empty
     * after the preceding delete.
     */
    private void saveBSRecordList(List<BloodSugarRecord> bloodSugarRecords) {
        if (bloodSugarRecords != null && !bloodSugarRecords.isEmpty()) {
            List<BloodSugarRecordEntry> entries = BloodSugarRecordMapper.toBloodSugarRecordEntries(bloodSugarRecords);
            BloodSugarRecordStore.getInstance().saveRecords(entries);
        }
    }

    /**
     * Creates a Handler on the main looper for each call and posts, so the runnable runs later
     * even when called from the main thread.
     */
    private void runOnMainThread(Runnable runnable) {
        Looper mainLooper = Looper.getMainLooper();
        new Handler(mainLooper).post(runnable);
    }
}
