/*
 * Keeps a user's weight, mood, target and conflict records in step between the local database, the
 * server and connected devices. Public methods either post database work to a private
 * HandlerThread and then call sendRequest, or call sendRequest directly, tagging each request with
 * a string key and often an Intent that carries ids or flags. Success and failure responses both
 * arrive in processResponse, which chooses a branch by that key, updates or deletes rows, releases
 * in-flight bookkeeping and calls the delegate. The flags isRunCheck, isRun and
 * isRunSubmitConflicWeight, and the lists putWeightRecords and putConflicWeightRecords, are shared
 * between the worker thread and the response path so that a batch is not sent again while one is
 * outstanding. Observer notifications, and callbacks raised from the worker thread, are posted to
 * mLogicManagerHandler.
 */
package gz.calrovia.weidong.logic.weight.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.bean.datareceive.WeightData;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.googlefit.LSGoogleFitManager;
import com.calrovia.component.googlefit.callback.ErrorCallback;
import com.calrovia.component.googlefit.constance.LSGGFitConnection;
import com.calrovia.component.googlefit.result.StatusHolder;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.foundation.error.NetworkError2;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.JsonFieldReader;
import com.calrovia.util.Logger;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.message.manager.MessageDelegate;
import gz.calrovia.weidong.logic.weight.database.module.ConflictWeightRecord;
import gz.calrovia.weidong.logic.weight.database.module.QQWeightRecords;
import gz.calrovia.weidong.logic.weight.database.module.WeightAllRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightMoodRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.logic.weight.database.module.WeightTargetRecord;
import gz.calrovia.weidong.logic.weight.protocol.GetWeightTargetRequest;
import gz.calrovia.weidong.logic.weight.protocol.GetWeightTargetResponse;
import gz.calrovia.weidong.logic.weight.protocol.SetWeightMoodRequest;
import gz.calrovia.weidong.logic.weight.protocol.SetWeightTargetRequest;
import gz.calrovia.weidong.logic.weight.protocol.SubmitConflicWeightRequest;
import gz.calrovia.weidong.logic.weight.protocol.SubmitWeightRequest;
import gz.calrovia.weidong.logic.weight.protocol.SubmitWeightResponse;
import gz.calrovia.weidong.logic.weight.protocol.SyncWeightRequest;
import gz.calrovia.weidong.logic.weight.protocol.SyncWeightResponse;
import gz.calrovia.weidong.logic.weight.protocol.WeightConfirmRequest;
import gz.calrovia.weidong.logic.weight.protocol.WeightConfirmResponse;
import gz.calrovia.weidong.logic.weight.protocol.WeightGetRecordsByIdsRequest;
import gz.calrovia.weidong.logic.weight.protocol.WeightGetRecordsByIdsResponse;
import gz.calrovia.weidong.ui.comparator.WeightAllRecordComparator;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.NetworkUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WeightUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Also acts as a MessageDelegate for the "weight-maching" event, which the constructor registers,
 * so pushed conflict notices reach onReceiveMessage and become local conflict rows.
 */
public class WeightManager extends BaseAppLogicManager implements MessageDelegate {
    /**
     * Intent extra key under which uploadDbWeightRecord stores the ids of a background weight
     * batch; the KEY_SubmitWeight_background branch reads the same key to find the rows it must
     * update or delete.
     */
    private final String WEIGHT_RECORD = "weight_record";
    /**
     * 标识体重本地提交请求
     */
    private boolean isRunCheck = false;
    /**
     * Set once a background SetWeightMoodRequest is sent and cleared in the KET_weightMood branch,
     * so at most one background mood batch is pending; a setWeightMood response uses the same key
     * and also clears it.
     */
    private boolean isRun = false;
    private boolean isLoadingCheck = false;
    /**
     * 用于缓存本地已经提交需要更新的记录，防止重复提交
     */
    private final ArrayList<WeightRecord> putWeightRecords = new ArrayList<>();
    private final ArrayList<WeightMoodRecord> putWeightMoodRecords = new ArrayList<>();
    /**
     * 用于缓存本地已经提交的冲突记录，防止重复提交
     */
    private List<String> putConflicWeightRecords = new ArrayList<>();
    /**
     * Observer key shared by addWeightObserver, removeWeightObserver and both notify methods; the
     * same WeightListCallback list receives both list updates and conflict completion signals.
     */
    private String KEY_OB_WEIGHT_CHANGE = "KEY_OB_weight_change";
    /**
     * Each key here tags a request passed to sendRequest and is compared in processResponse to
     * select the branch that handles its response, so every key must keep a distinct value or two
     * branches would claim the same response.
     */
    private final String KEY_SubmitWeight_background = "KEY_SubmitWeight_background";
    private final String KEY_SubmitWeight = "KEY_SubmitWeight";
    private final String KEY_SyncWeightResponse = "KEY_SyncWeightResponse";
    private final String KEY_SetWeightTargetResponse = "KEY_SetWeightTargetResponse";
    private final String KEY_GetWeightTargetResponse = "KEY_GetWeightTargetResponse";
    private final String KEY_SUBMIT_CONFLIC_WEIGHT = "KEY_SUBMIT_CONFLIC_WEIGHT";
    private final String KEY_SUBMIT_CONFLIC_WEIGHT_BACKGROUND = "KEY_SUBMIT_CONFLIC_WEIGHT_BACKGROUND";
    private final String KEY_GET_WEIGHT_BY_ID = "KEY_GET_WEIGHT_BY_ID";

    /**
     * Backed by the HandlerThread started in the constructor; tasks posted here run one at a time
     * in posting order, which is what keeps database reads and writes from this class from
     * overlapping.
     */
    private Handler workHandler;
    private final String TAG = WeightManager.class.getName();
    /**
     * Request keys for confirmWeightRecord and for mood submission; they take part in the same key
     * dispatch as the KEY_ constants.
     */
    private final String KET_confirm_weight = "KET_confirm_weight";
    private final String KET_weightMood = "KET_weightMood";


    /**
     * Starts a dedicated HandlerThread for database work and registers this instance for
     * "weight-maching" messages so onReceiveMessage receives conflict pushes from the message
     * manager.
     */
    public WeightManager() {
        HandlerThread thread = new HandlerThread(WeightManager.class.getName());
        thread.start();
        // start() must come before getLooper(), because HandlerThread only returns a looper once
        // its thread is running; constructing the Handler first would have no looper to bind to.
        workHandler = new Handler(thread.getLooper());

        LogicServices.getInstance().getMessageManager().addDelegate("weight-maching", this);
    }

    /**
     * Writes to Logger under this class's TAG; used for diagnostic messages about conflict
     * handling and scale user assignment.
     */
    private void Log(String s) {
        Logger.log(TAG, s);
    }

