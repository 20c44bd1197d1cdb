/*
 * Manages sport records: it turns device data into SportItem rows, stores them, uploads rows not
 * yet uploaded, syncs records from the server, and sends edit and delete requests. Database work
 * runs on a private HandlerThread reached through getWorkThread(), while listener and observer
 * callbacks are posted to mLogicManagerHandler. Requests go out through sendRequest. Replies come
 * back through processSuccessResponse and processFailResponse, which choose a handler by the
 * response or request class and cast the delegate to the matching callback type. Upload state is
 * shared between uploadRunRecord and its reply handlers through the static idList and
 * CalroviaApplication.sDebugFlag.
 */
package gz.calrovia.weidong.logic.sportitem.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.fastjson.JSONArray;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.bean.datareceive.CyclingData;
import com.calrovia.component.devicemanager.bean.datareceive.HealthWalkingData;
import com.calrovia.component.devicemanager.bean.datareceive.RunningData;
import com.calrovia.component.devicemanager.bean.datareceive.SportsData;
import com.calrovia.component.devicemanager.bean.datareceive.SwimmingData;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.manager.SportHeartRateDataCallback;
import gz.calrovia.weidong.logic.sportitem.listener.SportItemEventListener;
import gz.calrovia.weidong.logic.sportitem.listener.SportItemListListener;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.sportitem.protocol.ChangeRunRecordDistanceRequest;
import gz.calrovia.weidong.logic.sportitem.protocol.DelRunRecordRequest;
import gz.calrovia.weidong.logic.sportitem.protocol.DelRunRecordResponse;
import gz.calrovia.weidong.logic.sportitem.protocol.SyncRunRecordRequest;
import gz.calrovia.weidong.logic.sportitem.protocol.SyncRunRecordResponse;
import gz.calrovia.weidong.logic.sportitem.protocol.UpdateRunRecordTimeRequest;
import gz.calrovia.weidong.logic.sportitem.protocol.UpdateRunRecordTimeResponse;
import gz.calrovia.weidong.logic.sportitem.protocol.UploadRunRecordRequest;
import gz.calrovia.weidong.logic.sportitem.protocol.UploadRunRecordResponse;
import gz.calrovia.weidong.logic.step.database.module.QQStepRecords;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * [运动项目管理器]
 *
 */
public class SportItemManager extends BaseAppLogicManager implements SportHeartRateDataCallback
{
    /**
     * 监听运动项目变化
     */
    private final static String KEY_OB_SPORT_ITEM_STATE = "key_ob_sport_item_state";

    /**
     * Holds the ids of the records sent in the latest upload request. uploadRunRecord fills it,
     * and handleUploadSuccess marks each id uploaded and then clears it. Because the field is
     * static, every SportItemManager instance shares it.
     */
    private static ArrayList<String> idList;

    /**
     * 运动项目业务处理线程
     */
    private Handler threadHandler = null;

    /**
     * [手表类型]
     */
    public static final int WATCH_TYPE = 0;

    public static final int WATCH_TYPE1 = -1;

    public static final int AUTH_TYPE = 1;

    /**
     * [有GPS]
     */
    public static final int HAVE_GPS_TYPE = 2;

    /**
     * [没有GPS]
     */
    public static final int FAIL_GPS_TYPE = 3;

    /**
     * [带蓝牙GPS手环]
     */
    public static final int MODEL_GPS_BRACELET_TYPE = 4;

    /**
     * [不带蓝牙GPS手环]
     */
    public static final int MODEL_GPS_NO_BRACELET_TYPE = 5;

    /**
     * [健走]
     */
    public static final int WALK_TYPE = 6;

    public static final int WALK_AUTH_TYPE = 7;

    /**
     * 获取运动项目数据处理的线程
     *
     * @return 数据处理线程
     */
    public Handler getWorkThread()
    {
        return threadHandler;
    }

