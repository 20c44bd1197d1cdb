/*
 * Turns walking samples into stored StepRecord rows, keeps them in step with a server, and answers
 * history and goal queries for the logged-in user. Samples from the phone sensor and from a
 * connected band are merged or saved on one HandlerThread. Band distance and step increments are
 * also written to Google Fit when it is connected. Unsent rows are batched into at most two upload
 * requests, guarded by a shared gate. Server replies come back through processSuccessResponse and
 * processFailResponse, which route by response or request type to handlers that save rows, advance
 * the stored sync timestamps, cache goal values and release the upload gate.
 */
package gz.calrovia.weidong.logic.step.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.bean.datareceive.WalkingData;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.googlefit.LSGoogleFitManager;
import com.calrovia.component.googlefit.callback.ErrorCallback;
import com.calrovia.component.googlefit.constance.LSGGFitConnection;
import com.calrovia.component.googlefit.result.StatusHolder;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.config.SharedPreferencesHelper;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.Logger;
import com.calrovia.util.NumberUtils;
import com.calrovia.util.PrefsUtils;
import com.calrovia.util.StringFormatter;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.challenge.manager.ChallengeResultManager;
import gz.calrovia.weidong.logic.step.database.module.NewStepRecode;
import gz.calrovia.weidong.logic.step.database.module.QQStepRecords;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.database.module.StepHistoryRecord;
import gz.calrovia.weidong.logic.step.database.module.StepRecordUIModel;
import gz.calrovia.weidong.logic.step.database.module.StepState;
import gz.calrovia.weidong.logic.step.protocol.SyncPedometerRecordDayRequest;
import gz.calrovia.weidong.logic.step.protocol.SyncPedometerRecordDayResponse;
import gz.calrovia.weidong.logic.step.protocol.SyncPedometerRecordHourlyRequest;
import gz.calrovia.weidong.logic.step.protocol.SyncPedometerRecordHourlyResponse;
import gz.calrovia.weidong.logic.step.protocol.UploadPedometerRequest;
import gz.calrovia.weidong.logic.step.protocol.UploadPedometerResponse;
import gz.calrovia.weidong.logic.step.protocol.UploadPhonePedometerRequest;
import gz.calrovia.weidong.logic.step.protocol.UploadPhonePedometerResponse;
import gz.calrovia.weidong.logic.step.protocol.UserGetTargetStepRequest;
import gz.calrovia.weidong.logic.step.protocol.UserGetTargetStepResponse;
import gz.calrovia.weidong.logic.step.protocol.UserSetTargetStepRequest;
import gz.calrovia.weidong.logic.step.protocol.UserSetTargetStepResponse;
import gz.calrovia.weidong.ui.activity.international.InternationalListAdapter;
import gz.calrovia.weidong.ui.adapter.ExpandableRecordAdapter.TreeNode;
import gz.calrovia.weidong.ui.comparator.DateDescComparator;
import gz.calrovia.weidong.ui.comparator.DateItemComparator;
import gz.calrovia.weidong.ui.comparator.StepRecordComparator;
import gz.calrovia.weidong.ui.comparator.StepRecordItemComparator;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.NetworkUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.WeekUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as the step-record observer registry by keeping StepRecordObserver instances in the base
 * manager's observer map under KEY_OB_STEP_RECORD_STATE. Receive listeners and target-step
 * listeners share that map under their own keys.
 */
public class StepManager extends BaseAppLogicManager implements StepRecordObserverRegistry {
    /**
     * Passed as lastRequestKey with a set-target request, so processFailResponse can route a
     * failure to onErrorOccurred.
     */
    private final String SET_TARGET_STEP = "SET_TARGET_STEP";
    /**
     * Passed as lastRequestKey with a get-target request, so a failure is routed to
     * onRequestFailed instead.
     */
    private final String GET_TARGET_STEP = "GET_TARGET_STEP";
    /**
     * Observer-map key for StepRecordObserver instances, which are told only that rows changed and
     * must re-read them.
     */
    private static final String KEY_OB_STEP_RECORD_STATE = "key_ob_step_record_state";
    private final String KEY_SYNC_PEDOMETER = "key_sync_pedometer";
    private final String KEY_UPLOAD_PEDOMETER = "upload_pedometer";
    /**
     * Observer-map key for StepReceiveListener instances, which get each record built from an
     * incoming sample.
     */
    private static final String KEY_OB_RECEIVE_STEP = "KEY_OB_RECEIVE_STEP";
    private final String TAG = "StepManager";

    /**
     * Scheduled only through uploadpedometerrecord and run on the worker thread. While an earlier
     * batch is still in flight it does nothing. Otherwise it loads the user's not-yet-uploaded
     * rows, splits them into phone and band lists, and sends one request per non-empty list.
     */
    private Runnable uploadStepRunnable = new Runnable() {
        @Override
        public void run() {
            // The gate is static, so it is shared by every StepManager instance. Only the four
            // upload success and failure handlers clear it.
            if (!isUploadingPedometerData) {
                String uid = LogicServices.getInstance().getUserManager().getLoginUserId() + "";
                List<StepRecord> uploadList = DataService.getInstance().getStepRecordDBManager().getNotUploadedRecords(uid);
                if (uploadList.size() > 0) {
                    // These static id lists are the only link between a sent batch and its
                    // response. The success handlers mark exactly these ids as uploaded, so they
                    // are cleared before being refilled for the new batch.
                    stepRecordIdPhone.clear();
                    stepRecordIdDevice.clear();
                    List<StepRecord> listDevice = new ArrayList<StepRecord>();
                    List<StepRecord> listPhone = new ArrayList<StepRecord>();
                    for (StepRecord stepRecord : uploadList) {
                        // The split depends only on the device id text: an id whose upper-cased
                        // form contains "M_" is treated as phone data, and any other id as band
                        // data. For example, "m_x1" upper-cases to "M_X1" and goes to the phone
                        // list.
                        if (stepRecord.getDeviceId().toUpperCase().contains("M_")) {
                            listPhone.add(stepRecord);
                            stepRecordIdPhone.add(stepRecord.getId());
                        } else {
                            stepRecordIdDevice.add(stepRecord.getId());
                            listDevice.add(stepRecord);
                        }
                    }
                    // All outcome flags are reset before either request goes out, so the handlers
                    // see only this batch. isUploadPhone and isUploadPedometer record which halves
                    // were really sent, and each handler reads them to decide whether the other
                    // half still has to finish.
                    isUploadPhone = false;
                    isUploadPedometer = false;
                    isUploadPhoneSucceed = false;
                    isUploadPedometerSucceed = false;
                    isUploadPhoneError = false;
                    isUploadPedometerError = false;
                    // The gate is set before the requests are sent, so a debounced run that fires
                    // while they are pending returns at once.
                    isUploadingPedometerData = true;
                    // A batch made only of phone rows sends no band request, and isUploadPedometer
                    // stays false. The phone handler then releases the gate on its own.
                    if (listDevice.size() > 0) {
                        isUploadPedometer = true;
                        UploadPedometerRequest uploadPedometerRequest = new UploadPedometerRequest(listDevice);
                        sendRequest(uploadPedometerRequest);
                    }
                    if (listPhone.size() > 0) {
                        isUploadPhone = true;
                        UploadPhonePedometerRequest uploadPedometerRequest = new UploadPhonePedometerRequest(listPhone);
                        sendRequest(uploadPedometerRequest);
                    }
                    Log.e("upload", "上传原始数据uploadpedometerrecord");
                }
            }
        }
    };
    /**
     * Band steps counted since the last upload the band path triggered. Once it passes 200, an
     * upload is queued.
     */
    private int blelastStep;
    /**
     * The last sample seen from either the phone or the band path. receiveBleWalkingData compares
     * against it to spot a repeated sample.
     */
    private WalkingData lastData;
    /**
     * The band's previous cumulative step count. Subtracting it from a new sample gives the
     * increment written to Google Fit.
     */
    private int blelastSumStep;
    /**
     * Time in milliseconds of the last band-triggered upload. It starts at 0, so the first saved
     * band sample always meets the five-minute rule.
     */
    private long blelastUploadTime;
    /**
     * Phone steps merged since the last phone-triggered upload, checked against the same 200-step
     * limit.
     */
    private int phonelastStep;
    /**
     * Time in milliseconds of the last phone-triggered upload. It starts at 0 like the band value.
     */
    private long phonelastUploadTime;
    /**
     * Public observer-map key for StepCountListener instances. They are told the new goal by
     * notifyTargetStepObservers.
     */
    public static final String TARGET_STEP_OBSERVER = "TARGET_STEP_OBSERVER";
    /**
     * Ids of band rows in the batch in flight. They are filled by uploadStepRunnable and marked
     * uploaded, then cleared, by the band success handler on the worker thread.
     */
    private static final ArrayList<String> stepRecordIdDevice = new ArrayList<>();
    /**
     * Ids of phone rows in the batch in flight. The phone success handler uses this list the same
     * way, and ignores a response when it is empty.
     */
    private static final ArrayList<String> stepRecordIdPhone = new ArrayList<>();

    /**
     * A single serial worker: database writes, the debounced upload and sample processing all run
     * here in post order, so they never overlap each other.
     */
    private HandlerThread thread;
    private Handler threadHandler;