    /**
     * Also used by ignoreWeightRecord through LogicServices, so other callers can queue work
     * behind this manager's database tasks.
     */
    public Handler getWorkHandler() {
        return workHandler;
    }

    /**
     * 上传本地数据库中的记录
     */
    public void uploadDbWeightRecord() {

        // The network check comes before isRunCheck is set, so an offline call leaves the flag
        // clear and the next call can try again. Once set, the flag stays true until the worker
        // finds nothing to send or the background submit response arrives, so repeated calls in
        // between return at once.
        if (!NetworkUtils.isNetworkAvailable())
            return;
        if (!isRunCheck) {
            isRunCheck = true;
        } else {
            return;
        }

        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {

                // With no logged-in user (id zero or negative) the flag is released and nothing is
                // read or sent.
                long userId = CalroviaApplication.getLoginUserId();
                if (userId <= 0) {
                    isRunCheck = false;
                    return;
                }

                // At most 100 pending weight rows and 100 pending mood rows are taken per pass;
                // any remainder waits for a later call once the flag has been released.
                List<WeightRecord> weightRecords = DataService.getInstance().getWeightdbManage().getWeightRecordsToUpload(userId, 100);
                List<WeightMoodRecord> weightMoodRecords = DataService.getInstance().getWeightdbManage().getWeightMoodRecordsToUpload(userId, 100);
                //体重数据提交
                if (weightRecords.size() > 0) {

                    //删除正在提交的记录
                    if (putWeightRecords != null) {
                        // Rows already sent singly by addWeight are dropped from this batch;
                        // contains and remove compare with WeightRecord.equals, so the database
                        // copy must be equal to the in-memory copy held in putWeightRecords for
                        // the match to work.
                        for (int i = 0; i < putWeightRecords.size(); i++) {
                            if (weightRecords.contains(putWeightRecords.get(i))) {
                                weightRecords.remove(putWeightRecords.get(i));
                            }
                        }
                    }

                    // If every pending row was already in flight, nothing is sent and the flag is
                    // released in the else branch.
                    if (weightRecords.size() > 0) {
                        for (int k = 0; k < weightRecords.size(); k++) {

                            //按测量时间重新设置测量日期、创建时间和更新时间
                            WeightRecord record = weightRecords.get(k);
                            // Rewrites measurementDate as a GMT+8 formatted string of its own
                            // parsed Date, then copies that string into created and that instant's
                            // epoch millis into updated, so all three fields describe the
                            // measurement time before upload.
                            Date measurementDate_Date = record.getMeasurementDate_Date();
                            record.setMeasurementDate(DateUtils.getGmt8DateFormat().format(measurementDate_Date));
                            record.setCreated(record.getMeasurementDate());
                            record.setUpdated(record.getMeasurementDate_Date().getTime());
                        }
                        // The whole batch goes in one request with a null delegate, so no caller
                        // is told of the result; the id list in the Intent lets the response
                        // handler reload each row and judge it against the server's fail list.
                        SubmitWeightRequest request = new SubmitWeightRequest(CalroviaApplication.getLoginUserId(), null, weightRecords);
                        Intent intent = new Intent();
                        ArrayList<String> recodes = new ArrayList<>();
                        for (WeightRecord weightRecord : weightRecords) {
                            recodes.add(weightRecord.getId());
                        }
                        intent.putStringArrayListExtra(WEIGHT_RECORD, recodes);
                        // isRunCheck remains true here and is only cleared when the
                        // KEY_SubmitWeight_background response arrives, whether it succeeds or
                        // fails.
                        sendRequest(request, null, KEY_SubmitWeight_background, intent);
                    } else {
                        isRunCheck = false;
                    }


                } else {
                    isRunCheck = false;
                }

                //情绪数据提交
                if (!isRun) {
                    // A null or empty mood list sends nothing and leaves isRun false.
                    if (weightMoodRecords != null) {
                        if (weightMoodRecords.size() > 0) {
                            for (int i = 0; i < weightMoodRecords.size(); i++) {
                                WeightMoodRecord moodRecord = weightMoodRecords.get(i);
                                // Each mood's created millis is formatted as a GMT+8 date-time
                                // string, parsed back with DateUtils2's format, and the parsed
                                // millis are stored as both created and updated before sending.
                                Long created = moodRecord.getCreated();

                                Date date = new Date(created);
                                String gmt8DateTime = DateUtils.getGmt8DateFormat().format(date);

                                Date createdDay = DateUtils2.parseDate(DateUtils2.getDateFormat(), gmt8DateTime);
                                moodRecord.setCreated(createdDay.getTime());
                                moodRecord.setUpdated(createdDay.getTime());
                            }

                            SetWeightMoodRequest request = new SetWeightMoodRequest(weightMoodRecords);
                            Intent intent = new Intent();
                            sendRequest(request, null, KET_weightMood, intent);
                            // Set after the request is handed to sendRequest; the KET_weightMood
                            // branch clears it before checking the result, so a failed batch can
                            // be retried on the next pass.
                            isRun = true;
                        } else {
                            isRun = false;
                        }
                    } else {
                        isRun = false;
                    }
                }
            }
        });
    }

    /**
     * 注册回调监听
     *
     * @param observer
     */
    public void addWeightObserver(WeightListCallback observer) {
        // Registered observers get onListLoaded from notifyObservers and onComplete from
        // notifyObserversConflic, both on mLogicManagerHandler.
        addObserver(KEY_OB_WEIGHT_CHANGE, observer);
    }

    /**
     * 注销回调监听
     *
     * @param observer
     */
    public void removeWeightObserver(WeightListCallback observer) {
        removeObserver(KEY_OB_WEIGHT_CHANGE, observer);
    }

    /**
     * Saves the record with isUpdated true before any network call, so a failed or skipped upload
     * leaves it pending for uploadDbWeightRecord to retry. When online, it is added to
     * putWeightRecords so a concurrent background pass skips it, and its id travels in the Intent
     * under "id" for the KEY_SubmitWeight branch.
     */
    public void addWeight(final WeightRecord weightRecord, final WeightSubmitCallback callback) {
        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                weightRecord.setIsUpdated(true);
                DataService.getInstance().getWeightdbManage().saveWeightRecord(weightRecord);

                // Offline, the row stays saved as pending and the callback is told through
                // syncWeightFail with the code and message of NetworkError2(3), posted to
                // mLogicManagerHandler; a server-side failure instead reaches onAddWeightFail in
                // processResponse.
                if (NetworkUtils.isNetworkAvailable()) {
                    putWeightRecords.add(weightRecord);
                    SubmitWeightRequest request = new SubmitWeightRequest(CalroviaApplication.getLoginUserId(), null, weightRecord);
                    Intent intent = new Intent();
                    intent.putExtra("id", weightRecord.getId());
                    sendRequest(request, callback, KEY_SubmitWeight, intent);
                } else {
                    if (callback != null) {
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                NetworkError2 networkError2 = new NetworkError2(3);
                                callback.syncWeightFail(networkError2.getErrcode(), networkError2.getMsg());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * No local read or write happens here; the KEY_GET_WEIGHT_BY_ID branch hands the server's
     * records straight to the callback.
     */
    public void getWeightRecordById(int userId, List<String> ids, WeightRecordsCallback weightRecordsCallback) {
        WeightGetRecordsByIdsRequest request = new WeightGetRecordsByIdsRequest(userId, ids);
        sendRequest(request, weightRecordsCallback, KEY_GET_WEIGHT_BY_ID);
    }

    /**
     * Stores a conflict copy with isUpdated true on the calling thread, then, if connected, sends
     * it alone and records its id in putConflicWeightRecords so submitConflicWeightBackground
     * leaves it out. Offline, the row simply waits for a background submission. This path checks
     * isNetworkConnected, while the weight paths check isNetworkAvailable.
     */
    public void submitConflicWeightRecord(final WeightRecord weightRecord) {

        ConflictWeightRecord conflictWeightRecord = WeightUtil.toConflictRecord(weightRecord);
        conflictWeightRecord.setIsUpdated(true);
        DataService.getInstance().getConflictWeightDbManage().addConflictRecord(conflictWeightRecord);

        if (NetworkUtils.isNetworkConnected()) {
            putConflicWeightRecords.add(weightRecord.getId());
            SubmitConflicWeightRequest request = new SubmitConflicWeightRequest(weightRecord);
            Intent intent = new Intent();
            intent.putExtra("id", weightRecord.getId());
            sendRequest(request, null, KEY_SUBMIT_CONFLIC_WEIGHT, intent);
        }
    }


    /**
     * Guards submitConflicWeightBackground: set before the worker task is posted, cleared when
     * there is nothing to send or when the background conflict response arrives.
     */
    private boolean isRunSubmitConflicWeight = false;

    /**
     * Checks the flag and connectivity on the calling thread, then on the worker sends every
     * stored conflict row not already in flight as one request whose Intent lists their ids under
     * "id".
     */
    public void submitConflicWeightBackground() {
        if (isRunSubmitConflicWeight) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }
        isRunSubmitConflicWeight = true;
        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                // Example: stored conflict rows A, B and C with B in putConflicWeightRecords
                // produce one request carrying A and C, and the id list [A, C] that the response
                // uses to delete those rows.
                List<ConflictWeightRecord> conflicRecords = DataService.getInstance().getConflictWeightDbManage().getConflictRecords();
                List<WeightRecord> needPutRecords = new ArrayList<>();
                ArrayList<String> ids = new ArrayList<>();
                for (int i = 0; i < conflicRecords.size(); i++) {
                    WeightRecord weightRecord = WeightUtil.fromConflictRecord(conflicRecords.get(i));
                    //除去正在提交的数据
                    if (!putConflicWeightRecords.contains(weightRecord.getId())) {
                        needPutRecords.add(weightRecord);
                        // The id taken is the conflict row's own id, which the background response
                        // branch passes to getConflictRecord and deleteConflictRecord.
                        ids.add(conflicRecords.get(i).getId());
                    }
                }
                if (needPutRecords.size() > 0) {
                    SubmitConflicWeightRequest request = new SubmitConflicWeightRequest(needPutRecords);
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("id", ids);
                    sendRequest(request, null, KEY_SUBMIT_CONFLIC_WEIGHT_BACKGROUND, intent);
                } else {
                    isRunSubmitConflicWeight = false;
                }
            }
        });
    }

    /**
     * 通知体重数据变化
     *
     * @param weightRecords
     */
    public void notifyObservers(final List<WeightRecord> weightRecords) {
        // Runs the observers on mLogicManagerHandler rather than the caller's thread; every
        // observer receives the same list instance.
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<WeightListCallback> list = getObservers(KEY_OB_WEIGHT_CHANGE);
                if (list != null) {
                    for (WeightListCallback listener : list) {
                        listener.onListLoaded(weightRecords);
                    }
                }
            }
        });
    }

    /**
     * Signals that conflict rows changed without passing data; called after conflict rows are
     * saved, submitted or deleted so observers can reload.
     */
    public void notifyObserversConflic() {
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<WeightListCallback> list = getObservers(KEY_OB_WEIGHT_CHANGE);
                if (list != null) {
                    for (WeightListCallback listener : list) {
                        listener.onComplete();
                    }
                }
            }
        });
    }

    /**
     * 处理蓝牙秤上传的一条记录
     *
     * @param weightData
     */
    public void receiveBleWeight(WeightData weightData) {

        // The scale reports measurement time in seconds; multiplying by 1000 gives the millis Date
        // expects, for example 90 seconds becoming 90000 ms.
        long transTime = weightData.getMeasurementTime();
        //秒转为毫秒
        long millisecond = transTime * 1000;

        //直接创建体重实体
        WeightRecord record = new WeightRecord();
        // A new UUID is generated for every call, so the same reading delivered twice is stored as
        // two separate rows.
        record.setId(StringUtils.generateUuid());
        // created records when the app received the reading, while measurementDate below comes
        // from the scale's own timestamp.
        record.setCreated(DateUtils2.formatDate(new Date()));
        record.setWeight(weightData.getWeight());
        record.setBmi(weightData.getBmi());
        record.setPbf(weightData.getPbf());
        record.setBone(weightData.getBone());
        record.setWater(weightData.getWater());
        record.setMuscle(weightData.getMuscle());
        record.setLevel((int) weightData.getWeightLevel());
        record.setResistance50k(weightData.getResistance50K());
        record.setResistance5k(weightData.getResistance5K());
        record.setMeasurementDate(DateUtils2.formatDateTime(new Date(millisecond)));
        record.setUserId(weightData.getUserId());
        record.setDeviceId(weightData.getDeviceId());
        record.setDeviceUserNo(weightData.getUserNo());
        record.setUpdated(System.currentTimeMillis());
        record.setClientId(LogicServices.getInstance().getUserManager().getCurrentClientId());
        record.setAppType(AppConfig.getAppType());
        // isUpdated true marks the row as not yet on the server, which is what
        // uploadDbWeightRecord's pending query and the submit handlers rely on.
        record.setIsUpdated(true);

        //bmi不大于1时，自动计算Bmi
        if (record.getBmi() <= 1) {
            //计算Bmi
            record = WeightUtil.fillBmiForUser(record, LogicServices.getInstance().getUserManager().getLoginUser());
        }
        //算 pbf
        if ((record.getPbf() == null || record.getPbf().doubleValue() == 0)) {
            // A BMI of 1 or less is treated as missing and refilled from the logged-in user's
            // profile; a null or zero pbf likewise triggers fillBodyComposition. Both helpers
            // return the record to use, which is why the variable is reassigned.
            record = WeightUtil.fillBodyComposition(record, LogicServices.getInstance().getUserManager().getLoginUser());
        }

        // Only a reading whose userId is non-zero and equals the logged-in user is saved, uploaded
        // through addWeight and pushed to observers at once; a reading assigned to userId 0 or to
        // anyone else goes to the conflict path instead.
        if (weightData.getUserId() != 0 && weightData.getUserId() == CalroviaApplication.getLoginUserId()) {

            //测量数据属于当前用户
            addWeight(record, null);
            List<WeightRecord> weightRecords = new ArrayList<>();
            weightRecords.add(record);

            notifyObservers(weightRecords);
        } else {
            // Records which userId the scale assigned, since such readings leave the user's own
            // history and become conflict rows.
            Log("\u84dd\u7259\u79e4\u4f53\u91cd\u5206\u914d\u7684userId\uff1a" + weightData.getUserId());
            submitConflicWeightRecord(record);
        }
    }

    /**
     * 处理推送的冲突体重数据
     */
    public void receivePushConflictWeight(JSONObject jsonObject, boolean isNormalPush) {

        // Builds a conflict row owned by the logged-in user with isUpdated false, because it came
        // from the server and needs no upload; only its id is filled in from the push.
        ConflictWeightRecord record = new ConflictWeightRecord();
        record.setConflict_userId(CalroviaApplication.getLoginUserId());
        record.setIsUpdated(false);

        //正常推送下 ，获取的是title和content等
        if (isNormalPush) {
            String title = JsonFieldReader.getString(jsonObject, "title");
            String content = JsonFieldReader.getString(jsonObject, "content");
            String recordId = JsonFieldReader.getString(jsonObject, "recordId");
            // In a normal push the recordId is taken without the emptiness check of the other
            // branch, so only a null id is rejected below; this branch also raises a system
            // notification tagged "weight-maching" with the push's title and content.
            record.setId(recordId);

            LogicServices.getInstance().getPushManager().notificationSystem(1, title, content, "weight-maching");

        } else {
            String recordId = JsonFieldReader.getString(jsonObject, "recordId");
            if (!TextUtils.isEmpty(recordId)) {
                record.setId(recordId);
            }
        }

        // A row is saved and observers told only when an id was found; otherwise nothing is stored
        // and a toast is shown.
        if (record.getId() != null) {
            DataService.getInstance().getConflictWeightDbManage().saveConflictRecord(record);
            notifyObserversConflic();
        } else {
            ToastUtils.showToast("\u63a8\u9001\u8fc7\u7684\u51b2\u7a81\u6570\u636e\uff0c\u672a\u7ed9recordId");
        }
    }


    /**
     * 设置目标体重
     *
     * @param userId
     * @param weight
     */
    public void setTargetWeight(long userId, double weight, WeightTargetCallback callback) {
        // userId and weight go into the Intent because the success branch saves exactly these
        // values to PreferenceUtils and reports the weight through onWeightLoaded, without reading
        // them from the response.
        SetWeightTargetRequest request = new SetWeightTargetRequest(userId, weight);
        Intent intent = new Intent();
        intent.putExtra("userId", userId);
        intent.putExtra("weight", weight);
        sendRequest(request, callback, KEY_SetWeightTargetResponse, intent);
    }

    /**
     * 获取目标体重
     *
     * @param userId
     */
    public void getTargetWeight(long userId, WeightTargetCallback callback) {
        // On success the response's userId and weight are cached in PreferenceUtils before
        // onTargetSet receives the full target details.
        GetWeightTargetRequest request = new GetWeightTargetRequest(userId);
        sendRequest(request, callback, KEY_GetWeightTargetResponse);
    }

    /**
     * 同步最新的体重
     *
     * @param callback
     */
    public void syncNewWeightRecord(WeightSubmitCallback callback) {

        // Chooses the cursor for fetching newer records: the stored new-sync timestamp, or if that
        // is zero, the latest local record's measurement time; with no usable local record it runs
        // a history sync instead. Example: no stored cursor and a latest local row measured at
        // time T send a request from T with isNew true.
        long newWeightSyncTs = PreferenceUtils.getNewWeightSyncTs();

        if (newWeightSyncTs == 0) {
            WeightRecord weightRecord = DataService.getInstance().getWeightdbManage().getLatestWeightRecord(CalroviaApplication.getLoginUserId());
            if (weightRecord == null || weightRecord.getUpdated() == null || weightRecord.getMeasurementDate() == null) {
                syncHistoryWeightRecord(callback);
                return;
            }
            newWeightSyncTs = weightRecord.getMeasurementDate_Date().getTime();
        }

        // Catches the case where the latest local row's measurement time is itself epoch zero,
        // which also falls back to a history sync.
        if (newWeightSyncTs == 0) {
            syncHistoryWeightRecord(callback);
        } else {
            // The true argument and the "isNew" extra make the response branch save the returned
            // ts as the new-sync cursor instead of the history cursor.
            SyncWeightRequest request = new SyncWeightRequest(CalroviaApplication.getLoginUserId(), LogicServices.getInstance().getUserManager().getCurrentClientId(), newWeightSyncTs, true);
            Intent intent = new Intent();
            intent.putExtra("isNew", true);
            sendRequest(request, callback, KEY_SyncWeightResponse, intent);
        }
    }

    /**
     * 同步历史的体重
     *
     * @param callback
     */
    public void syncHistoryWeightRecord(WeightSubmitCallback callback) {

        // A zero stored history cursor means no history fetch has completed yet, so the fetch
        // starts from the current time; the returned ts becomes the next history cursor.
        long historyWeightSyncTs = PreferenceUtils.getHistoryWeightSyncTs();
        if (historyWeightSyncTs == 0) {
            historyWeightSyncTs = System.currentTimeMillis();
        }

        SyncWeightRequest request = new SyncWeightRequest(CalroviaApplication.getLoginUserId(), LogicServices.getInstance().getUserManager().getCurrentClientId(), historyWeightSyncTs, false);

        Intent intent = new Intent();
        intent.putExtra("isNew", false);
        sendRequest(request, callback, KEY_SyncWeightResponse, intent);
    }


    @Override
    protected void processFailResponse(ProtocolResponse protocolResponse, Delegate delegate, String key, Intent intent) {
        super.processFailResponse(protocolResponse, delegate, key, intent);
        processResponse(protocolResponse, delegate, key, intent);
    }

    /**
     * Pushes the latest local weight to external consumers: it is written to LSGoogleFitManager
     * when that connection is up, with the measurement time in seconds, and passed to
     * DeviceManager for the logged-in user. Rows with weight zero or less are skipped, which also
     * keeps the zero-weight placeholder off devices.
     */
    private void syncWeightToDeviceManage() {
        final WeightRecord record = DataService.getInstance().getWeightdbManage().getLatestWeightRecord(CalroviaApplication.getLoginUserId());
        if (record != null && record.getWeight() > 0) {
            if (LSGoogleFitManager.share().getConnection() == LSGGFitConnection.Connected)
                LSGoogleFitManager.share().logWeight(Float.valueOf(record.getWeight() + ""), record.getMeasurementDate_Date().getTime() / 1000, new ErrorCallback() {
                    @Override
                    public void onSuccess() {
                        FileUtil.writeGoogleFitLog("\u5199\u5165\u4f53\u91cd\u6210\u529f\uff0c\u6570\u503c\u4e3a:" + Float.valueOf(record.getWeight() + ""));
                    }

                    @Override
                    public void onError(int error) {
                        FileUtil.writeGoogleFitLog("\u5199\u5165\u4f53\u91cd\u5931\u8d25\uff0c\u6570\u503c\u4e3a:" + Float.valueOf(record.getWeight() + ""));
                    }

                    @Override
                    public void onStatusError(StatusHolder statusHolder) {

                    }
                });
            // Runs for any latest row with positive weight, independent of the connection check
            // above.
            DeviceManager.getInstance().setUserWeight(CalroviaApplication.getLoginUserId(), record.getWeight());
        }
    }

    /**
     * Single dispatch point for every response, chosen by the request key; each branch decides
     * success by getmRet() == 200 and, where it needs more context, reads the ids or flags the
     * sender put in the Intent.
     */
    private void processResponse(ProtocolResponse protocolResponse, Delegate delegate, String key, Intent intent) {
        Log("key:" + key);
        if (key.equals(KEY_SubmitWeight_background)) {
            if (protocolResponse.getmRet() == 200) {
                SubmitWeightResponse submitWeightResponse = (SubmitWeightResponse) protocolResponse;
                // Ids in the server's failList keep isUpdated true and are retried on a later
                // pass. Successful rows with deleted null or 0 are cleared to isUpdated false;
                // successful rows marked deleted are removed locally. Example: sent [a, b, c],
                // failList [b], c marked deleted gives a updated, b still pending, c deleted.
                ArrayList<String> failList = submitWeightResponse.getFailList();
                ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra(WEIGHT_RECORD);
                List<WeightRecord> needUpdate = new ArrayList<>();
                List<WeightRecord> needDelete = new ArrayList<>();
                for (String id : stringArrayListExtra) {
                    WeightRecord dbRecord = DataService.getInstance().getWeightdbManage().getWeightRecord(id);
                    if (dbRecord != null) {
                        //删除正在提交的记录缓存数据
                        if (putWeightRecords != null && putWeightRecords.size() > 0) {
                            // Removal again matches by WeightRecord.equals between the reloaded
                            // row and the copy held in the list.
                            putWeightRecords.remove(dbRecord);
                        }
                        if (!failList.contains(id)) {
                            //提交成功的数据：已标记删除的从数据库删除，其余清除未提交标志
                            if (dbRecord.getDeleted() == null || dbRecord.getDeleted() == 0) {
                                dbRecord.setIsUpdated(false);
                                needUpdate.add(dbRecord);
                            } else {
                                needDelete.add(dbRecord);
                            }
                        }
                    }
                }
                if (needUpdate.size() > 0)
                    DataService.getInstance().getWeightdbManage().updateWeightRecords(needUpdate);
                if (needDelete.size() > 0)
                    DataService.getInstance().getWeightdbManage().deleteWeightRecords(needDelete);

                syncWeightToDeviceManage();

                Logger.log(WeightManager.class.getName(), "\u540e\u53f0\u9759\u9ed8\u540c\u6b65\u4f53\u91cd\u6210\u529f\uff1a\u540c\u6b65\u7b14\u6570" + stringArrayListExtra.size());
            } else {
                // On failure the in-flight list is emptied and the rows keep isUpdated true, so
                // the next upload pass sends them again.
                if (putWeightRecords != null)
                    putWeightRecords.clear();
                String errorMsg = protocolResponse.getmError().getMsg();
                Logger.log(WeightManager.class.getName(), "\u540e\u53f0\u9759\u9ed8\u540c\u6b65\u4f53\u91cd\u5931\u8d25\uff1a\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e:" + errorMsg);
            }
            // Released for both outcomes, allowing the next uploadDbWeightRecord call to start a
            // new batch.
            isRunCheck = false;
        } else if (key.equals(KEY_SubmitWeight)) {
            WeightSubmitCallback callback = null;
            if (delegate != null && delegate instanceof WeightSubmitCallback) {
                callback = ((WeightSubmitCallback) delegate);
            }

            // The record given to onAddWeightSucceed is reloaded from the database by the id
            // carried in the Intent rather than taken from the response.
            String id = intent.getStringExtra("id");
            WeightRecord weightRecord = DataService.getInstance().getWeightdbManage().getWeightRecord(id);
            //不管成功还是失败，清空putWeightRecords
            if (putWeightRecords != null)
                putWeightRecords.clear();

            if (protocolResponse.getmRet() == 200) {

                if (callback != null) {
                    callback.onAddWeightSucceed(weightRecord);
                }

                syncWeightToDeviceManage();
            } else {
                if (callback != null) {
                    callback.onAddWeightFail(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
                }
            }
        } else if (KEY_SyncWeightResponse.equals(key)) {

            WeightSubmitCallback callback = null;
            if (delegate != null && delegate instanceof WeightSubmitCallback) {
                callback = ((WeightSubmitCallback) delegate);
            }

            // On success the returned ts advances whichever cursor the request used, chosen by the
            // "isNew" extra, and firstTs is saved whatever its value.
            if (protocolResponse.getmRet() == 200) {
                final SyncWeightResponse syncWeightResponse = (SyncWeightResponse) protocolResponse;
                boolean isNew = intent.getBooleanExtra("isNew", false);
                if (isNew) {
                    PreferenceUtils.setNewWeightSyncTs(syncWeightResponse.getTs());
                } else {
                    PreferenceUtils.setHistoryWeightSyncTs(syncWeightResponse.getTs());
                }

                PreferenceUtils.setFirstWeightTs(syncWeightResponse.getFirstTs());
                final List<WeightRecord> weightRecords = syncWeightResponse.getList();
                final List<WeightMoodRecord> weightMoodRecordList = syncWeightResponse.getWeightMoodRecordList();
                final List<WeightTargetRecord> weightTargetRecordList = syncWeightResponse.getWeightTargetRecordList();

                // A non-empty list is saved on the worker thread, which reports syncWeightSucceed
                // with the count on mLogicManagerHandler; an empty list reports
                // syncWeightSucceed(0) directly from here.
                if (weightRecords != null && weightRecords.size() > 0) {

                    saveBackgroundWeightRecords(weightRecords, weightMoodRecordList, weightTargetRecordList, callback);
                    Logger.log(WeightManager.class.getName(), "\u4e0b\u8f7d\u4f53\u91cd\u6570\u636e\u6210\u529f: \u5927\u5c0f\uff1a" + weightRecords.size());
                } else {
                    if (callback != null) {
                        callback.syncWeightSucceed(0);
                    }
                }

                // A firstTs of zero is taken to mean the server holds no weight history. If the
                // local table is also empty, a 0.0 weight row whose id is the user id as a string,
                // for example "42" for user 42, is saved, uploaded and shown, so repeated runs
                // reuse that same id.
                if (syncWeightResponse.getFirstTs() == 0) {
                    /**
                     * 服务器没有体重记录且本地也没有时，添加一条体重为0的记录
                     */
                    User user = LogicServices.getInstance().getUserManager().getLoginUser();
                    if (user != null) {
                        long userId = user.getId();
                        int recordCount = DataService.getInstance().getWeightdbManage().getWeightRecordCount(userId);
                        if (recordCount == 0) {
                            WeightRecord weightRecord = WeightUtil.createRecord(user, 0.0);
                            weightRecord.setId(String.valueOf(user.getId()));
                            addWeight(weightRecord, null);

                            ArrayList<WeightRecord> placeholderRecords = new ArrayList<WeightRecord>();
                            placeholderRecords.add(weightRecord);
                            notifyObservers(placeholderRecords);
                            syncWeightToDeviceManage();
                        }
                    }
                }

            } else {
                // Sync cursors are left unchanged on failure, so the next sync repeats the same
                // window.
                Logger.log(WeightManager.class.getName(), "\u4e0b\u8f7d\u4f53\u91cd\u6570\u636e\u5931\u8d25:" + protocolResponse.getErrorMsg());
                if (callback != null) {
                    callback.syncWeightFail(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
                }
            }
        } else if (key.equals(KEY_SetWeightTargetResponse)) {
            WeightTargetCallback callback = null;
            if (delegate != null && delegate instanceof WeightTargetCallback) {
                callback = ((WeightTargetCallback) delegate);
            }

            // The saved target comes from the Intent extras supplied by setTargetWeight, with 0 as
            // the default for either if absent.
            if (protocolResponse.getmRet() == 200) {
                double weight = intent.getDoubleExtra("weight", 0);
                long userId = intent.getLongExtra("userId", 0);
                PreferenceUtils.saveTargetWeight(userId, weight);
                if (callback != null) {
                    callback.onWeightLoaded(weight);
                }
            } else {
                if (callback != null) {
                    callback.onTargetFail(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
                }
            }

        } else if (key.equals(KEY_GetWeightTargetResponse)) {
            WeightTargetCallback callback = null;
            if (delegate != null && delegate instanceof WeightTargetCallback) {
                callback = ((WeightTargetCallback) delegate);
            }

            // The server's target is cached locally before the callback, so later readers of
            // PreferenceUtils see the same value the callback received.
            if (protocolResponse.getmRet() == 200) {
                GetWeightTargetResponse getWeightTargetResponse = (GetWeightTargetResponse) protocolResponse;
                long userId = getWeightTargetResponse.getUserId();
                double weight = getWeightTargetResponse.getWeight();
                PreferenceUtils.saveTargetWeight(userId, weight);

                if (callback != null) {
                    callback.onTargetSet(getWeightTargetResponse.getWeight(), getWeightTargetResponse.getOriginWeight(), getWeightTargetResponse.getGoal(), getWeightTargetResponse.getUpdated());
                }
            } else {
                if (callback != null) {
                    callback.onTargetError(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
                }
            }

        } else if (key.equals(KEY_SUBMIT_CONFLIC_WEIGHT)) {
            // On success the in-flight id is released and the row deleted only if it still exists
            // locally; observers are notified either way. On failure the id stays in
            // putConflicWeightRecords, so background passes skip it until the background response
            // clears the list.
            if (protocolResponse.getmRet() == 200) {
                String id = intent.getStringExtra("id");

                ConflictWeightRecord conflictWeightRecord = DataService.getInstance().getConflictWeightDbManage().getConflictRecord(id);
                if (conflictWeightRecord != null) {
                    //提交成功，从putConflicWeightRecords中移除
                    putConflicWeightRecords.remove(id);
                    conflictWeightRecord.setIsUpdated(false);
                    Logger.log(TAG, "Weight recordId delete:" + id + conflictWeightRecord.getWeight());
                    DataService.getInstance().getConflictWeightDbManage().deleteConflictRecord(id);
                }
                notifyObserversConflic();

            } else {
                Log("\u63d0\u4ea4\u51b2\u7a81\u6570\u636e\u5931\u8d25\uff1a" + protocolResponse.getErrorMsg());
                ToastUtils.showToast("\u63d0\u4ea4\u51b2\u7a81\u6570\u636e\u5931\u8d25\uff1a" + protocolResponse.getErrorMsg());
            }


        } else if (key.equals(KEY_SUBMIT_CONFLIC_WEIGHT_BACKGROUND)) {
            // Each id sent in the background batch is looked up and, if still present, deleted;
            // ids whose rows are already gone are skipped.
            if (protocolResponse.getmRet() == 200) {

                List<String> stringArrayListExtra = intent.getStringArrayListExtra("id");
                for (int i = 0; i < stringArrayListExtra.size(); i++) {
                    ConflictWeightRecord weightRecord = DataService.getInstance().getConflictWeightDbManage().getConflictRecord(stringArrayListExtra.get(i));
                    if (weightRecord != null) {
                        Logger.log(TAG, "Weight recordId delete:" + weightRecord.getWeight());
                        weightRecord.setIsUpdated(false);
                        DataService.getInstance().getConflictWeightDbManage().deleteConflictRecord(stringArrayListExtra.get(i));
                    }
                }

                notifyObserversConflic();
            } else {
                Log("\u63d0\u4ea4\u51b2\u7a81\u6570\u636e\u5931\u8d25\uff1a" + protocolResponse.getErrorMsg());
                ToastUtils.showToast("\u63d0\u4ea4\u51b2\u7a81\u6570\u636e\u5931\u8d25\uff1a" + protocolResponse.getErrorMsg());
            }
            // Clearing the whole list and the flag for both outcomes makes every stored conflict
            // row, including ones sent singly, eligible again on the next background pass.
            putConflicWeightRecords.clear();
            isRunSubmitConflicWeight = false;

        } else if (KEY_GET_WEIGHT_BY_ID.equals(key)) {
            // The cast is unchecked, so the delegate passed to getWeightRecordById must be a
            // WeightRecordsCallback or null.
            WeightRecordsCallback callback = null;
            if (delegate != null) {
                callback = ((WeightRecordsCallback) delegate);
            }

            if (protocolResponse.getmRet() == 200) {
                WeightGetRecordsByIdsResponse response = (WeightGetRecordsByIdsResponse) protocolResponse;
                List<WeightRecord> records = response.getWeightRecords();
                if (callback != null) {
                    callback.onLoadSucceed(records);
                }
            } else {
                if (callback != null) {
                    callback.onLoadFail(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
                }
            }

        } else if (KET_confirm_weight.equals(key)) {
            // Same precondition: the delegate must be a WeightTimeCallback or null; on success it
            // receives the response's userId and the latest weight is pushed to devices.
            WeightTimeCallback callback = null;
            if (delegate != null) {
                callback = ((WeightTimeCallback) delegate);
            }

            if (protocolResponse.getmRet() == 200) {
                WeightConfirmResponse response = (WeightConfirmResponse) protocolResponse;
                if (callback != null) {
                    callback.onTimeLoaded(response.getUserId());
                }
                syncWeightToDeviceManage();
            } else {
                if (callback != null) {
                    callback.onFail(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
                }
            }
        } else if (KET_weightMood.equals(key)) {
            // The delegate is null for background mood batches and a WeightActionCallback for
            // setWeightMood. isRun is cleared before the result is checked so the next pass can
            // send moods either way.
            WeightActionCallback actionCallback = (WeightActionCallback) delegate;
            isRun = false;
            if (protocolResponse.getmRet() == 200) {

                List<WeightMoodRecord> list = new ArrayList<>();
                // The pending moods are read again, and those this request sent are passed to
                // updateWeightMoodRecords. Moods queued after it was sent wait for the next pass.
                list = DataService.getInstance().getWeightdbManage().getWeightMoodRecordsToUpload(CalroviaApplication.getLoginUserId(), 100);
                if (list != null) {
                    List<String> sentIds = new ArrayList<>();
                    // The sent moods are recovered from the request object attached to the
                    // response and matched to pending rows by weightId.
                    for (WeightMoodRecord sent : ((SetWeightMoodRequest) protocolResponse.getmRequest()).moodList) {
                        sentIds.add(sent.getWeightId());
                    }
                    // Example: pending moods for weights w1, w2 and w3 with a request that carried
                    // w1 and w2 leave only w1 and w2 in the list passed to
                    // updateWeightMoodRecords.
                    for (Iterator<WeightMoodRecord> it = list.iterator(); it.hasNext(); ) {
                        if (!sentIds.contains(it.next().getWeightId())) {
                            it.remove();
                        }
                    }
                    if (list.size() > 0) {
                        DataService.getInstance().getWeightdbManage().updateWeightMoodRecords(list);
                    }
                    if (actionCallback != null) {
                        actionCallback.onSucceed();
                    }

                    syncWeightToDeviceManage();

                }
            } else {
                if (actionCallback != null) {
                    actionCallback.onFail(protocolResponse.getErrorCode(), protocolResponse.getErrorMsg());
                }
            }

        }
    }

    /**
     * Copies the response lists before queuing, then posts mood, target and weight saves as
     * separate tasks on the single worker thread, so they run in that order. The weight task
     * therefore reports success, pushes the latest weight to devices and notifies observers only
     * after the moods and targets are stored.
     */
    private void saveBackgroundWeightRecords(final List<WeightRecord> weightRecords, List<WeightMoodRecord> weightMoodRecordList, List<WeightTargetRecord> weightTargetRecordList, final WeightSubmitCallback callback) {

        final List<WeightRecord> records = new ArrayList<>();
        final List<WeightMoodRecord> moodRecords = new ArrayList<>();
        final List<WeightTargetRecord> targetRecords = new ArrayList<>();
        records.addAll(weightRecords);

        if (weightMoodRecordList != null && weightMoodRecordList.size() > 0) {
            moodRecords.addAll(weightMoodRecordList);
            getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (WeightMoodRecord moodRecord : moodRecords) {
                        DataService.getInstance().getWeightdbManage().saveWeightMoodRecord(moodRecord);
                    }
                }
            });
        }
        if (weightTargetRecordList != null && weightTargetRecordList.size() > 0) {
            targetRecords.addAll(weightTargetRecordList);
            getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (WeightTargetRecord targetRecord : targetRecords) {
                        DataService.getInstance().getWeightdbManage().saveWeightTargetRecord(targetRecord);
                    }
                }
            });
        }

        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                for (WeightRecord record : records) {
                    DataService.getInstance().getWeightdbManage().saveWeightRecord(record);
                    Log.i(TAG, "run: " + record);
                }
                // The count reported is the number of weight rows from the response, not counting
                // moods or targets.
                if (callback != null) {
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.syncWeightSucceed(records.size());
                        }
                    });
                }

                syncWeightToDeviceManage();

                notifyObservers(records);
            }
        });
    }


    @Override
    protected void processSuccessResponse(ProtocolResponse protocolResponse, Delegate delegate, String key, Intent intent) {
        // Runs the base class handling first, then the shared dispatcher used for failures too.
        super.processSuccessResponse(protocolResponse, delegate, key, intent);
        processResponse(protocolResponse, delegate, key, intent);
    }

    /**
     * 写入已确认标记
     *
     * @param recordId
     * @param callback
     */
    public void confirmWeightRecord(String recordId, WeightTimeCallback callback) {
        // The response is handled in the KET_confirm_weight branch; the request carries the
        // logged-in user, the record id and the current client id.
        WeightConfirmRequest request = new WeightConfirmRequest(CalroviaApplication.getLoginUserId(), recordId, LogicServices.getInstance().getUserManager().getCurrentClientId());
        sendRequest(request, callback, KET_confirm_weight);
    }

    /**
     * 冲突数据忽略
     *
     * @param ids
     */
    public void ignoreWeightRecord(final ArrayList<String> ids, final WeightDoneCallback callback) {

        // Marks the given conflict rows as ignored on the weight manager's worker thread, then
        // calls onDone on mLogicManagerHandler; the callback is called without a null check, so it
        // must not be null.
        LogicServices.getInstance().getWeightManager().getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                DataService.getInstance().getConflictWeightDbManage().ignoreConflictRecords(ids);

                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDone();
                    }
                });
            }
        });

    }

    @Override
    public void onReceiveMessage(String event, boolean msgState, JSONObject param) {

        // Only "weight-maching" events with a non-empty recordId create a row: a conflict
        // placeholder owned by the logged-in user, stamped with the current time and isUpdated
        // false, followed by an observer notification.
        if (event.equals("weight-maching")) {
            Logger.log(TAG, param.toString());
            String recordId = JsonFieldReader.getString(param, "recordId");

            if (!TextUtils.isEmpty(recordId)) {
                ConflictWeightRecord record = new ConflictWeightRecord();
                record.setConflict_userId(CalroviaApplication.getLoginUserId());
                record.setIsUpdated(false);
                record.setId(recordId);
                record.setUpdated(System.currentTimeMillis());
                DataService.getInstance().getConflictWeightDbManage().saveConflictRecord(record);
                notifyObserversConflic();
            }

        }
    }


    /**
     * Sends the given list as it is, without the created and updated rewrite that
     * uploadDbWeightRecord applies; the KET_weightMood branch then updates the matching local
     * moods and clears isRun.
     */
    public void setWeightMood(List<WeightMoodRecord> list, WeightActionCallback callback) {
        SetWeightMoodRequest request = new SetWeightMoodRequest(list);
        sendRequest(request, callback, KET_weightMood);

    }


    /**
     * 获取所有体重记录，包括有情绪的体重记录，和含有目标的记录
     *
     * @param start
     * @param count
     */
    public void getWeightAllRecords(final int start, final int count, final WeightAllRecordCallback callback) {
        // Reads one page of weights (start, count) on the worker thread, loads the moods attached
        // to those weights, builds a WeightAllRecord of type 1 for each weight, sorts them with
        // WeightAllRecordComparator and delivers the list on mLogicManagerHandler. An empty page
        // produces no callback at all.
        final List<WeightAllRecord> list = new ArrayList<>();
        Log.i("cjl", "getWeightAllRecords: ");
        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                List<WeightRecord> weightRecords = DataService.getInstance().getWeightdbManage().getWeightRecords(CalroviaApplication.getLoginUserId(), start, count);
                if (weightRecords == null || weightRecords.size() == 0) {

                } else {
                    Log.i(TAG, "run: " + new Date().getTime());
                    List<WeightMoodRecord> moods = new ArrayList<>();
                    List<WeightTargetRecord> targets = new ArrayList<>();
                    List<String> ids = new ArrayList<>();
                    for (int i = 0; i < weightRecords.size(); i++) {
                        ids.add(weightRecords.get(i).getId());
                    }
                    // One lookup by the whole id list replaces a query per weight; the loop below
                    // matches moods to weights by weightId.
                    moods = DataService.getInstance().getWeightdbManage().getWeightMoodRecordsByWeightIds(ids);

                    for (int i = 0; i < weightRecords.size(); i++) {
                        WeightRecord record = weightRecords.get(i);
                        boolean put = false;
                        WeightAllRecord weightEntry = new WeightAllRecord();
                        WeightAllRecord targetEntry = new WeightAllRecord();
                        int moodCount = 0;
                        int targetCount = 0;
                        moodCount = moods.size();
                        if (moodCount == 0) {
                            put = false;
                        } else {
                            put = true;
                            // Each weight produces exactly one type 1 entry. On a match b jumps
                            // past the end, so the last-index check cannot clear put; with no
                            // match, put is cleared at the last index and the plain entry below is
                            // added. Example: moods only for w2 and weights [w1, w2] give w1 a
                            // plain entry and w2 an entry with its mood.
                            for (int b = 0; b < moodCount; b++) {
                                WeightMoodRecord mood = moods.get(b);
                                if (record.getId().equals(mood.getWeightId())) {
                                    weightEntry.setWeightMoodRecord(mood);
                                    weightEntry.setType(1);
                                    weightEntry.setWeightRecord(record);
                                    weightEntry.setMeasurementDate_Date(record.getMeasurementDate_Date());
                                    list.add(weightEntry);
                                    b = moods.size();

                                }
                                if (b == moodCount - 1)
                                    put = false;

                            }
                        }
                        // Also covers the case of no moods at all for the page, where put was
                        // never set.
                        if (!put) {
                            weightEntry.setType(1);
                            weightEntry.setWeightRecord(record);
                            weightEntry.setMeasurementDate_Date(record.getMeasurementDate_Date());
                            list.add(weightEntry);

                        }

                        targetCount = targets.size();
                        for (int b = 0; b < targetCount; b++) {
                            WeightTargetRecord target = targets.get(b);
                            if (record.getId().equals(target.getWeightId())) {
                                targetEntry.setWeightTargetRecord(target);
                                targetEntry.setType(2);
                                targetEntry.setMeasurementDate_Date(record.getMeasurementDate_Date());
                                list.add(targetEntry);
                                b = targets.size();
                            }
                        }


                    }
                    WeightAllRecordComparator weightAllRecordComparator = new WeightAllRecordComparator();
                    // Sorting happens after all entries are built, so the delivered order comes
                    // from the comparator and not from the database page order.
                    Collections.sort(list, weightAllRecordComparator);

                    if (callback != null) {
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty merged list is not delivered, so callers see no
                                // callback when nothing was built.
                                if (list.size() > 0) {
                                    callback.onAllRecordsLoaded(list);
                                    Log.i(TAG, "run: " + new Date().getTime());

                                }
                            }
                        });

                    }

                }
            }
        });

    }

    /**
     * Serialises the user's records for the given device into a fastjson array of time, weight,
     * fat_per and bmi, or returns an empty string when there are none.
     */
    public String parseForQQWeightRecordsStr(long userId, String deviceId) {

        String jsonStr;
        List<WeightRecord> weightRecordList = DataService.getInstance().getWeightdbManage().getQQWeightRecords(userId, deviceId);
        if (weightRecordList != null && weightRecordList.size() > 0) {

            JSONArray jsonArray = new JSONArray();
            for (WeightRecord record : weightRecordList) {
                QQWeightRecords records = new QQWeightRecords();
                // time is the integer parsed from the first ten characters of
                // DateUtils2.toDateString's result; a shorter string makes substring throw, and
                // non-digit characters make parseInt throw NumberFormatException.
                records.setTime(Integer.parseInt(String.valueOf(DateUtils2.toDateString(record.getMeasurementTime())).substring(0, 10)));
                records.setWeight(record.getWeight().floatValue());
                // pbf and bmi are unboxed with floatValue, so every returned record must have both
                // set.
                records.setFat_per(record.getPbf().floatValue());
                records.setBmi(record.getBmi().floatValue());

                jsonArray.add(records);
            }
            jsonStr = jsonArray.toString();
        } else {
            jsonStr = "";
        }

        return jsonStr;
    }

}