    /**
     * Starts a dedicated HandlerThread and binds threadHandler to its looper. Every runnable
     * posted through getWorkThread() therefore runs on that one thread, one at a time, in the
     * order it was posted.
     */
    public SportItemManager()
    {
        HandlerThread thread = new HandlerThread(SportItemManager.class.getName());
        thread.start();
        threadHandler = new Handler(thread.getLooper());
    }

    /**
     * Posts the notification to mLogicManagerHandler, so observers registered under
     * KEY_OB_SPORT_ITEM_STATE are called on that handler even when this runs on the work thread. A
     * null list from getObservers is skipped.
     */
    public void notifyStepRecordObserver()
    {
        mLogicManagerHandler.post(new Runnable()
        {

            @Override
            public void run()
            {
                List list = getObservers(KEY_OB_SPORT_ITEM_STATE);

                if (list != null)
                {
                    // The cast holds because addSportItemObserver is the only shown method that
                    // adds to this key, and it accepts only SportItemObserver.
                    for (SportItemObserver observer : (List<SportItemObserver>) list)
                    {
                        observer.onSportItemStateChanged();
                    }
                }
            }
        });
    }

    /**
     * Uploads at most 100 unuploaded records of the logged-in user per call;
     * CalroviaApplication.sDebugFlag acts as an in-flight guard so a second call is a no-op until
     * success or failure clears it.
     */
    public void uploadRunRecord()
    {
        // Both the database query and the request construction happen on the work thread, so the
        // caller returns at once.
        getWorkThread().post(new Runnable()
        {
            @Override
            public void run()
            {
                // Concatenating with an empty string turns the numeric login id into the String
                // form that the query below takes.
                String loginUserId = LogicServices.getInstance().getUserManager().getLoginUserId() + "";
                List<SportItem> uploadDataList = DataService.getInstance().getSportItemDBManager().getUnuploadedSportItems(loginUserId, 100);


                // An empty query result sends nothing and leaves sDebugFlag unchanged.
                if (uploadDataList.size() > 0 && !CalroviaApplication.sDebugFlag)
                {
                    // Each request gets a fresh list. This replaces any ids left behind by an
                    // earlier failed upload, because handleUploadFail does not clear them.
                    idList = new ArrayList<String>();
                    if (uploadDataList.size() > 0)
                    {

                        for (SportItem item : uploadDataList)
                        {
                            String device = item.getDeviceId();

                            String model = item.getDeviceModel();
                            // The outgoing device id becomes deviceId_model. For example, device
                            // "A1" with model "B2" is sent as "A1_B2". The change is made on the
                            // in-memory items handed to the request.
                            device += "_" + model;
                            item.setDeviceId(device);

                            idList.add(item.getId());
                        }
                    }

                    UploadRunRecordRequest uploadRunRecordRequest = new UploadRunRecordRequest(uploadDataList);
                    sendRequest(uploadRunRecordRequest);
                    // The flag is raised only after the request is sent. handleUploadSuccess
                    // lowers it on the work thread once the rows are marked, and handleUploadFail
                    // lowers it directly.
                    CalroviaApplication.sDebugFlag = true;
                }

            }
        });

    }

    /**
     * Routes each success reply after the base class has handled it. Most cases are chosen by the
     * response class; the distance change is chosen by the class of the request carried on the
     * response. Each branch calls its delegate only when one was passed with the request.
     */
    @Override
    protected void processSuccessResponse(ProtocolResponse response, Delegate delegate, String method, Intent intent)
    {
        super.processSuccessResponse(response, delegate, method, intent);

        if (response instanceof UploadRunRecordResponse)
        {
            handleUploadSuccess(delegate == null ? null : (UploadRunRecordResponse) response);

        } else if (response instanceof SyncRunRecordResponse)
        {
            // The method string is the sync type that syncRunRecord sent as String.valueOf(type).
            // It is parsed back here to decide which sync timestamps handleQueryRunRecordSuccess
            // writes.
            int type = Integer.parseInt(method);
            handleQueryRunRecordSuccess((SyncRunRecordResponse) response, delegate != null ? (SportItemRecordsCallback) delegate : null, type);
        } else if (response instanceof DelRunRecordResponse)
        {
            if (delegate != null) ((DeleteRunRecordCallback) delegate).onDeleteRunRecordSuccess();
        } else if (response instanceof UploadRunRecordResponse)
        {
            if (delegate != null) ((SportItemEventListener) delegate).onRefresh();
        } else if (response instanceof UpdateRunRecordTimeResponse)
        {
            if (delegate != null) ((SportItemEventListener) delegate).onRefresh();
        } else if (response != null && (response.getmRequest() instanceof ChangeRunRecordDistanceRequest))
        {
            if (delegate != null) ((ChangeRunRecordDistanceCallback) delegate).onChangeDistanceSuccess();
        }
    }