    /**
     * No-op callback that getTargetStep uses when the caller passes null, so the request is always
     * sent with a delegate.
     */
    private PedometerSyncCallback defDelegate = new PedometerSyncCallback() {
        @Override
        public void onStatusChanged(int newSteps) {
        }

        @Override
        public void onErrorOccurred(int code, String msg) {

        }

        @Override
        public void onDataReceived(int type, int steps, double calories,
                                   double distances) {

        }

        @Override
        public void onRequestFailed(int code, String msg) {

        }

    };

    /**
     * The thread is started before the Handler is built, because getLooper needs a running thread.
     * Every later post depends on this.
     */
    public StepManager() {
        thread = new HandlerThread(StepManager.class.getName());
        thread.start();
        threadHandler = new Handler(thread.getLooper());
    }

    /**
     * Lets callers queue work on the same serial thread as the database writes, so it runs after
     * any sample or sync work already queued.
     */
    public Handler getWorkThread() {
        return threadHandler;
    }

    /**
     * 注册接收到数据
     */
    public void addReceiveStepObserver(StepReceiveListener stepReceiveListener) {
        // A registered listener is called once for every record built from a phone or band sample,
        // before that record is saved.
        addObserver(KEY_OB_RECEIVE_STEP, stepReceiveListener);
    }

    public void removeReceiveStepObserver(StepReceiveListener stepReceiveListener) {
        removeObserver(KEY_OB_RECEIVE_STEP, stepReceiveListener);
    }