    /**
     * Routes failure replies by the class of the request that produced them, passing the error
     * code and message to the delegate given with that request.
     */
    @Override
    protected void processFailResponse(ProtocolResponse response, Delegate delegate, String method, Intent intent)
    {
        super.processFailResponse(response, delegate, method, intent);
        if (response.getmRequest() instanceof UploadRunRecordRequest)
        {
            // A failed upload only clears the in-flight flag. The same rows stay unmarked, so the
            // next uploadRunRecord call can send them again.
            handleUploadFail(response);
        } else if (response.getmRequest() instanceof SyncRunRecordRequest)
        {
            // The delegate is passed on as given; handleQueryRunRecordFail checks it for null
            // before use.
            handleQueryRunRecordFail(response, ((SportItemRecordsCallback) delegate));
        } else if (response.getmRequest() instanceof DelRunRecordRequest)
        {
            if (delegate != null) ((DeleteRunRecordCallback) delegate).onDeleteRunRecordFailed(response.getErrorCode(),
                    response.getErrorMsg());
        } else if (response.getmRequest() instanceof UpdateRunRecordTimeRequest)
        {
            if (delegate != null)
                ((SportItemEventListener) delegate).onError(response.getErrorCode(),
                        response.getErrorMsg());
        } else if (response.getmRequest() != null && (response.getmRequest() instanceof ChangeRunRecordDistanceRequest))
        {
            if (delegate != null) ((ChangeRunRecordDistanceCallback) delegate).onChangeDistanceFailed(response.getErrorCode(),
                    response.getErrorMsg());
        }
    }

    private void handleUploadSuccess(UploadRunRecordResponse response)
    {
        // Marking runs on the work thread, after any database tasks already queued there. The flag
        // is cleared only after every id in idList has been marked, so a new upload cannot start
        // while these rows are still unmarked.
        getWorkThread().post(new Runnable()
        {
            @Override
            public void run()
            {
                for (int i = 0; i < idList.size(); i++)
                {
                    DataService.getInstance().getSportItemDBManager().markUploaded(idList.get(i));
                }
                idList.clear();
                CalroviaApplication.sDebugFlag = false;
            }
        });

    }

    /**
     * @param userId   用户标识
     * @param listener 运动记录加载完成的回调
     */
    public void getSportRecordDesc(final String userId, final SportItemListListener listener)
    {
        // Reads on the work thread and posts the list to mLogicManagerHandler, so the listener is
        // called later on that handler rather than inside this call.
        getWorkThread().post(new Runnable()
        {
            @Override
            public void run()
            {
                final List<SportItem> sportItems = DataService.getInstance().getSportItemDBManager().getSportItemsDesc(userId);

                mLogicManagerHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onSportItemsLoaded(sportItems);
                    }
                });
            }
        });

    }

    private void handleUploadFail(ProtocolResponse response)
    {
        CalroviaApplication.sDebugFlag = false;
    }

    private void handleQueryRunRecordSuccess(final SyncRunRecordResponse response,
                                             final SportItemRecordsCallback callback, int type)
    {
        // Type 0 always stores response.ts as the first-sync timestamp, and sets the incremental
        // timestamp only when none is stored yet. Other types just move the incremental timestamp
        // forward. Example: type 0 with a stored sync ts of 0 and response.ts 500 sets both to
        // 500; with a stored sync ts of 300, the first-sync ts becomes 500 but the sync ts stays
        // 300.
        if (type == 0)
        {
            PreferenceUtils.setRunRecordFirstSyncTs(response.ts);
            if (PreferenceUtils.getRunRecordSyncTs() == 0)
            {
                PreferenceUtils.setRunRecordSyncTs(response.ts);
            }
        } else
        {
            PreferenceUtils.setRunRecordSyncTs(response.ts);
        }
        // The timestamps above are written even when the list is null. In that case no rows are
        // stored, no callback runs and observers are not notified.
        if (response.list != null)
        {
            // Rows are saved on the work thread before the callback is posted, so the callback
            // runs only after the save has finished.
            getWorkThread().post(new Runnable()
            {

                @Override
                public void run()
                {
                    DataService.getInstance().getSportItemDBManager().saveSportItems(response.list);
                    if (callback != null)
                    {
                        mLogicManagerHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                callback.onQuerySportItemRecordsHourlySuccess(response.list);
                            }
                        });
                    }
                    // Observers are notified after the save whenever a list arrives, whether or
                    // not a callback was given.
                    notifyStepRecordObserver();
                }
            });
        }
    }

    private void handleQueryRunRecordFail(final ProtocolResponse response,
                                          final SportItemRecordsCallback callback)
    {
        if (callback != null)
        {
            callback.onQuerySportItemRecordsHourlyFailed(response.getErrorMsg(), response.getErrorCode());
        }
    }

    /**
     * The type is carried as the request's method string, so processSuccessResponse can recover it
     * when handling the timestamps.
     */
    public void syncRunRecord(long userId, long ts, int type, final SportItemRecordsCallback callback)
    {
        SyncRunRecordRequest request = new SyncRunRecordRequest(userId, ts, type);
        sendRequest(request, callback, String.valueOf(type));
    }

    /**
     * Picks the request timestamp from preferences. Type 1 continues from the stored sync
     * timestamp. Any other type starts from the latest timestamp, and is skipped entirely when
     * that equals the last timestamp.
     */
    public void syncRunRecord(int suType, final SportItemRecordsCallback callback)
    {
        long userId = LogicServices.getInstance().getUserManager().getLoginUserId();
        // The run-calories sync starts with the type exactly as given, before a type 1 request may
        // be switched to type 0 below.
        LogicServices.getInstance().getRunCaloriesManager().syncFromServer(suType, null);
        long ts;
        if (suType == 1)
        {
            ts = PreferenceUtils.getRunRecordSyncTs();
            // 尚无同步时间时改用类型0同步
            if (ts == 0)
            {
                // Switching to type 0 makes handleQueryRunRecordSuccess store the reply's ts as
                // both the first-sync timestamp and the sync timestamp, since the stored sync
                // timestamp is 0 here.
                suType = 0;
            }

        } else
        {
            long lastTs = PreferenceUtils.getRunRecordLastTs();
            ts = PreferenceUtils.getRunRecordLatestTs();
            if (lastTs == ts)
            { // 已经同步到最新数据, 没必要再次同步
                // This early reply, carrying an empty list, is made synchronously on the caller's
                // thread. The server success path instead posts the callback to
                // mLogicManagerHandler.
                callback.onQuerySportItemRecordsHourlySuccess(new ArrayList<SportItem>());
                return;
            }

        }
        syncRunRecord(userId, ts, suType, callback);
    }

    /**
     * Only sends the request. The callback is reached later through processSuccessResponse or
     * processFailResponse, which match on the request class.
     */
    public void changeRunRecordDistance(String recordId, float distance, ChangeRunRecordDistanceCallback callback)
    {
        ChangeRunRecordDistanceRequest request = new ChangeRunRecordDistanceRequest(recordId, distance);
        sendRequest(request, callback);
    }

    public void deleteRunRecord(String recordId, DeleteRunRecordCallback callback)
    {
        DelRunRecordRequest request = new DelRunRecordRequest(recordId);
        sendRequest(request, callback);
    }

    /**
     * On the reply, the listener gets onRefresh for success or onError with the code and message.
     * No local record is changed here.
     */
    public void updateRunRecordTime(final String recordId, final long start_time, final long end_time, final SportItemEventListener listener)
    {
        UpdateRunRecordTimeRequest request = new UpdateRunRecordTimeRequest(recordId, start_time, end_time);
        sendRequest(request, listener);
    }

    /**
     * Observers added here are kept under KEY_OB_SPORT_ITEM_STATE, and notifyStepRecordObserver
     * calls them until they are removed.
     */
    public void addSportItemObserver(SportItemObserver observer)
    {
        this.addObserver(KEY_OB_SPORT_ITEM_STATE, observer);
    }

    public void removeSportItemObserver(SportItemObserver observer)
    {
        this.removeObserver(KEY_OB_SPORT_ITEM_STATE, observer);
    }

    public void addSportItem(final SportItem sportItem)
    {
        getWorkThread().post(new Runnable()
        {
            @Override
            public void run()
            {
                // Stamps the record as a new local one awaiting upload. This overwrites any
                // created time, data source, upload or deleted value the caller set.
                sportItem.setCreated(DateUtils2.getCurrentTime());
                sportItem.setDataSource(2);
                sportItem.setIsUpload(0);
                sportItem.setDeleted(0);

                DataService.getInstance().getSportItemDBManager().saveSportItem(sportItem);
                // uploadRunRecord posts a new task to this same work thread, so its query runs
                // only after this task, including the save, has finished.
                uploadRunRecord();
                notifyStepRecordObserver();
            }
        });
    }

    /**
     * 接收到蓝牙推送过来的运动数据
     */
    public void receiveBleData(final SportItem sportItem)
    {
        getWorkThread().post(new Runnable()
        {
            @Override
            public void run()
            {
                // Times are converted to seconds for the validity check. An invalid start time
                // drops the whole record before any database access.
                long startTs = DateUtils2.parseTimeMillis(sportItem.getStartTime()) / 1000;
                long endTs = DateUtils2.parseTimeMillis(sportItem.getEndTime()) / 1000;

                if (!DateUtils2.isValidTime(startTs))
                {
                    return;
                }
                // A stored record with the same start time, end time and device id counts as a
                // duplicate. Repeated pushes of one session are therefore saved, uploaded and
                // announced only once.
                SportItem item = DataService.getInstance().getSportItemDBManager().findSportItem(sportItem.getStartTime(), sportItem.getEndTime(), sportItem.getDeviceId());
                if (item == null)
                {
                    DataService.getInstance().getSportItemDBManager().saveSportItem(sportItem);
                    uploadRunRecord();
                    // Requests heart-rate analysis for the new record, with this manager
                    // registered as the SportHeartRateDataCallback.
                    LogicServices.getInstance().getHeartRateManager().getSportHeartRateAnalysisData(Long.valueOf(sportItem.getUserId()), sportItem, SportItemManager.this);


                    notifyStepRecordObserver();
                }

            }
        });
    }

    @Override
    public void onGetSportChartData(int hare_rate_AVG, int[] sleepRates, int sportStartTs, int sportEndTs, String startTime, String endTime, int exerciseType, int stepResult)
    {

    }

    @Override
    public void onGetSportChartDataForEditTime(int hare_rate_AVG, String startTime, String endTime,
                                               int[] sleepRates, int avgHeartRate, int maxHeartRate,
                                               int exerciseType, int step)
    {

    }

    @Override
    public void onGetSportAnalysisData(int heart_rate_low_min, int heart_rate_low_ts,
                                       int heart_rate_aerobic_min, int heart_rate_aerobic_ts,
                                       int heart_rate_anaerobic_min, int heart_rate_anaerobic_ts,
                                       int heart_rate_limit_min, int heart_rate_limit_ts,
                                       int heart_rate_danger_min, int heart_rate_danger_ts,
                                       int step)
    {

    }

    @Override
    public void onGetSportAnalysisDataNotFound()
    {

    }

    /**
     * Builds a new run record from device running data, with a fresh UUID, data source 2, not
     * uploaded and not deleted. Nothing is saved here; the caller decides what to do with the
     * item.
     */
    public static SportItem runningDatatoSportItem(RunningData runningData)
    {
        SportItem sportItem = new SportItem();
        sportItem.setId(StringUtils.generateUuid());
        sportItem.setUserId(runningData.getUserId() + "");
        sportItem.setDeviceId(runningData.getDeviceId());
        sportItem.setDeviceModel(runningData.getDeviceMode());
        // Parsing to milliseconds and formatting again normalises the device's time strings into
        // the format that DateUtils2.formatTime produces.
        sportItem.setStartTime(DateUtils2.formatTime(DateUtils2.parseTimeMillis(runningData.getStartTime())));
        sportItem.setEndTime(DateUtils2.formatTime(DateUtils2.parseTimeMillis(runningData.getEndTime())));
        sportItem.setStep(runningData.getTotalStep());
        // 设置卡路里
        sportItem.setCalories((float) runningData.getTotalCalories());
        sportItem.setExerciseTime(runningData.getTotalTime());
        sportItem.setMaxHeartRate(runningData.getMaxHeartRate());
        sportItem.setMaxStepRate(runningData.getMaxStepFreq());
        sportItem.setAvgHeartRate(runningData.getAvgHeartRate());
        sportItem.setAvgStepRate(runningData.getAvgStepFreq());
        sportItem.setCreated(DateUtils2.getCurrentTime());
        sportItem.setDataSource(2);

        // 待上传到服务器
        sportItem.setIsUpload(0);
        // 是否被用户删除
        sportItem.setDeleted(0);


        sportItem.setDataType(runningData.getType());

        // Device data type 2 is stored as 3; every other type is copied unchanged.
        if (runningData.getType() == 2)
        {
            sportItem.setDataType(3);
        }

        // 设置运动类型
        sportItem.setExerciseType(1);

        sportItem.setDistance((float) runningData.getDistance());


        return sportItem;
    }

    /**
     * Follows runningDatatoSportItem for walking data, with exercise type 2. It also stamps
     * updated with the current epoch milliseconds.
     */
    public static SportItem healthWalkingToSportItem(HealthWalkingData data)
    {
        SportItem sportItem = new SportItem();
        sportItem.setId(StringUtils.generateUuid());
        sportItem.setUserId(data.getUserId() + "");
        sportItem.setDeviceId(data.getDeviceId());
        sportItem.setDeviceModel(data.getDeviceMode());
        sportItem.setStartTime(DateUtils2.formatTime(DateUtils2.parseTimeMillis(data.getStartTime())));
        sportItem.setEndTime(DateUtils2.formatTime(DateUtils2.parseTimeMillis(data.getEndTime())));
        sportItem.setStep(data.getTotalSteps());
        sportItem.setCalories(data.getTotalCalories());
        sportItem.setExerciseTime(data.getTotalTime());
        sportItem.setMaxHeartRate(data.getMaxHeartRate());
        sportItem.setMaxStepRate(data.getMaxStepFreq());
        sportItem.setAvgHeartRate(data.getAvgHeartRate());
        sportItem.setAvgStepRate(data.getAvgStepFreq());
        sportItem.setCreated(DateUtils2.getCurrentTime());

        sportItem.setUpdated(System.currentTimeMillis());
        sportItem.setDataSource(2);

        // 待上传到服务器
        sportItem.setIsUpload(0);
        // 是否被用户删除
        sportItem.setDeleted(0);

        sportItem.setDataType(data.getType());

        if (data.getType() == 2)
        {
            sportItem.setDataType(3);
        }

        // 设置运动类型
        sportItem.setExerciseType(2);

        sportItem.setDistance((float) data.getDistance());

        return sportItem;
    }

    /**
     * Converts swimming data. The step field holds the lap count, and the data type is copied
     * without the 2-to-3 remap used by the running and walking converters.
     */
    public static SportItem swimmingDataToSportItem(SwimmingData swimmingData)
    {
        SportItem sportItem = new SportItem();
        sportItem.setId(StringUtils.generateUuid());
        sportItem.setUserId(swimmingData.getUserId() + "");
        sportItem.setDeviceId(swimmingData.getDeviceId());
        sportItem.setDeviceModel(swimmingData.getDeviceMode());
        sportItem.setStartTime(DateUtils2.formatTime(DateUtils2.parseTimeMillis(swimmingData.getStartTime())));
        sportItem.setEndTime(DateUtils2.formatTime(DateUtils2.parseTimeMillis(swimmingData.getEndTime())));
        sportItem.setStep(swimmingData.getLaps());
        sportItem.setCreated(DateUtils2.getCurrentTime());

        sportItem.setUpdated(System.currentTimeMillis());
        sportItem.setDataSource(2);

        // 待上传到服务器
        sportItem.setIsUpload(0);
        // 是否被用户删除
        sportItem.setDeleted(0);

        sportItem.setDataType(swimmingData.getType());

        // 设置运动类型
        sportItem.setExerciseType(4);
        sportItem.setExerciseTime(swimmingData.getTotalTime());
        sportItem.setCalories(swimmingData.getTotalCalories());
        // 距离 = 圈数 * 每圈长度
        sportItem.setDistance((float) (swimmingData.getLaps() * PreferenceUtils.getSwimmingLapLength()));

        return sportItem;
    }


    /**
     * [获取当天最新的运动记录]
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public SportItem getCurrentDayLatestSportRecord(String startTime, String endTime)
    {
        // Queries the database directly on the calling thread, unlike the methods above that post
        // to the work thread.
        return DataService.getInstance().getSportItemDBManager().getCurrentDayLatestSportRecord(startTime, endTime);
    }


    /**
     * @param endTime
     */
    public SportItem getLatestSportItemByEndTime(String endTime)
    {
        // Also a synchronous database read on the calling thread.
        return DataService.getInstance().getSportItemDBManager().getLatestSportItemByEndTime(endTime);
    }


    /**
     * [是否为GPS]
     *
     * @param type
     * @return
     */
    public static boolean isGPSType(int type)
    {
        // True for types 2, 4 and 5. Every type that isStartFromPhone accepts is accepted here
        // too.
        return (type == HAVE_GPS_TYPE || MODEL_GPS_BRACELET_TYPE == type || MODEL_GPS_NO_BRACELET_TYPE == type);
    }

    /**
     * [手机后台手环运动]
     *
     * @param type
     * @return
     */
    public static boolean isStartFromPhone(int type)
    {
        // True only for types 4 and 5.
        return (MODEL_GPS_BRACELET_TYPE == type || MODEL_GPS_NO_BRACELET_TYPE == type);
    }


    /**
     * Returns the user's records matching grep as a JSON array string. It returns an empty string
     * when no records match or when converting any record throws.
     */
    public String parseForQQSportRecordsStr(long userId, String grep)
    {
        String str = "";
        List<SportItem> sportItems = DataService.getInstance().getSportItemDBManager().getSportItems(userId, grep);

        if (sportItems == null || sportItems.size() <= 0)
        {
            return "";
        }
        JSONArray array = new JSONArray();
        try
        {
            for (SportItem sportsRecords : sportItems)
            {
                QQStepRecords qqRecord = new QQStepRecords();
                // Keeps the first ten digits of the millisecond start time; for a 13-digit value,
                // that is the time in whole seconds.
                qqRecord.setTime(Integer.parseInt(String.valueOf(DateUtils2.parseTimeMillis(sportsRecords.getStartTime())).substring(
                        0, 10)));
                // Distance and calories are truncated to whole numbers by intValue.
                qqRecord.setDistance(sportsRecords.getDistance().intValue());
                qqRecord.setSteps(sportsRecords.getStep());
                qqRecord.setCalories(sportsRecords.getCalories().intValue());

                Date startDate = DateUtils2.getDateFormat("yyyy-MM-dd HH:mm:ss").parse(sportsRecords.getStartTime());
                Date endDate = DateUtils2.getDateFormat("yyyy-MM-dd HH:mm:ss").parse(sportsRecords.getEndTime());
                // Duration is end minus start in whole seconds. For example, a start of 10:00:00
                // and an end of 10:30:00 give 1800.
                qqRecord.setDuration((int) (((endDate.getTime() - startDate.getTime())) / 1000));

                array.add(qqRecord);

            }
            // str is assigned only after the loop completes. An exception on any record therefore
            // returns the empty string rather than a partial array.
            str = array.toString();
        } catch (Exception e)
        {
        }
        return str;
    }

    /**
     * Converts the data, then takes the same duplicate check, save, upload and notify path as
     * receiveBleData.
     */
    public void receiveBleDataForSportData(SportsData sportsData)
    {
        SportItem sportItem = sportDataToSportItem(sportsData);
        receiveBleData(sportItem);
    }

    /**
     * Builds a record from generic device sports data. Step count and both step rates are set to
     * 0, and the exercise type comes from sportTypeToExerciseType.
     */
    public static SportItem sportDataToSportItem(SportsData sportsData)
    {

        SportItem sportItem = new SportItem();
        sportItem.setId(StringUtils.generateUuid());
        sportItem.setUserId(sportsData.getUserId() + "");
        sportItem.setDeviceId(sportsData.getDeviceId());
        sportItem.setDeviceModel(sportsData.getDeviceMode());
        sportItem.setStartTime(DateUtils2.formatTime(DateUtils2.parseTimeMillis(sportsData.getStartTime())));
        sportItem.setEndTime(DateUtils2.formatTime(DateUtils2.parseTimeMillis(sportsData.getEndTime())));


        sportItem.setCalories(sportsData.getTotalCalories());
        sportItem.setExerciseTime(sportsData.getTotalTime());
        sportItem.setMaxHeartRate(sportsData.getMaxHeartRate());
        sportItem.setAvgHeartRate(sportsData.getAvgHeartRate());
        sportItem.setCreated(DateUtils2.getCurrentTime());
        sportItem.setUpdated(System.currentTimeMillis());
        sportItem.setDataSource(2);
        sportItem.setStep(0);

        sportItem.setMaxStepRate(0);

        sportItem.setAvgStepRate(0);
        // 待上传到服务器
        sportItem.setIsUpload(0);
        // 是否被用户删除
        sportItem.setDeleted(0);

        sportItem.setDataType(sportsData.getType());

        // 设置运动类型
        sportItem.setExerciseType(sportTypeToExerciseType(sportsData.getSportType()));

        // Only cycling data sets distance and speed. Speed is exercise time per thousand distance
        // units, truncated to int. For example, exercise time 1500 with distance 5000 gives 1500 /
        // 5 = 300.
        if (sportsData instanceof CyclingData)
        {
            CyclingData data = (CyclingData) sportsData;
            sportItem.setDistance((float) data.getDistance());
            float distance = sportItem.getDistance() / 1000;
            sportItem.setSpeed((int) (sportItem.getExerciseTime() / distance));
        }

        return sportItem;
    }

    //手环运动类型转换应用运动类型
    private static int sportTypeToExerciseType(int type)
    {
        // Device sport types 5 to 12 keep their value; any other type, such as 4 or 13, becomes 3.
        int exerciseType = 3;
        switch (type)
        {
            case 5:
                exerciseType = 5;
                break;
            case 6:
                exerciseType = 6;
                break;
            case 7:
                exerciseType = 7;
                break;
            case 8:
                exerciseType = 8;
                break;
            case 9:
                exerciseType = 9;
                break;
            case 10:
                exerciseType = 10;
                break;
            case 11:
                exerciseType = 11;
                break;
            case 12:
                exerciseType = 12;
                break;
            default:
                break;
        }
        return exerciseType;
    }
}