    /**
     * Listeners run on mLogicManagerHandler, not the worker thread. They receive the same object
     * that is saved right after, so they see the values that get written.
     */
    private void notifyReceiveStepObserver(final StepRecord stepRecord) {
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<StepReceiveListener> observers = getObservers(KEY_OB_RECEIVE_STEP);
                // getObservers can return null when nothing is registered under the key. In that
                // case no one is called.
                if (observers != null) {
                    for (StepReceiveListener stepRecordObserver : observers) {
                        stepRecordObserver.onReceiveStep(stepRecord);
                    }
                }
            }
        });
    }

    //上传手机零步数
    public void sendPhoneZeroStep() {
        // Sends one phone row at once, with no debounce and no gate. It uses the current time,
        // zero calories and distance, and the step field is left at StepRecord's default. The row
        // is never saved to the database.
        List<StepRecord> listPhone = new ArrayList<>();
        StepRecord stepRecord = new StepRecord();
        stepRecord.setUserId(CalroviaApplication.getLoginUserIdString());
        stepRecord.setDeviceId(ApplicationHolder.getDeviceIdentifier());
        stepRecord.setActive(1);
        // The literal id "auto" is sent. The reply is handled like any phone upload, so
        // handlePhoneStepRecordUploadSuccess acts on whatever ids stepRecordIdPhone holds at that
        // moment and ignores the reply when the list is empty.
        stepRecord.setId("auto");
        stepRecord.setCalories(0.0f);
        stepRecord.setDistance(0.0f);
        stepRecord.setMeasurementTime(DateUtils2.formatDateTime(new Date()));
        listPhone.add(stepRecord);
        sendRequest(new UploadPhonePedometerRequest(listPhone));
    }

    /**
     * Usually called from the worker thread right after a database write. The task is handed to
     * CalroviaApplication.post, so observers are called there and re-read rows themselves. The
     * event carries no data.
     */
    public void notifyStepRecordObserver() {
        Runnable task = new Runnable() {

            @Override
            public void run() {
                List<StepRecordObserver> observers = getObservers(KEY_OB_STEP_RECORD_STATE);
                if (observers != null) {
                    for (StepRecordObserver o : observers) {
                        o.onStepRecordsChanged();
                    }
                }
            }
        };
        CalroviaApplication.post(task);
    }

    //上传手环数据 和 手机数据
    public void uploadpedometerrecord() {
        // Debounce: the pending run is removed before a new one is scheduled, so a burst of calls
        // leads to one run. For example, calls at 0 s, 1 s and 2 s give a single run at 5 s.
        threadHandler.removeCallbacks(uploadStepRunnable);
        threadHandler.postDelayed(uploadStepRunnable, 3000);
    }

    /**
     * 同步计步数据
     *
     * @param uid                      用户id
     * @param ts                       时间戳
     * @param selection                同步类型
     */
    public void syncPedometerRecordsHourly(String uid, long ts, int selection,
                                           PedometerHourlyQueryCallback syncPedometerCountsDelgt) {
        // The selection is also sent as the request key. processSuccessResponse parses it back,
        // and only the value 1 lets the reply overwrite the stored new-data timestamp.
        sendRequest(new SyncPedometerRecordHourlyRequest(uid, ts, selection),
                syncPedometerCountsDelgt, String.valueOf(selection));
    }

    /**
     * Always requests new hourly data from the stored new timestamp, with selection 1 and the
     * caller's callback. It then checks whether history looks complete, meaning the history
     * timestamp is non-zero and equals the earliest timestamp. If so, it also calls the callback
     * at once with an empty NewStepRecode, so the callback can fire twice. If not, it queues
     * history requests that have no caller callback.
     */
    public void syncPedometerRecordsHourly(PedometerHourlyQueryCallback syncPedometerCountsDelgt) {
        long uid = LogicServices.getInstance().getUserManager().getLoginUserId();
        syncPedometerRecordsHourly(uid + "",
                PreferenceUtils.getNewTs(), 1, syncPedometerCountsDelgt);
        //首次启动步数流程
        long firstTs = PreferenceUtils.getHistoryTs();
        long ts = PreferenceUtils.getEarliestTs();
        if (firstTs != 0 && firstTs == ts) {
            Logger.log("", "步数firstTs==ts，拦截请求" + firstTs);
            syncPedometerCountsDelgt.onQueryPedometerRecordsHourlySuccess(new NewStepRecode());
        } else {
            // syncHistoryStepByDay below also sends its own selection-0 hourly request for the
            // same timestamp. This branch therefore queues that hourly request twice, along with
            // one history day request and one new-data day request.
            syncPedometerRecordsHourly(uid + "",
                    PreferenceUtils.getHistoryTs(), 0, null);
            syncHistoryStepByDay(uid,
                    PreferenceUtils.getHistoryTs(), null);
            syncNewStepByDay(null);
        }
    }

    /**
     * The result depends only on whether a history timestamp has been stored. It is true for any
     * non-zero value, and the earliest timestamp read on the next line does not affect the result.
     */
    public boolean isNeedUpdateStepRecordNew() {
        long firstTs = PreferenceUtils.getHistoryTs();
        long ts = PreferenceUtils.getEarliestTs();
        if (firstTs != 0
                )
            return true;
        else
            return false;
    }


    /**
     * Writes on the caller's thread. The band path calls it from the worker thread after a goal is
     * reached.
     */
    public void saveStepStateToDB(StepState stepState) {
        DataService.getInstance().getStepStateDBManager().saveState(stepState);
    }

    @Override
    public void addStepRecordObserver(StepRecordObserver o) {
        addObserver(KEY_OB_STEP_RECORD_STATE, o);
    }

    @Override
    public void removeStepRecordObserver(StepRecordObserver o) {
        removeObserver(KEY_OB_STEP_RECORD_STATE, o);
    }

    /**
     * 获取目标步数
     *
     * @param uid                      用户id
     */
    public void getTargetStep(long uid,
                              PedometerSyncCallback syncPedometerCountsDelgt) {
        // A null callback is replaced by defDelegate. The GET_TARGET_STEP key lets
        // processFailResponse pick onRequestFailed when the request fails.
        UserGetTargetStepRequest request = new UserGetTargetStepRequest(uid);
        sendRequest(request,
                syncPedometerCountsDelgt == null ? defDelegate
                        : syncPedometerCountsDelgt, GET_TARGET_STEP);
    }

    /**
     * 设置目标步数
     *
     * @param uid                      用户id
     * @param targetType               目标类型
     * @param targetStep               目标步数
     * @param targetCalories           目标卡路里
     * @param targetDistance           目标距离
     */
    public void setTargetStep(long uid, int targetType, final int targetStep, double targetCalories,
                              double targetDistance, PedometerSyncCallback syncPedometerCountsDelgt) {
        // The same values travel in an Intent because the success handler has only the response
        // and this Intent. It reads them back and caches them without a second request.
        UserSetTargetStepRequest request = new UserSetTargetStepRequest(uid,
                targetType, targetStep, targetCalories, targetDistance);
        Intent intent = new Intent();
        intent.putExtra("type", targetType);
        intent.putExtra("step", targetStep);
        intent.putExtra("calories", targetCalories);
        // Distance goes out exactly as given. catchTargetValue divides it by 1000 on success, so
        // callers pass metres-scale values. changeTargetForStep, for example, turns a stored 5.0
        // into 5000, which is stored again as 5.0.
        intent.putExtra("distance", targetDistance);
        intent.putExtra("uid", uid);
        sendRequest(request, syncPedometerCountsDelgt, SET_TARGET_STEP, intent);
    }

    public void addTargetStepObserver(StepCountListener listener) {
        addObserver(TARGET_STEP_OBSERVER, listener);
    }

    public void removeTargetStepObserver(StepCountListener listener) {
        removeObserver(TARGET_STEP_OBSERVER, listener);
    }

    /**
     * Returns a new empty StepRecord instead of null when today has no row, so callers can read it
     * without a null check.
     */
    public StepRecord getTodayStepRecordFromDB() {
        StepRecord stepRecord = DataService.getInstance().getStepRecordDBManager().getDayRecord(CalroviaApplication.getLoginUserIdString(), new Date());
        if (stepRecord == null) {
            return new StepRecord();
        }
        return stepRecord;
    }


    //将目标改为步数
    public static void changeTargetForStep(Device device) {
        // Acts only when two things hold: the device's sale type differs from the constant checked
        // here, and the stored goal type is not already TYPE_STEP. It then re-sends the current
        // goals with TYPE_STEP. Distance is multiplied by 1000 to undo the division
        // catchTargetValue applies on success.
        if (device.getSaleType() != SaleType.MamboMid && LogicServices.getInstance().getStepManager().getTargetType() != StepManager.TYPE_STEP) {
            long uid = CalroviaApplication.getLoginUid();
            LogicServices.getInstance().getStepManager().setTargetStep(uid,
                    StepManager.TYPE_STEP, (int) PreferenceUtils.getTargetStep(uid), PreferenceUtils.getTargetCalories(uid),
                    PreferenceUtils.getTargetDistance(uid) * 1000, null);
        }
    }

    /**
     * Reads goal-state rows for the user between the two dates, synchronously on the caller's
     * thread.
     */
    public List<StepState> getStepStateFromDB(String uid, Date start, Date end) {
        return DataService.getInstance().getStepStateDBManager().getStatesInRange(uid, start, end);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse protocolResponse,
                                          Delegate delegate, String lastRequestKey, Intent data) {
        // The base class runs first. The branches below are matched by concrete response type, and
        // only the first matching branch runs.
        super.processSuccessResponse(protocolResponse, delegate, lastRequestKey, data);
        PedometerHourlyQueryCallback syncPedometerHourlyCountsDelgt = null;

        if (protocolResponse instanceof UploadPedometerResponse) {
            handleDeviceStepRecordUploadSuccess((UploadPedometerResponse) protocolResponse);
        } else if (protocolResponse instanceof UploadPhonePedometerResponse) {
            handlePhoneStepRecordUploadSuccess((UploadPhonePedometerResponse) protocolResponse);
        } else if (protocolResponse instanceof SyncPedometerRecordHourlyResponse) {//增量
            syncPedometerHourlyCountsDelgt = delegate == null ? null : (PedometerHourlyQueryCallback) delegate;
            // An hourly reply without a request key is dropped here, and its callback is never
            // called. The key is what tells the handler whether to advance the new timestamp.
            if (TextUtils.isEmpty(lastRequestKey))
                return;
            // Only key "1" sets the flag that stores the reply's timestamp as the new timestamp.
            // The history fetch uses "0" and leaves it unchanged.
            handleSyncPedometerRecordsHourlySuccess(Integer.parseInt(lastRequestKey) == 1, (SyncPedometerRecordHourlyResponse) protocolResponse, syncPedometerHourlyCountsDelgt);

        } else if (protocolResponse instanceof SyncPedometerRecordDayResponse) {
            // When the delegate is null this keeps the initial null, so handleSyncDaySuccess still
            // saves the rows but calls nobody.
            syncPedometerHourlyCountsDelgt = delegate == null ? syncPedometerHourlyCountsDelgt : (PedometerHourlyQueryCallback) delegate;
            handleSyncDaySuccess((SyncPedometerRecordDayResponse) protocolResponse, syncPedometerHourlyCountsDelgt);
        } else if (protocolResponse instanceof UserSetTargetStepResponse) {
            // A missing extra reads as -1, which catchTargetValue treats as "leave the stored
            // value alone". The exception is step, which it always writes.
            int type = data.getIntExtra("type", -1);
            int step = data.getIntExtra("step", -1);
            double calories = data.getDoubleExtra("calories", -1);
            double distance = data.getDoubleExtra("distance", -1);
            // The uid comes from the Intent and falls back to the logged-in user. The goal is
            // therefore cached for the user the request was made for.
            catchTargetValue(data.getLongExtra("uid", CalroviaApplication.getLoginUid()), type, step, calories, distance);
            if (delegate != null) {
                ((PedometerSyncCallback) delegate).onStatusChanged(step);
            }
        } else if (protocolResponse instanceof UserGetTargetStepResponse) {
            // The request is read back from the response to learn which uid the goal belongs to.
            UserGetTargetStepResponse response = (UserGetTargetStepResponse) protocolResponse;
            UserGetTargetStepRequest request = (UserGetTargetStepRequest) response.getmRequest();
            LogicServices.getInstance().getStepManager()
                    .cacheTargetStep(request.uid, response.getTargetStep());
            notifyTargetStepObservers(response.getTargetStep());
            // Unlike the set path, every field here is stored under the logged-in uid, not the
            // request's uid.
            catchTargetValue(CalroviaApplication.getLoginUid(), response.getTargetType(), response.getTargetStep(), response.getTargetCalories(), response.getTargetDistance());

            PreferenceUtils.setTargetStep(CalroviaApplication.getLoginUid(), response
                    .getTargetStep());
            if (delegate != null) {
                ((PedometerSyncCallback) delegate).onDataReceived(response.getTargetType(), response.getTargetStep(), response.getTargetCalories(), response.getTargetDistance());
            }
        }
    }

    /**
     * Stores the target fields that are present, under the given user. The distance is divided by
     * 1000 before it is stored, so 5000 becomes 5.0. The step value is always written, even -1.
     */
    private void catchTargetValue(long uid, int type, int step, double calories, double distance) {
        // -1 is the marker processSuccessResponse uses for an absent extra. Any other value,
        // including 0, is stored.
        if (type != -1) {
            PreferenceUtils.setTargetType(uid, type);
        }
        if (calories != -1) {
            PreferenceUtils.setTargetCalories(uid, calories);
        }
        if (distance != -1) {
            PreferenceUtils.setTargetDistance(uid, distance / 1000);
        }
        PreferenceUtils.setTargetStep(uid, step);
    }

    /**
     * Goal types as stored through PreferenceUtils.setTargetType and read back by getTargetType
     * and getTargetValue.
     */
    public final static int TYPE_STEP = 1;
    public final static int TYPE_CALORIE = 2;
    public final static int TYPE_DISTANCE = 3;

    public int getTargetType() {
        return PreferenceUtils.getTargetType(CalroviaApplication.getLoginUid());
    }

    /**
     * Picks the stored goal that matches the goal type. A type of 0 or less is treated as a step
     * goal, 3 returns the distance as stored (already divided by 1000), and any other positive
     * type, for example 2 or 4, returns calories.
     */
    public float getTargetValue() {
        long uid = CalroviaApplication.getLoginUid();
        int type = PreferenceUtils.getTargetType(uid);
        if (type <= 0 || type == TYPE_STEP) {
            return (float) PreferenceUtils.getTargetStep(uid);
        } else if (type == TYPE_DISTANCE) {
            return (float) PreferenceUtils.getTargetDistance(uid);
        }
        return (float) PreferenceUtils.getTargetCalories(uid);
    }


    /**
     * Advances one of two sync timestamps from a day reply, then saves its rows on the worker
     * thread before calling the callback through CalroviaApplication.post. The callback therefore
     * runs after the rows are in the database.
     */
    private void handleSyncDaySuccess(final SyncPedometerRecordDayResponse response, final PedometerHourlyQueryCallback callback) {
        final SyncPedometerRecordDayRequest request = (SyncPedometerRecordDayRequest) response.getmRequest();
        // A reply timestamp of 0 or less leaves both stored timestamps untouched, so an empty
        // reply never rewinds a sync position.
        if (response.ts > 0) {
            // Direction 0 is the history fetch sent by syncHistoryStepByDay. Any other direction,
            // as with syncNewStepByDay's 1, moves the new-data timestamp.
            if (request.direction == 0) {
                PreferenceUtils.setHistoryTs(response.ts);
            } else {
                PreferenceUtils.setNewTs(response.ts);
            }
        }

        if (response.mNewStepRecode != null) {
            threadHandler.post(new Runnable() {
                @Override
                public void run() {
                    DataService.getInstance().getStepRecordDBManager().saveRecords(response.mNewStepRecode.getList());
                    DataService.getInstance().getStepStateDBManager().saveStates(response.mNewStepRecode.getStateList());
                    CalroviaApplication.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onQueryPedometerRecordsHourlySuccess(response.mNewStepRecode);
                            }
                        }
                    });

                }
            });
        } else {
            // With no records the callback is called at once on the current thread and is given
            // null, not an empty NewStepRecode.
            if (callback != null) {
                callback.onQueryPedometerRecordsHourlySuccess(response.mNewStepRecode);
            }
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse protocolResponse,
                                       Delegate delegate, String lastRequestKey, Intent data) {
        super.processFailResponse(protocolResponse, delegate, lastRequestKey, data);
        PedometerHourlyQueryCallback syncPedometerHourlyCountsDelgt;
        // Failures are routed on the request type rather than the response type, so a failure
        // reply needs no typed body to reach the right handler.
        if (protocolResponse.getmRequest() instanceof UploadPedometerRequest) {
            handleDeviceStepRecordUploadFail(protocolResponse);
        } else if (protocolResponse.getmRequest() instanceof UploadPhonePedometerRequest) {
            handlePhoneStepRecordUploadFail(protocolResponse);
        } else if (protocolResponse.getmRequest() instanceof SyncPedometerRecordHourlyRequest) {//增量
            syncPedometerHourlyCountsDelgt = delegate == null ? null : (PedometerHourlyQueryCallback) delegate;
            handleSyncPedometerRecordsHourlyFail(protocolResponse, syncPedometerHourlyCountsDelgt);
        } else if (protocolResponse.getmRequest() instanceof SyncPedometerRecordDayRequest) {
            // A failed day request goes straight to the hourly-query callback's failure method,
            // with message first and code second.
            if (delegate != null) {
                ((PedometerHourlyQueryCallback) delegate).onQueryPedometerRecordsHourlyFailed(
                        protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }
        }
        // Goal requests are told apart by the key they were sent with. A set failure goes to
        // onErrorOccurred and a get failure to onRequestFailed.
        if (delegate != null && delegate instanceof PedometerSyncCallback) {
            PedometerSyncCallback callback = (PedometerSyncCallback) delegate;
            if (lastRequestKey.equals(SET_TARGET_STEP))
                callback.onErrorOccurred(
                        protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            else if (lastRequestKey.equals(GET_TARGET_STEP)) {
                callback.onRequestFailed(
                        protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
            }
        }
    }

    /**
     * Upload gate shared by all instances because it is static. It is set by uploadStepRunnable
     * and cleared only when every half that was sent has succeeded or failed.
     */
    private static boolean isUploadingPedometerData = false;
    /**
     * isUploadPhone and isUploadPedometer say which halves this batch sent. The four outcome flags
     * below it say which halves have finished, and each handler reads the other half's flags.
     */
    boolean isUploadPhone = false;
    boolean isUploadPedometer = false;
    boolean isUploadPhoneSucceed = false;
    boolean isUploadPedometerSucceed = false;
    boolean isUploadPhoneError = false;
    boolean isUploadPedometerError = false;

    /**
     * 手环上传成功
     */
    private void handleDeviceStepRecordUploadSuccess(final UploadPedometerResponse response) {
        // The device ids are marked uploaded on the worker thread. The gate is released only when
        // the phone half also finished, or was never sent. Then another pass is queued to pick up
        // records saved while this batch was in flight.
        isUploadPedometerSucceed = true;
        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, after any sample processing already queued there, so
                // marking cannot interleave with a save of the same row.
                for (int i = 0; i < stepRecordIdDevice.size(); i++) {
                    DataService.getInstance().getStepRecordDBManager().markUploaded(stepRecordIdDevice.get(i));
                }
                stepRecordIdDevice.clear();
                // For example, when both halves were sent and the phone reply came first,
                // isUploadPhoneSucceed is already true and this releases the gate and queues
                // another pass. When the phone reply is still pending, the gate stays set and the
                // phone handler releases it later.
                if (isUploadPhone) {
                    if (isUploadPhoneSucceed || isUploadPhoneError) {
                        isUploadingPedometerData = false;
                        uploadpedometerrecord();

                    }
                } else {
                    isUploadingPedometerData = false;
                    uploadpedometerrecord();
                }
            }
        });
    }

    /**
     * 手机上传成功
     */
    private void handlePhoneStepRecordUploadSuccess(final UploadPhonePedometerResponse response) {
        // An empty id list means no phone batch is pending, as with a reply to sendPhoneZeroStep
        // outside a batch. Such a reply changes no flag and queues nothing.
        if (stepRecordIdPhone.size() != 0) {
            isUploadPhoneSucceed = true;
            threadHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < stepRecordIdPhone.size(); i++) {
                        // Marks only the ids collected for this batch. Rows saved since then keep
                        // their not-uploaded state and go in the pass queued below.
                        DataService.getInstance().getStepRecordDBManager().markUploaded(stepRecordIdPhone.get(i));
                    }
                    stepRecordIdPhone.clear();
                    // Mirrors the band handler: the gate is released here only if no band request
                    // was sent or the band half has already finished.
                    if (isUploadPedometer) {
                        if (isUploadPedometerSucceed || isUploadPedometerError) {
                            isUploadingPedometerData = false;
                            uploadpedometerrecord();

                        }
                    } else {
                        isUploadingPedometerData = false;
                        uploadpedometerrecord();
                    }
                }
            });
        }
    }

    /**
     * 手环上传失败
     */
    private void handleDeviceStepRecordUploadFail(ProtocolResponse response) {
        // The batch's rows stay unmarked in the database, so the next pass sends them again. No
        // pass is queued here, so the retry waits for the next call to uploadpedometerrecord.
        isUploadPedometerError = true;
        if (isUploadPhone) {
            // The gate is released only if the phone half has also finished, or was never sent.
            if (isUploadPhoneError || isUploadPhoneSucceed) {
                isUploadingPedometerData = false;
            }
        } else {
            isUploadingPedometerData = false;
        }

    }

    /**
     * 手机上传失败
     */
    private void handlePhoneStepRecordUploadFail(ProtocolResponse response) {
        // Same as the band failure: the rows stay unsent, and the gate opens only when the band
        // half is finished too or was never sent.
        isUploadPhoneError = true;
        if (isUploadPedometer) {
            if (isUploadPedometerError || isUploadPedometerSucceed) {
                isUploadingPedometerData = false;
            }
        } else {
            isUploadingPedometerData = false;
        }
    }

    /**
     * 处理成功的hourly步数数据
     *
     * @param response                    返回的数据
     */
    private void handleSyncPedometerRecordsHourlySuccess(boolean isRemoveSyncPedometerDelgt,
                                                         final SyncPedometerRecordHourlyResponse response,
                                                         final PedometerHourlyQueryCallback syncPedometerCountsDelgt) {
        //更新本地时间戳来源于服务端响应
        if (isRemoveSyncPedometerDelgt) {
            // Set only for selection-1 replies, so history replies never move the new-data
            // position. The value is stored as given, even when it is 0.
            PreferenceUtils.setNewTs(response.ts);
        }

        if (response.mNewStepRecode != null) {

            // These three values are read on the current thread and captured for the worker task
            // that stores them.
            final Long tempTs = response.mNewStepRecode.getTempTs();
            final int combo = response.mNewStepRecode.getCombo();
            final boolean achieved = response.mNewStepRecode.isAchieved();


            threadHandler.post(new Runnable() {
                @Override
                public void run() {

                    // The goal-streak values are stored in preferences before the rows are saved,
                    // so they can briefly run ahead of the database.
                    PrefsUtils.putInt(CalroviaApplication.getInstance(), LSConstant.stepComboKey, combo);
                    PrefsUtils.putLong(CalroviaApplication.getInstance(), LSConstant.stepTemptsKey, tempTs);
                    PrefsUtils.putBoolean(CalroviaApplication.getInstance(), LSConstant.stepAchievedKey, achieved);

                    DataService.getInstance().getStepRecordDBManager().saveRecords(response.mNewStepRecode.getList());
                    DataService.getInstance().getStepStateDBManager().saveStates(response.mNewStepRecode.getStateList());
                    // Observers are told only after both saves, so a re-read already sees the new
                    // rows and goal states.
                    notifyStepRecordObserver();
                    CalroviaApplication.post(new Runnable() {
                        @Override
                        public void run() {
                            if (syncPedometerCountsDelgt != null) {
                                syncPedometerCountsDelgt.onQueryPedometerRecordsHourlySuccess(response.mNewStepRecode);
                            }
                        }
                    });
                }
            });

        } else {
            // A reply with no records still calls the callback, at once and with null.
            if (syncPedometerCountsDelgt != null) {
                syncPedometerCountsDelgt.onQueryPedometerRecordsHourlySuccess(response.mNewStepRecode);
            }
        }
    }

    /**
     * 处理同步失败的hourly数据
     *
     * @param response                    返回的数据
     */
    private void handleSyncPedometerRecordsHourlyFail(ProtocolResponse response,
                                                      PedometerHourlyQueryCallback syncPedometerCountsDelgt) {
        // A failure only reports to the callback. It does not touch either sync timestamp.
        if (syncPedometerCountsDelgt != null) {
            syncPedometerCountsDelgt.onQueryPedometerRecordsHourlyFailed(
                    response.getErrorMsg(), response.getErrorCode());
        }
    }

    /**
     * 创建上传的步数对象
     */
    private StepRecord getStepRecord(final WalkingData weidongWalkingData, final String stepRecordId,
                                     final String uid) {
        // Builds an unsaved, not-yet-uploaded row from a sample. The caller sets the active flag
        // and, on the band path, the day string.
        StepRecord stepRecord = new StepRecord();
        stepRecord.setId(stepRecordId);
        stepRecord.setUserId(uid);
        stepRecord.setDeviceId(weidongWalkingData.getDeviceId());
        // The sample time is run through toDate and back, so the stored string always has
        // DateUtils2's date-time format.
        stepRecord.setMeasurementTime(DateUtils2.formatDateTime(DateUtils2.toDate(weidongWalkingData.getMeasurementTime())));
        stepRecord.setStep(weidongWalkingData.getStep());
        Log.i("receiveDistance", "data.getDistance()=" + weidongWalkingData.getDistance());
        float distance = 0f;
        // Distance is divided by 1000, so 2500 becomes 2.5. Zero or negative distances are stored
        // as 0 rather than scaled.
        if (weidongWalkingData.getDistance() > 0) {
            distance = weidongWalkingData.getDistance() / 1000.0f;
        }
        // Calories are rounded through NumberUtils.round with precision 2 before being narrowed to
        // float.
        stepRecord.setCalories((float) NumberUtils.round(2, weidongWalkingData.getCalories()));
        stepRecord.setDistance(distance);
        stepRecord.setCreated(DateUtils2.currentTime());
        // Every row built here gets data source 2, whether the sample came from the phone or the
        // band.
        stepRecord.setDataSource(2);
        // 默认为未同步
        stepRecord.setIsUpload(0);
        return stepRecord;
    }

    /*
     * 手机上传步数给后台
     */
    public void receivePhoneWalkingData(final WalkingData data) {
        // lastData is set on the caller's thread before the work is queued. A band sample that
        // arrives next is compared against this phone sample.
        lastData = data;
        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Phone samples are kept only while this phone is the active device. Otherwise
                // they are dropped without saving or notifying.
                if (PreferenceUtils.getActiveDeviceId().equalsIgnoreCase(ApplicationHolder.getDeviceIdentifier())) {
                    // Samples with zero or negative steps are ignored.
                    if (data.getStep() > 0) {
                        Date date = DateUtils2.toDate(data.getMeasurementTime());
                        String uid = LogicServices.getInstance().getUserManager().getLoginUserId()
                                + "";
                        float distance = 0f;
                        if (data.getDistance() > 0) {
                            distance = data.getDistance() / 1000.0f;
                        }
                        // The sample's device id is replaced with the phone identifier first, so
                        // the lookups below match only this phone's rows.
                        data.setDeviceId(ApplicationHolder.getDeviceIdentifier());
                        // The lookup receives the sample time multiplied by 1000, while the
                        // DateUtils2 formatting calls receive the raw value.
                        StepRecord stepRecord = DataService.getInstance().getStepRecordDBManager().findRecord(data.getMeasurementTime() * 1000, data.getDeviceId());
                        if (stepRecord != null) {
                            // Phone samples are increments added to the matching row. For example,
                            // a row at 1200 steps and a sample of 30 give 1230, and the row is
                            // marked not uploaded again.
                            stepRecord.setStep(stepRecord.getStep() + data.getStep());
                            stepRecord.setDistance(stepRecord.getDistance() + distance);
                            stepRecord.setCalories((float) (stepRecord.getCalories() + data.getCalories()));
                            stepRecord.setIsUpload(0);
                            stepRecord.setActive(1);
                            stepRecord.setDayMeasurementTime(DateUtils2.formatDay(data.getMeasurementTime()));
                            stepRecord.setMeasurementTime(DateUtils2.formatDateTime(date));
                            notifyReceiveStepObserver(stepRecord);
                            DataService.getInstance().getStepRecordDBManager().saveRecord(stepRecord);
                            phonelastStep = phonelastStep + data.getStep();
                            // Upload throttle: an upload is queued on Wi-Fi, after more than 200
                            // merged steps, or after five minutes. For example, merges of 150 and
                            // then 60 reach 210, which queues an upload and resets the counter to
                            // 0.
                            if (NetworkUtils.isWifiConnected() || phonelastStep > 200 || System.currentTimeMillis() - phonelastUploadTime > 5 * 60 * 1000) {
                                phonelastStep = 0;
                                phonelastUploadTime = System.currentTimeMillis();
                                uploadpedometerrecord();
                            }
                        } else {
                            // No row matches this time, so a new row is started from the latest
                            // earlier row's totals. For example, 800 earlier steps and a 20-step
                            // sample store 820. Without an earlier row, the sample's own values
                            // are kept.
                            StepRecord newRecord = getStepRecord(data, StringUtils.generateUuid(), uid);
                            StepRecord lastRecord = DataService.getInstance().getStepRecordDBManager().findLastRecord(data.getMeasurementTime() * 1000, data.getDeviceId());
                            if (lastRecord != null) {
                                newRecord.setStep(lastRecord.getStep() + data.getStep());
                                newRecord.setDistance(lastRecord.getDistance() + distance);
                                newRecord.setCalories((float) (lastRecord.getCalories() + data.getCalories()));
                                newRecord.setIsUpload(0);
                                newRecord.setMeasurementTime(DateUtils2.formatDateTime(date));
                                newRecord.setDayMeasurementTime(DateUtils2.formatDay(data.getMeasurementTime()));
                            }
                            newRecord.setActive(1);
                            notifyReceiveStepObserver(newRecord);
                            DataService.getInstance().getStepRecordDBManager().saveRecord(newRecord);
                            // A new row always queues an upload, with no throttle, and does not
                            // reset the phone counters.
                            uploadpedometerrecord();
                        }
                        // Called for both the merge and the new-row branch, after the save.
                        notifyStepRecordObserver();
                    }
                }
            }
        });
    }

    //蓝牙上传步数给数据库
    public void receiveBleWalkingData(final WalkingData data) {

        // A sample counts as a repeat when step, distance, calories and device id (ignoring case)
        // match the previous sample and the times are less than 3540 apart. lastData may be a
        // phone sample. A repeat is not saved or uploaded; only its distance still goes to Google
        // Fit.
        if (lastData != null && data.getStep() == lastData.getStep() && data.getDistance() == lastData.getDistance()
                && data.getCalories() == lastData.getCalories() && data.getDeviceId().equalsIgnoreCase(lastData.getDeviceId())
                && Math.abs(data.getMeasurementTime() - lastData.getMeasurementTime()) < (60 * 59)) {
            lastData = data;
            if (LSGoogleFitManager.share().getConnection() == LSGGFitConnection.Connected) {
                //写距离
                long startTime = SharedPreferencesHelper.getInstance().getLong("key_distance_start" + LogicServices.getInstance().getUserManager().getLoginUserId(), 0);
                int distanceCache = SharedPreferencesHelper.getInstance().getInt("key_distance" + LogicServices.getInstance().getUserManager().getLoginUserId(), 0);
                int distance = 0;
                long timeMills = System.currentTimeMillis();
                if (DateUtils2.isToday(timeMills)) {
                    // For example, a cache of 3000 and a sample of 4200 write 1200. A sample of
                    // 800 after the band has reset would give -2200, so the full 800 is written
                    // instead.
                    distance = data.getDistance() - distanceCache;
                }
                if (distance < 0) {
                    distance = data.getDistance();
                }
                final int finalDistance = distance;
                final long finalTimeMills = timeMills;
                // Times are passed in seconds. The start time is 0 until the first successful
                // write.
                LSGoogleFitManager.share().logDsitance(distance, startTime / 1000, timeMills / 1000, new ErrorCallback() {
                    @Override
                    public void onStatusError(StatusHolder statusHolder) {

                    }

                    @Override
                    public void onSuccess() {
                        // The cache and start time move forward only on success. After an error,
                        // the next write covers the missed span and distance as well.
                        SharedPreferencesHelper.getInstance().putInt("key_distance" + LogicServices.getInstance().getUserManager().getLoginUserId(), data.getDistance());
                        SharedPreferencesHelper.getInstance().putLong("key_distance_start" + LogicServices.getInstance().getUserManager().getLoginUserId(), finalTimeMills);
                        FileUtil.writeLog("写入距离成功，数值为:" + finalDistance);
                    }

                    @Override
                    public void onError(int i) {
                        FileUtil.writeLog("写入距离失败，数值为:" + finalDistance);
                    }
                });
            }

        } else {
            // A new sample: it still gets the same Google Fit distance write, and is then saved,
            // flagged and uploaded on the worker thread.
            lastData = data;

            if (LSGoogleFitManager.share().getConnection() == LSGGFitConnection.Connected) {
                //写距离
                long startTime = SharedPreferencesHelper.getInstance().getLong("key_distance_start" + LogicServices.getInstance().getUserManager().getLoginUserId(), 0);
                int distanceCache = SharedPreferencesHelper.getInstance().getInt("key_distance" + LogicServices.getInstance().getUserManager().getLoginUserId(), 0);
                int distance = 0;
                long timeMills = System.currentTimeMillis();
                if (DateUtils2.isToday(timeMills)) {
                    distance = data.getDistance() - distanceCache;
                }
                if (distance < 0) {
                    distance = data.getDistance();
                }
                final int finalDistance = distance;
                final long finalTimeMills = timeMills;
                LSGoogleFitManager.share().logDsitance(distance, startTime / 1000, timeMills / 1000, new ErrorCallback() {
                    @Override
                    public void onStatusError(StatusHolder statusHolder) {

                    }

                    @Override
                    public void onSuccess() {
                        SharedPreferencesHelper.getInstance().putInt("key_distance" + LogicServices.getInstance().getUserManager().getLoginUserId(), data.getDistance());
                        SharedPreferencesHelper.getInstance().putLong("key_distance_start" + LogicServices.getInstance().getUserManager().getLoginUserId(), finalTimeMills);
                        FileUtil.writeLog("写入距离成功，数值为:" + finalDistance);
                    }

                    @Override
                    public void onError(int i) {
                        FileUtil.writeLog("写入距离失败，数值为:" + finalDistance);
                    }
                });
            }
            // Band processing runs on the worker thread, so it is ordered with phone merges and
            // upload marking.
            threadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (data != null) {
                        Log.i("receiveBleWalkingData", "receiveBleWalkingData=" + data.toString());
                        // A sample with an invalid time or zero steps is only logged and never
                        // saved. This filter applies to the band path only.
                        if (DateUtils2.isValidTime(data.getMeasurementTime()) && data.getStep() != 0) {
                            String uid = LogicServices.getInstance().getUserManager().getLoginUserId() + "";
                            StepRecord stepRecord = getStepRecord(data, StringUtils.generateUuid(), uid);
                            // The flag starts at 0 and each kept branch below sets it to 1. A
                            // sample that reaches the save is therefore always stored as active.
                            stepRecord.setActive(0);
                            stepRecord.setDayMeasurementTime(DateUtils2.toDay(stepRecord.getMeasurementTime()));
                            // For today, only one device may feed the day. A sample is kept when
                            // today has no row yet, or when the latest row today came from the
                            // same device. Any other device's sample returns here, unsaved and
                            // with no notification.
                            if (DateUtils2.isSameDay(stepRecord.getMeasurementTime_Date(), new Date())) {
                                StepRecord latestTodayStepRecord = DataService.getInstance().getStepRecordDBManager().getLatestRecord(CalroviaApplication.getLoginUserIdString(), stepRecord.getMeasurementTime_Date());
                                if (latestTodayStepRecord == null) {
                                    stepRecord.setActive(1);
                                } else {
                                    if (latestTodayStepRecord.getDeviceId().equalsIgnoreCase(data.getDeviceId())) {
                                        stepRecord.setActive(1);
                                    } else {
                                        return;
                                    }
                                }
                            } else {
                                // Samples for past days are kept whatever device wrote before.
                                stepRecord.setActive(1);
                            }
                            notifyReceiveStepObserver(stepRecord);
                            DataService.getInstance().getStepRecordDBManager().saveRecord(stepRecord);
                            // Reaching the cached step goal saves a goal state marked 1 for that
                            // day. The pid is the user id followed by the day string, and both
                            // stay null when the row has no time.
                            if (stepRecord.getStep() >= PreferenceUtils.getTargetStep(CalroviaApplication.getLoginUid())) {
                                String measurementTime = stepRecord.getMeasurementTime();
                                String pid = null;
                                String day = null;
                                if (measurementTime != null && String.valueOf(stepRecord.getUserId()) != null) {
                                    day = DateUtils2.toDay(measurementTime);
                                    pid = stepRecord.getUserId() + day;
                                }
                                // The state is saved through the StepManager held by
                                // LogicServices, not necessarily this instance.
                                LogicServices.getInstance().getStepManager()
                                        .saveStepStateToDB(new StepState(pid, Long.valueOf(CalroviaApplication.getLoginUid()),
                                                Integer.valueOf(1), day));
                            }

                            //googlefit增量上传
                            int finalBlelastStep = data.getStep() - blelastSumStep;
                            // blelastSumStep holds the previous cumulative count, so a sample of
                            // 1150 after 1000 gives an increment of 150. That 150 also adds to
                            // blelastStep for the upload throttle.
                            blelastStep = blelastStep + finalBlelastStep;
                            blelastSumStep = data.getStep();

                            //尚未写入过步数时使用累计值
                            int app = SharedPreferencesHelper.getInstance().getInt("key_step" + LogicServices.getInstance().getUserManager().getLoginUserId(), 0);
                            if (app == 0) {
                                finalBlelastStep = blelastSumStep;
                            }
                            final int stepsToWrite = finalBlelastStep;

                            //write googlefit 步数数据
                            if (LSGoogleFitManager.share().getConnection() == LSGGFitConnection.Connected) {

                                // The step write uses the current time in seconds and has no start
                                // time, unlike the distance write.
                                LSGoogleFitManager.share().logStep(stepsToWrite, System.currentTimeMillis() / 1000, new ErrorCallback() {
                                    @Override
                                    public void onStatusError(StatusHolder statusHolder) {

                                    }

                                    @Override
                                    public void onSuccess() {
                                        // Stores the amount just written, not a running total.
                                        // Only whether it is non-zero is checked above.
                                        SharedPreferencesHelper.getInstance().putInt("key_step" + LogicServices.getInstance().getUserManager().getLoginUserId(), stepsToWrite);
                                        FileUtil.writeLog("写入步数成功，数值为:" + stepsToWrite);
                                    }

                                    @Override
                                    public void onError(int i) {
                                        FileUtil.writeLog("写入距离失败，数值为:" + stepsToWrite);
                                    }
                                });
                            }


                            // Same throttle as the phone path: Wi-Fi, more than 200 steps since
                            // the last trigger, or five minutes. The step counter then resets and
                            // the cumulative base is set to this sample again.
                            if (NetworkUtils.isWifiConnected() || blelastStep > 200 || System.currentTimeMillis() - blelastUploadTime > 5 * 60 * 1000) {
                                blelastStep = 0;
                                blelastSumStep = data.getStep();
                                blelastUploadTime = System.currentTimeMillis();
                                uploadpedometerrecord();

                            }
                            // Observers and challenge checks run for every saved band sample,
                            // whether or not an upload was queued.
                            notifyStepRecordObserver();
                            ChallengeResultManager.getInstance().checkChallenges();


                        } else {
                            Logger.log("StepManager", "过滤该步数：" + data.toString());
                        }


                    } else {
                        Log.i("SSSTEPRECORD", "receiveBleWalkingData为null");
                    }
                }
            });
        }
    }

    /**
     * Hour-level rows for one day, read synchronously on the caller's thread.
     */
    public List<StepRecord> getStepRecordByHour(Date date, String uid) {
        return DataService.getInstance().getStepRecordDBManager().getHourRecords(date, uid, true);
    }

    public List<StepRecord> getTodayStepRecordHour() {
        return DataService.getInstance().getStepRecordDBManager().getHourRecords(new Date(), CalroviaApplication.getLoginUserIdString(), true);
    }

    /**
     * Rows for the week containing today, also read synchronously.
     */
    public List<StepRecord> getWeekStepRecord() {
        return DataService.getInstance().getStepRecordDBManager().getWeekRecords(new Date(), CalroviaApplication.getLoginUserIdString());
    }

    /**
     * 获取部份时间天的步数
     *
     * @param uid 用户id
     */
    public void syncHistoryStepByDay(long uid, long ts, PedometerHourlyQueryCallback callback) {
        // Sends a history day request (direction 0) with the caller's callback, which is called
        // after its rows are saved. It also sends a selection-0 hourly request whose callback
        // ignores the result.
        sendRequest(new SyncPedometerRecordDayRequest(String.valueOf(uid), ts, 0),
                callback);
        syncPedometerRecordsHourly(String.valueOf(uid), ts, 0, new PedometerHourlyQueryCallback() {
            @Override
            public void onQueryPedometerRecordsHourlySuccess(NewStepRecode result) {

            }

            @Override
            public void onQueryPedometerRecordsHourlyFailed(String msg, int code) {

            }
        });
    }

    /**
     * 获取部份时间天的步数
     */
    public void syncNewStepByDay(PedometerHourlyQueryCallback callback) {
        // Fetches day totals from the stored new-data timestamp. Its reply advances that timestamp
        // when the reply's ts is greater than 0.
        long ts = PreferenceUtils.getNewTs();
        sendRequest(new SyncPedometerRecordDayRequest(String.valueOf(CalroviaApplication.getLoginUid()), ts, 1),
                callback);
    }

    /**
     * Runs on the worker thread so the active-device change is ordered after queued sample writes.
     * Observers are told afterwards.
     */
    public void switchActivityDevice() {
        getWorkThread().post(new Runnable() {
            @Override
            public void run() {
                DataService.getInstance().getStepRecordDBManager().setActiveDevice(PreferenceUtils.getActiveDeviceId());
                notifyStepRecordObserver();
            }
        });
    }

    /**
     * Reports every day total stored locally. With no rows at all, the callback gets today twice
     * and an empty NewStepRecode. Otherwise it gets now first, then the earliest stored day, then
     * the grouped rows and goal states.
     */
    public void getHistoryDataGroupByDay(final PedometerRecordsQueryCallback callback) {

        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                String measurementTime = DataService.getInstance().getStepRecordDBManager().getEarliestMeasurementTime(String.valueOf(CalroviaApplication.getLoginUid()));
                if (TextUtils.isEmpty(measurementTime)) {
                    CalroviaApplication.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onQuerySuccess(new Date(), new Date(), new NewStepRecode());
                        }
                    });
                } else {
                    final List<StepRecord> list = DataService.getInstance().getStepRecordDBManager().getRecordsGroupByDay(CalroviaApplication.getLoginUserIdString());
                    List<StepState> stateList = DataService.getInstance().getStepStateDBManager().getStates(CalroviaApplication.getLoginUserIdString());
                    final NewStepRecode recode = new NewStepRecode(list, stateList);
                    // When grouping yields no rows even though an earliest time exists, the
                    // callback is never called.
                    if (list.size() > 0) {
                        final Date localStartDate = DateUtils2.parse(DateUtils2.dayPattern(), measurementTime);
                        final Date endDate = new Date();
                        CalroviaApplication.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onQuerySuccess(endDate, localStartDate, recode);
                            }
                        });

                    }
                }
            }
        });

    }

    /**
     * Serves one window of day history, fetching older days from the server when the local data
     * does not reach back far enough. The callback receives startDate, the actual other bound and
     * the records. Results are delivered on different threads depending on the branch taken.
     */
    public void getHistoryDataGroupByDay(final Date startDate, final Date endDate, final PedometerRecordsQueryCallback callback) {
        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                String measurementTime = DataService.getInstance().getStepRecordDBManager().getEarliestMeasurementTime(String.valueOf(CalroviaApplication.getLoginUid()));
                if (TextUtils.isEmpty(measurementTime)) {
                    // With nothing stored locally, the history fetch runs first. Its callback runs
                    // where handleSyncDaySuccess delivers it and reads the database on that
                    // thread.
                    final long ts = PreferenceUtils.getHistoryTs();
                    syncHistoryStepByDay(CalroviaApplication.getLoginUid(), ts, new PedometerHourlyQueryCallback() {
                        @Override
                        public void onQueryPedometerRecordsHourlySuccess(NewStepRecode result) {
                            String measurementTimeC = DataService.getInstance().getStepRecordDBManager()
                                    .getEarliestMeasurementTime(String.valueOf(CalroviaApplication.getLoginUid()));
                            // The earliest day is read again after the fetch. If it is still
                            // empty, the window ends at now with no rows.
                            if (TextUtils.isEmpty(measurementTimeC)) {
                                callback.onQuerySuccess(startDate, new Date(), new NewStepRecode());
                            } else {
                                final Date localStartDate = DateUtils2.parse(DateUtils2.dayPattern(), measurementTimeC);
                                if (result.getList().size() == 0) {
                                    callback.onQuerySuccess(startDate, localStartDate, new NewStepRecode());
                                } else {
                                    List<StepRecord> list = result.getList();
                                    List<StepState> stateList = result.getStateList();
                                    NewStepRecode recode = new NewStepRecode(list, stateList);
                                    callback.onQuerySuccess(startDate, localStartDate, recode);
                                }
                            }
                        }

                        @Override
                        public void onQueryPedometerRecordsHourlyFailed(String msg, int code) {
                            callback.onQueryFailed(msg, code);
                        }
                    });
                } else {
                    Date localStartDate = DateUtils2.parse(DateUtils2.dayPattern(), measurementTime);
                    // The local data starts at or after startDate, so older days may exist only on
                    // the server.
                    if (localStartDate.getTime() >= startDate.getTime()) {
                        final long ts = PreferenceUtils.getHistoryTs();
                        // When the history timestamp equals the earliest timestamp, the server has
                        // nothing older. The window is answered empty without a request.
                        if (ts == PreferenceUtils.getEarliestTs()) {
                            mLogicManagerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onQuerySuccess(startDate, endDate, new NewStepRecode());
                                }
                            });
                        } else {
                            syncHistoryStepByDay(CalroviaApplication.getLoginUid(), ts, new PedometerHourlyQueryCallback() {
                                @Override
                                public void onQueryPedometerRecordsHourlySuccess(NewStepRecode result) {
                                    threadHandler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            // Re-read on the worker thread after the fetch saved
                                            // its rows, so the bound reflects the new earliest
                                            // day.
                                            String measurementTime = DataService.getInstance().getStepRecordDBManager()
                                                    .getEarliestMeasurementTime(String.valueOf(CalroviaApplication.getLoginUid()));
                                            final Date localStartDate = DateUtils2.parse(DateUtils2.dayPattern(), measurementTime);
                                            // Rows are queried only when the fetch returned data
                                            // and startDate is later than the new earliest day.
                                            // Otherwise the callback gets an empty result with
                                            // that earliest day as the bound.
                                            if (result.getList().size() > 0 && startDate.getTime() > localStartDate.getTime()) {
                                                List<StepRecord> list = DataService.getInstance().getStepRecordDBManager().getRecordsInRange(String.valueOf(CalroviaApplication.getLoginUid()), startDate, localStartDate);
                                                List<StepState> stateList = DataService.getInstance().getStepStateDBManager().getStatesInRange(String.valueOf(CalroviaApplication.getLoginUid()), startDate, localStartDate);
                                                final NewStepRecode recode = new NewStepRecode(list, stateList);
                                                mLogicManagerHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        callback.onQuerySuccess(startDate, localStartDate, recode);
                                                    }
                                                });
                                            } else {
                                                mLogicManagerHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        callback.onQuerySuccess(startDate, localStartDate, new NewStepRecode());
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onQueryPedometerRecordsHourlyFailed(String msg, int code) {
                                    callback.onQueryFailed(msg, code);
                                }
                            });
                        }
                    } else {
                        // The far bound is clipped to the local data. For example, with start at
                        // day 20 and end at day 10, an earliest day of 5 keeps the range 20 to 10,
                        // while an earliest day of 15 narrows it to 20 to 15.
                        if (localStartDate.getTime() <= endDate.getTime()) {
                            localStartDate = endDate;
                        }
                        final List<StepRecord> list = DataService.getInstance().getStepRecordDBManager().getRecordsInRange(String.valueOf(CalroviaApplication.getLoginUid()), startDate, localStartDate);
                        List<StepState> stateList = DataService.getInstance().getStepStateDBManager().getStatesInRange(String.valueOf(CalroviaApplication.getLoginUid()), startDate, localStartDate);
                        final NewStepRecode recode = new NewStepRecode(list, stateList);
                        final Date finalEndDate = localStartDate;
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onQuerySuccess(startDate, finalEndDate, recode);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Groups day items into week nodes for the list. Items are first merged into existing nodes,
     * and the rest form new nodes, each made of a run of adjacent items in the same week. Nodes
     * are then sorted with DateDescComparator and their children with StepRecordItemComparator.
     * The caller's list is sorted and shrunk in place.
     */
    public ArrayList<InternationalListAdapter.TreeNode<StepRecordUIModel.StepRecordItemUIModel>> appendInterStepTreeNode(
            ArrayList<InternationalListAdapter.TreeNode<StepRecordUIModel.StepRecordItemUIModel>> stepNodes, List<StepRecordUIModel.StepRecordItemUIModel> list) {
        if (stepNodes == null) {
            stepNodes = new ArrayList<>();
        }
        if (list != null) {
            Collections.sort(list, new StepRecordItemComparator());
            if (stepNodes.size() > 0) {
                List<StepRecordUIModel.StepRecordItemUIModel> delList = new ArrayList<>();
                // The loop walks a copy because matched items are removed from list inside it.
                delList.addAll(list);
                for (StepRecordUIModel.StepRecordItemUIModel model : delList) {
                    for (int i = 0; i < stepNodes.size(); i++) {
                        InternationalListAdapter.TreeNode<StepRecordUIModel.StepRecordItemUIModel> node = stepNodes.get(i);
                        // A node is full at 7 items, one per day of a week. A full node takes no
                        // more items even when the date fits.
                        if (node.dataList.size() < 7 && DateUtils2.isBetween(node.startTime, node.endTime, model.getMeasurementDate_Date())) {
                            if (!node.dataList.contains(model)) {
                                node.dataList.add(model);
                                int total = (int) (node.totalValue + model.getStepRecord().getStep());
                                // An existing node's label shows the new total. For example, 18000
                                // plus an item of 2000 shows 20000.
                                node.rightString = StringFormatter.format(CalroviaApplication.getInstance().getString(R.string.steps_format), StringFormatter.formatNumber(total));
                                node.totalValue = total;
                                list.remove(model);
                            }
                        }
                    }
                }
                delList.clear();
            }
            for (int i = 0; i < list.size(); i++) {
                StepRecordUIModel.StepRecordItemUIModel model = list.get(i);
                Date start = WeekUtils.getWeekStart(model.getMeasurementDate_Date());
                Date end = WeekUtils.getWeekEnd(model.getMeasurementDate_Date());
                InternationalListAdapter.TreeNode<StepRecordUIModel.StepRecordItemUIModel> node = new InternationalListAdapter.TreeNode<>();
                node.dataList = new LinkedList<>();
                node.dataList.add(model);
                node.setTimeRange(start, end, null);
                // count starts at 1 for the seed item, so count is the node's size.
                int sum = 0 + model.getStepRecord().getStep();
                int count = 1;
                for (int j = i + 1; j < list.size(); j++) {
                    StepRecordUIModel.StepRecordItemUIModel next = list.get(j);
                    if (DateUtils2.isBetween(start, end, next.getMeasurementDate_Date())) {
                        if (!node.dataList.contains(next)) {
                            count++;
                            sum += next.getStepRecord().getStep().intValue();
                            node.dataList.add(next);
                        }
                    }
                    // The scan stops at the first following item that was not added. Only a run of
                    // adjacent same-week items joins this node.
                    if (!node.dataList.contains(next)) {
                        break;
                    }
                }
                if (count != 0) {
                    // A new node's label shows the average, while totalValue keeps the sum. For
                    // example, 3000, 6000 and 9000 give a sum of 18000 and a label of 6000.
                    node.rightString = StringFormatter.format(CalroviaApplication.getInstance().getString(R.string.steps_format), StringFormatter.formatNumber(sum / count));
                    node.totalValue = sum;
                }
                // Skips the items just grouped. With 3 items starting at i = 0, i becomes 2 and
                // the loop step moves to 3.
                i = i + count - 1;
                stepNodes.add(node);
            }
            Collections.sort(stepNodes, new DateDescComparator());
            StepRecordItemComparator childComparator = new StepRecordItemComparator();
            for (InternationalListAdapter.TreeNode node : stepNodes) {
                Collections.sort(node.dataList, childComparator);
            }
        }
        return stepNodes;
    }

    /**
     * Same weekly grouping for raw StepRecord rows. Here every label shows the node's total, and
     * nodes are sorted with DateItemComparator. The caller's list is sorted and items are removed
     * from it in place.
     */
    public ArrayList<TreeNode<StepRecord>> appendStepTreeNode(
            ArrayList<TreeNode<StepRecord>> stepNodes, List<StepRecord> stepRecords) {
        if (stepNodes == null) stepNodes = new ArrayList<>();
        Collections.sort(stepRecords, new StepRecordComparator());
        if (stepNodes.size() > 0) {
            List<StepRecord> delList = new ArrayList<>();
            delList.addAll(stepRecords);
            for (StepRecord stepRecord : delList) {
                for (int i = 0; i < stepNodes.size(); i++) {
                    TreeNode<StepRecord> treeNode = stepNodes.get(i);
                    // Nodes that already hold 7 rows are skipped, so a row may go into another
                    // node whose range also matches.
                    if (treeNode.items.size() >= 7)
                        continue;
                    if (DateUtils2.isBetween(treeNode.startTime, treeNode.endTime, stepRecord.getMeasurementTime_Date())) {
                        if (!treeNode.items.contains(stepRecord)) {
                            treeNode.items.add(stepRecord);
                            int sum = (int) (treeNode.sum + stepRecord.getStep());
                            treeNode.rightText = String.format(CalroviaApplication.getInstance()
                                    .getString(R.string.steps_format), StringFormatter.formatNumber(sum));
                            treeNode.sum = sum;
                            stepRecords.remove(stepRecord);
                        }
                    }
                }
            }
            delList.clear();
        }
        for (int i = 0; i < stepRecords.size(); i++) {
            StepRecord stepRecord = stepRecords.get(i);
            Date start = WeekUtils.getWeekStart(stepRecord.getMeasurementTime_Date());
            Date end = WeekUtils.getWeekEnd(stepRecord.getMeasurementTime_Date());
            TreeNode<StepRecord> treeNode = new TreeNode<>();
            treeNode.items = new LinkedList<>();
            treeNode.items.add(stepRecord);
            treeNode.setRange(start, end, null);
            int sum = 0 + stepRecord.getStep();
            // Unlike the item version, count starts at 0 and counts only the rows added after the
            // seed.
            int count = 0;
            for (int j = i + 1; j < stepRecords.size(); j++) {
                StepRecord item = stepRecords.get(j);
                if (DateUtils2.isBetween(start, end, item.getMeasurementTime_Date())) {
                    if (!treeNode.items.contains(item)) {
                        count++;
                        sum += item.getStep();
                        treeNode.items.add(item);
                    }
                }
                // Stops at the first following row that was not added, so only adjacent same-week
                // rows are grouped.
                if (!treeNode.items.contains(item)) {
                    break;
                }
            }
            treeNode.rightText = String.format(CalroviaApplication.getInstance()
                    .getString(R.string.steps_format), StringFormatter.formatNumber(sum));
            treeNode.sum = sum;
            stepNodes.add(treeNode);
            // 跳过已并入当前周节点的记录
            i = i + count;
        }
        Collections.sort(stepNodes, new DateItemComparator());
        StepRecordComparator childComparator = new StepRecordComparator();
        for (TreeNode<StepRecord> treeNode : stepNodes) {
            Collections.sort(treeNode.items, childComparator);
        }
        return stepNodes;
    }

    /**
     * Returns one zero-filled slot per day, then copies the step, distance and calories of each
     * input row into the slot at its day distance from endDate. For example, dates 6 days apart
     * give 7 slots, and a row 2 days from endDate on either side fills slot 2.
     */
    public List<StepRecord> fillStepByDay(List<StepRecord> stepList, Date startDate,
                                          Date endDate) {
        List<StepRecord> newList = new ArrayList<>();
        int dayCount = Math.abs(DateUtils
                .daysBetween(startDate, endDate)) + 1;
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < dayCount; i++) {
            // Slot i is dated endDate plus i days, and each slot keeps that date when values are
            // copied in.
            calendar.setTime(endDate);
            calendar.add(Calendar.DAY_OF_YEAR, i);
            Date date = calendar.getTime();
            String measurementTime = DateUtils2.format(DateUtils2.dayPattern(), date);
            StepRecord stepRecord = new StepRecord();
            stepRecord.setStep(0);
            stepRecord.setCalories(0f);
            stepRecord.setDistance(0f);
            stepRecord.setMeasurementTime(measurementTime);
            newList.add(stepRecord);
        }
        for (int i = 0; i < stepList.size(); i++) {
            StepRecord stepRecord = stepList.get(i);
            String measurementTime = stepRecord.getMeasurementTime();
            int days = Math.abs(DateUtils.daysBetween(endDate,
                    DateUtils2.parse(DateUtils2.dayPattern(), measurementTime)));
            // Rows more days away than the slot count are skipped. Two rows at the same distance
            // leave the later one's values.
            if (days < newList.size()) {
                StepRecord newStepRecord = newList.get(days);
                newStepRecord.setStep(stepRecord.getStep());
                newStepRecord.setDistance(stepRecord.getDistance());
                newStepRecord.setCalories(stepRecord.getCalories());
            }
        }
        // The input list is sorted in place, but the method returns the slot list, which stays in
        // slot order.
        Collections.sort(stepList, new StepRecordComparator());
        return newList;
    }

    /**
     * Reads the day totals on the worker thread and hands them to the listener on
     * mLogicManagerHandler.
     */
    public void getDBHistoryDataGroupByDay(final StepRecordsListener listener) {
        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                final List<StepRecord> list = DataService.getInstance().getStepRecordDBManager().getRecordsGroupByDay(CalroviaApplication.getLoginUserIdString());
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStepRecordsReceived(list);
                    }
                });
            }
        });
    }

    /**
     * Week totals, with the same threading as the day query.
     */
    public void getDBHistoryDataGroupByWeek(final StepHistoryListener listener) {
        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                final List<StepHistoryRecord> list = DataService.getInstance().getStepRecordDBManager().getRecordsGroupByWeek(CalroviaApplication.getLoginUserIdString());
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onHistoryRecordsLoaded(list);
                    }
                });
            }
        });
    }

    /**
     * Month totals, with the same threading.
     */
    public void getDBHistoryDataGroupByMonth(final StepHistoryCallback callback) {
        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                final List<StepHistoryRecord> list = DataService.getInstance().getStepRecordDBManager().getRecordsGroupByMonth(CalroviaApplication.getLoginUserIdString());
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onHistoryRecords(list);
                    }
                });
            }
        });
    }

    /**
     * Stores the goal and marks it unsynced before the band is told. Setting the band goal can
     * then rely on the flag to know that a push is pending.
     */
    public void cacheTargetStep(long uid, int cacheTarget) {
        PreferenceUtils.setTargetStep(uid, cacheTarget);
        PreferenceUtils.setTargetSynced(false);
        //当目标步数改变时，更新手环上的目标步数。
        List<Device> deviceList = DeviceManager.getInstance().getDevicesByType(LogicServices.getInstance().getUserManager().getLoginUserId());
        // Only the first device in the user's list is checked. The band goal is pushed only when
        // that device reports CONNECTED_SUCCESS.
        if (deviceList != null && deviceList.size() > 0 && DeviceConnectState.CONNECTED_SUCCESS.equals(DeviceManager.getInstance().getConnectState(deviceList.get(0).getId()))) {
            LogicServices.getInstance().getSportDeviceManager().setStepTarget(false);
        }
    }

    /**
     * Reads the step goal for the logged-in user as a double.
     */
    public double getCacheTargetStep() {
        return PreferenceUtils.getTargetStep(CalroviaApplication.getLoginUid());
    }

    /**
     * Serializes one day's rows into a JSON array of time, distance, calories and a zero duration.
     * It returns the empty string when the day has no rows.
     */
    public String parseForQQStepRecordsStr(long uid, String dateString) {
        String str = "";


        List<StepRecord> list = DataService.getInstance().getStepRecordDBManager().getRecordsOfDay(String.valueOf(uid), dateString);

        if (list != null && list.size() > 0) {
            JSONArray json = new JSONArray();
            for (StepRecord stepRecord : list) {
                QQStepRecords record = new QQStepRecords();
                String stepTime = String.valueOf(DateUtils2.toMillis(stepRecord.getMeasurementTime()));
                // Keeps the first 10 digits of the millisecond value, which turns a 13-digit
                // millisecond count into whole seconds.
                stepTime = stepTime.substring(0, 10);
                int intStepTime = Integer.parseInt(stepTime);
                record.setTime(intStepTime);

                // Distance goes from the stored kilometres back to whole metres: 2.5 becomes 2500,
                // and any fraction of a metre is cut off.
                record.setDistance((int) (stepRecord.getDistance() * 1000.0f));
                // Calories are truncated to an int, so 12.9 becomes 12.
                record.setCalories(stepRecord.getCalories().intValue());
                record.setDuration(0);
                json.add(record);
            }
            str = json.toString();
        }

        return str;
    }

    public void notifyTargetStepObservers(final int step) {
        // Posts to mLogicManagerHandler, so goal listeners never run on the worker or network
        // thread that received the goal.
        mLogicManagerHandler.post(new Runnable() {

            @Override
            public void run() {
                List<StepCountListener> obs = getObservers(TARGET_STEP_OBSERVER);
                if (obs != null) {
                    for (StepCountListener listener : obs)
                        listener.onStepCount(step);
                }
            }
        });
    }
}
