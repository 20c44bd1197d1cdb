/*
 * Stores raw sport heart-rate records from a device, uploads unsent records in batches, and turns
 * the records of one sport session into a per-session SportHeartRateAnalysis. The analysis is
 * built by putting the records into one slot per minute of the session, passing them to
 * mHeartRateAnalyser and saving the result keyed by user and session start time. Analyses go to
 * the server by upload requests and come back by a fetch or an incremental sync.
 * processSuccessResponse and processFailResponse route each reply by request class or tag, using
 * Intent extras set at send time to find the session. Results go to observers registered under one
 * key, on mLogicManagerHandler. Shared state is the static isUploadimgSportHeartRate flag, which
 * blocks overlapping raw uploads, and mAnalyseSportHeartKey, which skips repeat analysis requests
 * for 15 seconds.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.bean.datareceive.SportHeartRateData;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEHRRemindCfg;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.Logger;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.callback.SportHeartRateCallback;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRate;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.prefs.MafIntervalStore;
import gz.calrovia.weidong.logic.heartrate.protocol.GetSportHeartrateByCommonsRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.GetSportHeartrateByCommonsResponse;
import gz.calrovia.weidong.logic.heartrate.protocol.SyncSportHeartRateAnalysisRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.SyncSportHeartRateAnalysisResponse;
import gz.calrovia.weidong.logic.heartrate.protocol.UploadSportHeartRateAnalysisRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.UploadSportHeartRateAnalysisResponse;
import gz.calrovia.weidong.logic.heartrate.protocol.UploadSportHeartRateRequest;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.utils.NetworkUtils;
import gz.calrovia.weidong.utils.NumberFormatUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 运动心率逻辑处理类
 */

public class SportHeartRateManager extends BaseAppLogicManager {
    /**
     * Set to true inside the read task only when a batch of records is actually sent. It is
     * cleared by the success or fail response for KEY_UPLOAD_SPORT_HEART_RATE, or when the network
     * is unavailable. Being static, it is shared by every instance of this manager.
     */
    private static boolean isUploadimgSportHeartRate;//用于表示上传心率数据中;
    /**
     * Single observer key: every SportHeartRateCallback added or removed here shares this list.
     */
    private static final String KEY_SPORT_HEARTRATE_ANALYSIS_OBSERVER = "key_sport_heartrate_analysis_observer";
    private static final String KEY_SYNC_SPORT_HEART_RATE_ANALYSIS = "syncSportHeartRateAnalysis";
    private static final String KEY_UPLOAD_SPORT_HEART_RATE_ANALYSER = "upload_sport_heartrate_analyser";
    private static final String KEY_IDS = "key_ids";
    private static final String KEY_UPLOAD_SPORT_HEART_RATE = "uploadSportHeartRate";
    /**
     * Intent extra that carries the sync type (1 or 0) to processSuccessResponse, which uses it to
     * decide which stored timestamp to update.
     */
    private static final String KEY_SNYC_TYPE = "key_sync_type";
    /**
     * Match the literal values 1 and 0 that syncSportHeartRateAnalysis puts in the request's type
     * field.
     */
    protected static final int SYNC_TYPE_NEW = 1;
    protected static final int SYNC_TYPE_HISTORY = 0;

    //阻止获取手机端心率时效
    public static final int MAX_PHONE_SPORT_HEARTRATE_TIME = 3 * 24 * 60 * 60 * 1000;
    /**
     * Error types passed to SportHeartRateCallback.onSportHeartRate. NO_ORIGIN_DATA means no raw
     * records or stored analysis exist. NO_NETWORK covers offline and error code 3. SERVICE_ERROR
     * covers other server errors. SERVICE_NO_DATA means a successful reply that carries no
     * analysis.
     */
    public static final int NO_ORIGIN_DATA = 1;
    public static final int NO_NETWORK = 2;
    public static final int SERVICE_ERROR = 3;
    public static final int SERVICE_NO_DATA = 4;
    /**
     * Its result array is read by position in analyseSportHeartRateData: 0 min, 1 max, 2 avg, 3 to
     * 6 exercise times, 8 age, 9 high-burning value.
     */
    protected HeartRateAnalyserImpl mHeartRateAnalyser = new HeartRateAnalyserImpl();
    /**
     * Maps sport id to the time of the last analysis upload attempt. Writes and removals are
     * posted to mLogicManagerHandler, while getSportHeartRateAnalysisData reads it directly on the
     * calling thread.
     */
    private HashMap<String, Long> mAnalyseSportHeartKey = new HashMap<>();

    /**
     * 接收到运动心率数据
     *
     * @param sportHeartRateData
     */
    public void receiveSportHeartRateData(final SportHeartRateData sportHeartRateData) {
        // All work runs off the caller's thread: convert and save the record, start a raw upload,
        // then queue a read task that re-analyses the whole session containing this record and
        // uploads the result.
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                final SportHeartRate sportHeartRate = transform2SportHeartRate(sportHeartRateData);
                // A null input or missing hex string ends the task before anything is saved or
                // uploaded.
                if (sportHeartRate == null || sportHeartRate.getHeartRates() == null) {
                    return;
                }

                DataService.getInstance().getSportHeartRateDBManager().save(sportHeartRate);

                //先执行上传
                uploadSportHeartRate(null);

                // Queued only after save has returned, so the session query in
                // analyseSportHeartRateData runs after this record was written.
                executeReadDbTask(new Runnable() {
                    @Override
                    public void run() {
                        // Only the keyed callback does work here. Its sportItemId is the session
                        // id supplied by the single-record analyse method.
                        analyseSportHeartRateData(sportHeartRate, new SportHeartRateAnalyseCallback() {
                            @Override
                            public void onSportHeartRateAnalysed(SportHeartRateAnalysis sportHeartRateAnalysis) {

                            }

                            @Override
                            public void onSportHeartRateAnalysedWithKeys(String sportItemId, String beginMeasurementDate, SportHeartRateAnalysis sportHeartRateAnalysis) {
                                uploadSportHeartRateAnalysis(sportItemId, beginMeasurementDate, sportHeartRateAnalysis);
                            }

                            @Override
                            public void onSportHeartRateAnalyseFail() {

                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 获取手机端心率
     */
    public void getPhoneSportHeartRateAnalysisData(final long userId, final SportItem sportItem) {
        // Both times are parsed with the app's date-time pattern. If either cannot be parsed, the
        // method returns without notifying any observer.
        final Date startDate = DateUtils2.parseDate(DateUtils2.getDateTimePattern(), sportItem.getStartTime());
        final Date endDate = DateUtils2.parseDate(DateUtils2.getDateTimePattern(), sportItem.getEndTime());

        if (startDate == null || endDate == null) {
            return;
        }

        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // Sessions that started more than 3 days ago (259,200,000 ms) are served only from
                // the local database. For example, a session started 4 days ago with no stored
                // analysis reports NO_ORIGIN_DATA.
                if (System.currentTimeMillis() - startDate.getTime() > MAX_PHONE_SPORT_HEARTRATE_TIME) {
                    SportHeartRateAnalysis analysis = DataService.getInstance().getSportHeartRateAnalysisDBManager().getSportHeartRateAnalysis(userId, sportItem.getStartTime());
                    if (analysis != null) {
                        notifySportHeartRateAnalysisSucceedObserver(sportItem.getId(), analysis.getBeginMeasurementDate(), analysis);
                    } else {
                        //过期了，更本就没有数据
                        notifySportHeartRateAnalysisFailObserver(NO_ORIGIN_DATA, sportItem.getId(), sportItem.getStartTime());
                    }
                } else {
                    // Recent sessions are fetched from the server when connected. There is no
                    // delegate or tag, so the reply is matched by request class, and the sport id
                    // and start time travel in the Intent.
                    if (NetworkUtils.isNetworkConnected()) {
                        GetSportHeartrateByCommonsRequest request = new GetSportHeartrateByCommonsRequest(startDate.getTime(), endDate.getTime());
                        Intent intent = new Intent();
                        intent.putExtra("sportId", sportItem.getId());
                        intent.putExtra("beginMeasurementDate", sportItem.getStartTime());
                        sendRequest(request, null, null, intent);
                    } else {
                        //本地去查下
                        SportHeartRateAnalysis analysis = DataService.getInstance().getSportHeartRateAnalysisDBManager().getSportHeartRateAnalysis(userId, sportItem.getStartTime());
                        if (analysis != null) {
                            notifySportHeartRateAnalysisSucceedObserver(sportItem.getId(), analysis.getBeginMeasurementDate(), analysis);
                        } else {
                            notifySportHeartRateAnalysisFailObserver(NO_NETWORK, sportItem.getId(), sportItem.getStartTime());
                        }
                    }
                }
            }
        });

    }

    /**
     * Maximum number of not-yet-uploaded raw records sent in one uploadSportHeartRate batch.
     */
    public static final int limit = 30;


    /**
     * 获取运动心率分析数据
     *
     * @param sportItem
     */
    public void getSportHeartRateAnalysisData(final long userId, final SportItem sportItem) {
        // Skips the request when an analysis upload for this sport id was recorded less than
        // 15,000 ms ago. An entry stamped at t blocks a call at t+10 s but not one at t+16 s. Any
        // success or fail notification for the id removes the entry early.
        if (mAnalyseSportHeartKey.get(sportItem.getId()) != null
                && System.currentTimeMillis() - mAnalyseSportHeartKey.get(sportItem.getId()) < 15 * 1000) {
            writeHeartLog("getSportHeartRateAnalysisData sportItem:" + sportItem.getStartTime() + "mAnalyseSportHeartKey \u5df2\u7ecf \u5b58\u5728");
            return;
        }

        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                // Looks up the stored analysis by user and session start time first. Raw records
                // are only read and analysed when none exists.
                SportHeartRateAnalysis analysis = DataService.getInstance().getSportHeartRateAnalysisDBManager().getSportHeartRateAnalysis(userId, sportItem.getStartTime());
                if (analysis == null) {
                    //本地数据也没，那就在原数据中查找一下先，
                    List<SportHeartRate> sportHeartRateList = DataService.getInstance().getSportHeartRateDBManager().getSportHeartRates(userId, sportItem.getStartTime(), sportItem.getEndTime(), sportItem.getDeviceId());

                    // Raw records for the session's time range and device are analysed and
                    // uploaded. Observers hear the result only from the upload response, not from
                    // this callback.
                    if (sportHeartRateList != null && sportHeartRateList.size() != 0) {
                        writeHeartLog("getSportHeartRateAnalysisData :analyseSportHeartRateData ");
                        analyseSportHeartRateData(sportHeartRateList, sportItem, new SportHeartRateAnalyseCallback() {
                            @Override
                            public void onSportHeartRateAnalysed(SportHeartRateAnalysis sportHeartRateAnalysis) {
                            }

                            @Override
                            public void onSportHeartRateAnalysedWithKeys(String sportItemId, String beginMeasurementDate, SportHeartRateAnalysis sportHeartRateAnalysis) {
                                // Uses the session's own id and the analysis's begin date, not the
                                // callback's arguments, as the keys sent with the upload.
                                uploadSportHeartRateAnalysis(sportItem.getId(), sportHeartRateAnalysis.getBeginMeasurementDate(), sportHeartRateAnalysis);

                            }

                            @Override
                            public void onSportHeartRateAnalyseFail() {
                            }
                        });
                    } else {
                        // No stored analysis and no raw records: NO_ORIGIN_DATA is reported.
                        notifySportHeartRateAnalysisFailObserver(NO_ORIGIN_DATA, sportItem.getId(), sportItem.getStartTime());
                        writeHeartLog("getSportHeartRateAnalysisData :sportHeartRateList isEmpty");
                    }
                } else {
                    // A null upload flag counts as 0. An analysis not yet uploaded is uploaded
                    // first, and observers are told from that response. An uploaded one is
                    // reported directly.
                    if (NumberFormatUtils.nullToZero(analysis.getIsUpload()) != 1) {
                        writeHeartLog("getSportHeartRateAnalysisData :analysis.getIsUpload()==0 upload");
                        uploadSportHeartRateAnalysis(sportItem.getId(), analysis.getBeginMeasurementDate(), analysis);
                    } else {
                        writeHeartLog("getSportHeartRateAnalysisData :analysis succeed");
                        notifySportHeartRateAnalysisSucceedObserver(sportItem.getId(), analysis.getBeginMeasurementDate(), analysis);
                    }
                }
            }
        });

    }

    /**
     * 添加运动心率分析结果监听对象
     *
     * @param observer
     */
    public void addSportHeartRateAnalysisObserver(SportHeartRateCallback observer) {
        addObserver(KEY_SPORT_HEARTRATE_ANALYSIS_OBSERVER, observer);
    }

    /**
     * 删除运动心率分析结果监听对象
     *
     * @param observer
     */
    public void removeSportHeartRateAnalysisObserver(SportHeartRateCallback observer) {
        removeObserver(KEY_SPORT_HEARTRATE_ANALYSIS_OBSERVER, observer);
    }

    /**
     * 通知运动心率分析结果完成
     *
     * @param sportId
     * @param sportHeartRateAnalysis
     */
    private void notifySportHeartRateAnalysisSucceedObserver(final String sportId, final String beginMeasurementDate, final SportHeartRateAnalysis sportHeartRateAnalysis) {
        // The key removal and the observer loop are both posted to mLogicManagerHandler, removal
        // first, so the debounce entry is gone before observers run.
        removeAnalyseSportHeartKey(sportId);
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Objects in the list that are not SportHeartRateCallback instances are skipped.
                List<Object> observers = getObservers(KEY_SPORT_HEARTRATE_ANALYSIS_OBSERVER);
                if (observers != null && observers.size() > 0) {
                    for (Object observer : observers) {
                        if (observer instanceof SportHeartRateCallback) {
                            SportHeartRateCallback callback = (SportHeartRateCallback) observer;
                            callback.onSportHeartRateAnalysis(sportId, beginMeasurementDate, sportHeartRateAnalysis);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same delivery path as the success notifier, but calls onSportHeartRate with the error type.
     */
    private void notifySportHeartRateAnalysisFailObserver(final int errorType, final String sportId, final String beginMeasurementDate) {
        removeAnalyseSportHeartKey(sportId);
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Object> observers = getObservers(KEY_SPORT_HEARTRATE_ANALYSIS_OBSERVER);
                if (observers != null && observers.size() > 0) {
                    for (Object observer : observers) {
                        if (observer instanceof SportHeartRateCallback) {
                            SportHeartRateCallback callback = (SportHeartRateCallback) observer;
                            callback.onSportHeartRate(errorType, sportId, beginMeasurementDate);
                        }
                    }
                }
            }
        });
    }

    /**
     * 上传运动心率分析结果
     *
     * @param sportId
     * @param sportHeartRateAnalysis
     */
    private void uploadSportHeartRateAnalysis(String sportId, String beginMeasurementDate, SportHeartRateAnalysis sportHeartRateAnalysis) {
        // A null analysis sends nothing and notifies no observer.
        if (sportHeartRateAnalysis != null) {
            // Stamps the attempt time that getSportHeartRateAnalysisData checks for its 15-second
            // skip.
            addAnalyseSportHeartKey(sportId, sportHeartRateAnalysis);
            ArrayList<String> ids = new ArrayList<>();
            ids.add(sportId);

            // The success and fail handlers read sportId and beginMeasurementDate from this Intent
            // to address observers. The reply itself is matched by request class.
            Intent intent = new Intent();
            intent.putStringArrayListExtra(KEY_IDS, ids);
            intent.putExtra("sportId", sportId);
            intent.putExtra("beginMeasurementDate", beginMeasurementDate);

            List<SportHeartRateAnalysis> sportHeartRateAnalyses = new ArrayList<>();
            sportHeartRateAnalyses.add(sportHeartRateAnalysis);
            UploadSportHeartRateAnalysisRequest request = new UploadSportHeartRateAnalysisRequest(sportHeartRateAnalyses);
            sendRequest(request, null, KEY_UPLOAD_SPORT_HEART_RATE_ANALYSER, intent);
        }
    }

    private void addAnalyseSportHeartKey(final String sportId, final SportHeartRateAnalysis sportHeartRateAnalysis) {
        // Posting keeps every write to mAnalyseSportHeartKey on mLogicManagerHandler.
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                mAnalyseSportHeartKey.put(sportId, System.currentTimeMillis());
            }
        });
    }

    private void removeAnalyseSportHeartKey(final String sportId) {
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                mAnalyseSportHeartKey.remove(sportId);
            }
        });
    }

    /**
     * 分析心率数据
     *
     * @param sportHeartRate
     * @param callback
     */
    public void analyseSportHeartRateData(SportHeartRate sportHeartRate, final SportHeartRateAnalyseCallback callback) {
        // Finds the sport item for this record's user by the record's measurement date. Then it
        // analyses all of that session's records, not only this one.
        String measurementDate = sportHeartRate.getMeasurementDate();

        final SportItem sportItem = DataService.getInstance().getSportItemDBManager().getSportItemByTime(String.valueOf(sportHeartRate.getUserId()), measurementDate);

        if (sportItem != null) {
            // Reloads every stored record for the session's time range and device, so a newly
            // saved record is analysed together with earlier ones.
            List<SportHeartRate> sportHeartRateList = DataService.getInstance().getSportHeartRateDBManager().getSportHeartRates(sportHeartRate.getUserId(), sportItem.getStartTime(), sportItem.getEndTime(),sportItem.getDeviceId());

            // Wraps the caller's callback: a null analysis becomes a failure, and the sport id
            // passed on is taken from sportItem.
            analyseSportHeartRateData(sportHeartRateList, sportItem, new SportHeartRateAnalyseCallback() {
                @Override
                public void onSportHeartRateAnalysed(SportHeartRateAnalysis sportHeartRateAnalysis) {

                }

                @Override
                public void onSportHeartRateAnalysedWithKeys(String sportItemId, String beginMeasurementDate, SportHeartRateAnalysis sportHeartRateAnalysis) {
                    if (callback != null) {
                        if (sportHeartRateAnalysis == null) {
                            callback.onSportHeartRateAnalyseFail();
                        } else {
                            callback.onSportHeartRateAnalysedWithKeys(sportItem.getId(), beginMeasurementDate, sportHeartRateAnalysis);
                        }
                    }
                }

                @Override
                public void onSportHeartRateAnalyseFail() {
                    if (callback != null) {
                        callback.onSportHeartRateAnalyseFail();
                    }
                }
            });
        } else {
            // No session matches the record's time, so the caller gets a failure.
            if (callback != null) {
                callback.onSportHeartRateAnalyseFail();
            }
        }
    }


    private void writeHeartLog(String writeStr) {
        // Appends the text to the heart-rate log through the file delegate.
        LogicServices.getInstance().getFileDelegate().writeHeartLog(writeStr);
    }

    /**
     * 分析心率数据
     *
     * @param sportHeartRateList
     */
    public void analyseSportHeartRateData(List<SportHeartRate> sportHeartRateList, SportItem sportItem, final SportHeartRateAnalyseCallback callback) {
        String startTime = sportItem.getStartTime();
        String endTime = sportItem.getEndTime();
        writeHeartLog("===\u8fd0\u52a8\u5fc3\u7387\u65f6\u95f4\uff1a" + DateUtils2.formatDate(new Date()));
        // Logs each record, walking the list from last to first.
        for (int i = sportHeartRateList.size() - 1; i >= 0; i--) {
            writeHeartLog(sportHeartRateList.get(i).toString());
        }

        writeHeartLog("sportHeartRateList size\uff1a" + sportHeartRateList.size() + " startTimeStr: " + startTime + " endTimeStr:" + endTime);

        long startTimeLong;//运动开始时间
        long endTimeLong;//运动结束时间

        Calendar calendar = Calendar.getInstance();

        // Seconds are zeroed on start and end so that minute arithmetic works on whole minutes.
        // For example, 10:00:40 becomes 10:00:00 and 10:30:10 becomes 10:30:00.
        calendar.setTime(DateUtils2.parseDate(DateUtils2.getDateTimePattern(), startTime));
        calendar.set(Calendar.SECOND, 0);
        startTimeLong = calendar.getTime().getTime();
        calendar.setTime(DateUtils2.parseDate(DateUtils2.getDateTimePattern(), endTime));
        calendar.set(Calendar.SECOND, 0);
        // With both ends on whole minutes, the slot array has one entry per minute, both ends
        // included. 10:00 to 10:30 gives 30 + 1 = 31 slots, each starting at 0 until a record
        // fills it.
        endTimeLong = calendar.getTime().getTime();

        //按运动开始结束时间分割运动心率值
        int[] arrayHeartRate = new int[(int) ((endTimeLong - startTimeLong) / (60 * 1000)) + 1];
        long userId = 0;
        String deviceId = "";
        long heartRateStartTime;//心率开始时间
        for (SportHeartRate sportHeartRate : sportHeartRateList) {
            // userId and deviceId are overwritten by each record, so the last record in the list
            // decides the key of the stored analysis. An empty list leaves 0 and an empty string.
            userId = sportHeartRate.getUserId();
            deviceId = sportHeartRate.getDeviceId();
            String heartRateStr = sportHeartRate.getHeartRates();
            String measurementDate = sportHeartRate.getMeasurementDate();


            // The record's start time is zeroed to the minute, the same way as the session bounds.
            calendar.setTime(DateUtils2.parseDate(DateUtils2.getDateTimePattern(), measurementDate));
            calendar.set(Calendar.SECOND, 0);
            heartRateStartTime = calendar.getTime().getTime();
            // Whole-minute offset of the record from the session start. It is negative for a
            // record that began before the session.
            long heartRateStartMinutes = (heartRateStartTime - startTimeLong) / (60 * 1000);

            int index;
            // The start slot is the record's minute offset from the sport start, less one and
            // never below 0. Both times have their seconds zeroed, so a record one minute or less
            // after the sport start lands at slot 0. For example, start 10:00 and record 10:01
            // gives 0 + 0, so index 0. Start 10:00 and record 10:05 gives 4, so index 4.
            index = (int) (((heartRateStartMinutes > 0) ? (heartRateStartMinutes - 1) : 0)
                    + (((heartRateStartTime - startTimeLong) % (60 * 1000) > 0) ? 1 : 0));

            writeHeartLog("add heart rate index:" + index);

            // The number of values read is capped at the slot count, and the loop also stops at
            // the end of the array.
            int count = sportHeartRate.getQuantityOfHeartRate() > arrayHeartRate.length ? arrayHeartRate.length : sportHeartRate.getQuantityOfHeartRate();
            // Each value is two hex characters at position p = 2i. For example, "4B5A" gives 75
            // then 90 in consecutive slots. Where records overlap, a later record in the list
            // overwrites earlier slots.
            for (int i = 0, p = 0; i < count && i + index < arrayHeartRate.length; i++, p = p + 2) {
                String subStr = heartRateStr.substring(p, p + 2);
                int heartRate = Integer.parseInt(subStr, 16);
                arrayHeartRate[i + index] = heartRate;
            }
        }

        // The stored age defaults to 0 when it has never been saved.
        int age = MafIntervalStore.getInstance().getPreferenceInt(CalroviaApplication.getInstance(), MafIntervalStore.getAgeKey(), 0);
        StringBuilder needDrawData = new StringBuilder();
        // needDrawData is filled by the analyser and stored as the analysis's heart-rate string.
        int[] result = mHeartRateAnalyser.calculateSportHeartRateStats(age, arrayHeartRate, needDrawData, true);
        int min = result[0];
        int max = result[1];
        int avg = result[2];
        int exetimeWp = result[3];
        int exetimeLf = result[4];
        int exetimeCpm = result[5];
        int exetimeSup = result[6];

        // When an analysis already exists for this user and start time, it is passed to the
        // callback unchanged. The statistics just computed are not written.
        SportHeartRateAnalysis sportHeartRateAnalysis = DataService.getInstance().getSportHeartRateAnalysisDBManager().getSportHeartRateAnalysis(userId, startTime);

        if (sportHeartRateAnalysis == null) {
            sportHeartRateAnalysis = new SportHeartRateAnalysis();
            sportHeartRateAnalysis.setUserId(userId);
            sportHeartRateAnalysis.setDeviceId(deviceId);
            sportHeartRateAnalysis.setCreated(DateUtils2.formatDate(new Date()));

            writeHeartLog("\u8fd0\u52a8\u5fc3\u7387\u5206\u6790\u5b8c\u6210\uff1a" + needDrawData);

            // The warning threshold is copied only when the device is known, its heart-rate alert
            // setting is enabled, and its reminder config is open.
            final Device device = DeviceManager.getInstance().getDevice(deviceId);
            if(device!=null&&
                    DeviceManager.getInstance().isSettingTypeEnabled(device.getId(),
                            DeviceSettingType.HEARTRATE_ALERT)){
                final LSEHRRemindCfg lseHeartRateRemind = DeviceManager.getInstance().getHeartRateRemind(device.getId());
              if(lseHeartRateRemind!=null&&lseHeartRateRemind.isOpen()){
                  sportHeartRateAnalysis.setWarningHeartrate(lseHeartRateRemind.getHeartRateMax());
              }
            }

            sportHeartRateAnalysis.setHeartRates(needDrawData.toString());
            // The quantity stored is the slot count, such as 31 for a 10:00 to 10:30 session, not
            // the number of raw values read.
            sportHeartRateAnalysis.setQuantityOfHeartRate(arrayHeartRate.length);
            // Marked as not uploaded, so getSportHeartRateAnalysisData uploads it when it is next
            // requested.
            sportHeartRateAnalysis.setIsUpload(0);
            sportHeartRateAnalysis.setBeginMeasurementDate(startTime);
            sportHeartRateAnalysis.setEndMeasurementDate(endTime);

            sportHeartRateAnalysis.setMaxHeartRate(max);
            sportHeartRateAnalysis.setMinHeartRate(min);

            sportHeartRateAnalysis.setExetimeWp(exetimeWp);
            sportHeartRateAnalysis.setExetimeLf(exetimeLf);
            sportHeartRateAnalysis.setExetimeCpm(exetimeCpm);
            sportHeartRateAnalysis.setExetimeSup(exetimeSup);
            sportHeartRateAnalysis.setUpdated(new Date().getTime());
            // Age and high-burning value are taken from the analyser's result array, positions 8
            // and 9, not from the age read above.
            sportHeartRateAnalysis.setAge(result[8]);
            sportHeartRateAnalysis.setHighBurning(result[9]);//高燃脂率
            // A null id selects insert, and any other id selects update.
            if (sportHeartRateAnalysis.getId() == null) {
                DataService.getInstance().getSportHeartRateAnalysisDBManager().insert(sportHeartRateAnalysis);
            } else {
                DataService.getInstance().getSportHeartRateAnalysisDBManager().update(sportHeartRateAnalysis);
            }
            if (callback != null) {
                callback.onSportHeartRateAnalysedWithKeys(sportItem.getId(), sportHeartRateAnalysis.getBeginMeasurementDate(), sportHeartRateAnalysis);
            }
        } else {
            if (callback != null) {
                callback.onSportHeartRateAnalysedWithKeys(sportItem.getId(), sportHeartRateAnalysis.getBeginMeasurementDate(), sportHeartRateAnalysis);
            }
        }
    }


    /**
     * 上传运动心率
     */
    public void uploadSportHeartRate(final UploadCallback callback) {
        // Three gates run in order. Outside the limit, the method returns without touching the
        // flag. Without a network, it clears the flag and returns. With an upload already in
        // flight, it returns.
        if (LogicServices.isWithinLimit() == false) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable() == false) {
            isUploadimgSportHeartRate = false;
            return;
        }
        if (isUploadimgSportHeartRate) {
            Logger.log("jdoe", "isUploadimgSportHeartRate: " + isUploadimgSportHeartRate);
            return;
        }

        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> ids = new ArrayList<>();
                // Reads up to 30 not-uploaded records of the logged-in user. The flag is set only
                // when there is something to send, just before sending.
                List<SportHeartRate> sportHeartRates = DataService.getInstance().getSportHeartRateDBManager().queryNotUploaded(CalroviaApplication.getLoginUserId(), limit);
                if (sportHeartRates != null && sportHeartRates.size() != 0) {
                    isUploadimgSportHeartRate = true;
                    for (SportHeartRate sportHeartRate : sportHeartRates) {
                        // Record ids go into the Intent as strings, so the success handler can
                        // mark exactly this batch as uploaded.
                        ids.add(String.valueOf(sportHeartRate.getId()));
                    }
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra(KEY_IDS, ids);
                    UploadSportHeartRateRequest request = new UploadSportHeartRateRequest(sportHeartRates);
                    // The reply is matched by this tag, not by request class, in both response
                    // handlers.
                    sendRequest(request, callback, KEY_UPLOAD_SPORT_HEART_RATE, intent);
                }
            }
        });
    }

    /**
     * 同步运动心率分析结果
     *
     * @param isNew          是否同步最新的数据
     * @param syncAnalysisCallback
     */
    public void syncSportHeartRateAnalysis(final boolean isNew, final SyncAnalysisCallback syncAnalysisCallback) {
        // Chooses a timestamp and type on a database thread, then sends one sync request. Type 1
        // asks for newer data and type 0 for history.
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                long ts = 0;
                int type = 0;
                // For new data, the stored new timestamp is used. If none is stored, the latest
                // local analysis's updated time is used instead. With neither, the request falls
                // back to type 0.
                if (isNew) {
                    type = 1;
                    ts = PreferenceUtils.getSportHeartRateAnalysisNewTs();
                    if (ts == 0) {
                        SportHeartRateAnalysis sportHeartRateAnalysis = DataService.getInstance().getSportHeartRateAnalysisDBManager().getLatestSportHeartRateAnalysis(CalroviaApplication.getLoginUserId());
                        if (sportHeartRateAnalysis != null && sportHeartRateAnalysis.getUpdated() != null) {
                            ts = sportHeartRateAnalysis.getUpdated();
                        } else {
                            type = 0;
                        }
                    }
                } else {
                    // For history, the stored history timestamp is used. If it is older than the
                    // server's first timestamp, the latest local updated time replaces it.
                    type = 0;
                    ts = PreferenceUtils.getSportHeartRateAnalysisHistoryTs();
                    if (ts != 0) {
                        if (ts < PreferenceUtils.getSportHeartRateAnalysisFirstTs()) {
                            SportHeartRateAnalysis sportHeartRateAnalysis = DataService.getInstance().getSportHeartRateAnalysisDBManager().getLatestSportHeartRateAnalysis(CalroviaApplication.getLoginUserId());
                            if (sportHeartRateAnalysis != null && sportHeartRateAnalysis.getUpdated() != null) {
                                ts = sportHeartRateAnalysis.getUpdated();
                            }
                        }
                        // A history timestamp equal to the first timestamp ends the sync with
                        // success(0, 0) and no request. For example, history 500 and first 500
                        // report (0, 0).
                        if (ts == PreferenceUtils.getSportHeartRateAnalysisFirstTs()) {
                            mLogicManagerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    syncAnalysisCallback.onSyncSportHeartRateAnalysisSuccess(0, 0);
                                }
                            });
                            return;
                        }
                    }
                }

                // A zero timestamp forces type 0, so the request starts history from 0.
                if (ts == 0)
                    type = 0;

                SyncSportHeartRateAnalysisRequest request = new SyncSportHeartRateAnalysisRequest(ts, CalroviaApplication.getLoginUserId(), type);

                Intent intent = new Intent();
                intent.putExtra(KEY_SNYC_TYPE, type);
                sendRequest(request, syncAnalysisCallback, KEY_SYNC_SPORT_HEART_RATE_ANALYSIS, intent);
            }
        });
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, final Delegate delegate, String requestTag, final Intent intent) {
        // The base class handles the response first. Each branch below then picks the reply by
        // request class, except the raw upload, which is picked by tag.
        super.processSuccessResponse(response, delegate, requestTag, intent);
        if (response.getmRequest() instanceof GetSportHeartrateByCommonsRequest) {
            GetSportHeartrateByCommonsResponse resp = (GetSportHeartrateByCommonsResponse) response;
            final SportHeartRateAnalysis analysis = resp.getSportHeartRateAnalysis();
            String sportId = intent.getStringExtra("sportId");
            String beginMeasurementDate = intent.getStringExtra("beginMeasurementDate");
            // A reply with no analysis reports SERVICE_NO_DATA for the session named in the
            // Intent.
            if (analysis == null) {
                notifySportHeartRateAnalysisFailObserver(SERVICE_NO_DATA, sportId, beginMeasurementDate);
            } else {
                // The server copy is marked uploaded and saved in a write task. Observers are
                // notified right away, without waiting for that write.
                analysis.setIsUpload(1);

                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        // The existing row with the same user and begin date is passed to
                        // saveOrUpdate, so a matching analysis is updated rather than duplicated.
                        SportHeartRateAnalysis update = DataService.getInstance().getSportHeartRateAnalysisDBManager().getSportHeartRateAnalysis(analysis.getUserId(), analysis.getBeginMeasurementDate());
                        DataService.getInstance().getSportHeartRateAnalysisDBManager().saveOrUpdateSportHeartRateAnalysis(analysis, update);
                    }
                });

                notifySportHeartRateAnalysisSucceedObserver(sportId, beginMeasurementDate, analysis);
            }
        } else if (response.getmRequest() instanceof SyncSportHeartRateAnalysisRequest) {
            final SyncSportHeartRateAnalysisResponse resp = (SyncSportHeartRateAnalysisResponse) response;

            // The type stored in the Intent decides which timestamp to keep. The first timestamp
            // is stored every time and checked on the next history sync.
            final int type = intent.getIntExtra(KEY_SNYC_TYPE, 0);
            //type=1那上传的最后时间戳
            if (type == 1) {
                PreferenceUtils.setSportHeartRateAnalysisNewTs(resp.ts);
            } else {
                PreferenceUtils.setSportHeartRateAnalysisHistoryTs(resp.ts);
            }
            PreferenceUtils.setSportHeartRateAnalysisFirstTs(resp.firstTs);

            final List<SportHeartRateAnalysis> sportHeartRateAnalysises = resp.list;

            // Every returned analysis is saved or merged with its local row. The callback is
            // posted only after the loop, with the type and count, such as (1, 5) for five new
            // rows.
            executeWriteDbTask(new Runnable() {
                @Override
                public void run() {
                    if (sportHeartRateAnalysises != null) {
                        for (SportHeartRateAnalysis analysis : sportHeartRateAnalysises) {
                            SportHeartRateAnalysis update = DataService.getInstance().getSportHeartRateAnalysisDBManager().getSportHeartRateAnalysis(analysis.getUserId(), analysis.getBeginMeasurementDate());
                            DataService.getInstance().getSportHeartRateAnalysisDBManager().saveOrUpdateSportHeartRateAnalysis(analysis, update);
                        }
                    }
                    if (delegate != null && delegate instanceof SyncAnalysisCallback) {
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((SyncAnalysisCallback) delegate).onSyncSportHeartRateAnalysisSuccess(type, sportHeartRateAnalysises == null ? 0 : sportHeartRateAnalysises.size());
                            }
                        });
                    }
                }
            });

        } else if (response.getmRequest() instanceof UploadSportHeartRateAnalysisRequest) {
            // An empty or missing list reports SERVICE_NO_DATA. Otherwise each returned analysis
            // is marked uploaded, saved, and announced with the sport id and begin date from the
            // request's Intent.
            UploadSportHeartRateAnalysisResponse resp = (UploadSportHeartRateAnalysisResponse) response;
            String sportId = intent.getStringExtra("sportId");
            String beginMeasurementDate = intent.getStringExtra("beginMeasurementDate");
            List<SportHeartRateAnalysis> sportHeartRateAnalysises = resp.getSportHeartRateAnalysises();
            if (sportHeartRateAnalysises == null || sportHeartRateAnalysises.isEmpty()) {
                notifySportHeartRateAnalysisFailObserver(SERVICE_NO_DATA, sportId, beginMeasurementDate);
            } else {
                for (final SportHeartRateAnalysis analysis : sportHeartRateAnalysises) {
                    analysis.setIsUpload(1);
                    executeWriteDbTask(new Runnable() {
                        @Override
                        public void run() {
                            SportHeartRateAnalysis update = DataService.getInstance().getSportHeartRateAnalysisDBManager().getSportHeartRateAnalysis(analysis.getUserId(), analysis.getBeginMeasurementDate());
                            DataService.getInstance().getSportHeartRateAnalysisDBManager().saveOrUpdateSportHeartRateAnalysis(analysis, update);
                        }
                    });
                    notifySportHeartRateAnalysisSucceedObserver(sportId, beginMeasurementDate, analysis);
                }
            }
        } else if (KEY_UPLOAD_SPORT_HEART_RATE.equals(requestTag)) {

            // Marks the sent ids as uploaded for the logged-in user and then clears the flag in
            // the same write task. So a new batch cannot start until this batch is marked.
            executeWriteDbTask(new Runnable() {
                @Override
                public void run() {
                    List<String> ids = intent.getStringArrayListExtra(KEY_IDS);
                    DataService.getInstance().getSportHeartRateDBManager().updateUploadState(CalroviaApplication.getLoginUserId(), ids, 1);
                    isUploadimgSportHeartRate = false;
                    if (delegate != null) {
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((UploadCallback) delegate).onUploadProgress();
                            }
                        });
                    }
                }
            });


        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, Delegate delegate, String requestTag, Intent intent) {
        super.processFailResponse(response, delegate, requestTag, intent);
        // A failed fetch falls back to the local analysis of the logged-in user. Without one,
        // error code 3 is reported as NO_NETWORK and any other code as SERVICE_ERROR.
        if (response.getmRequest() instanceof GetSportHeartrateByCommonsRequest) {
            String sportId = intent.getStringExtra("sportId");
            String beginMeasurementDate = intent.getStringExtra("beginMeasurementDate");
            SportHeartRateAnalysis analysis = DataService.getInstance().getSportHeartRateAnalysisDBManager()
                    .getSportHeartRateAnalysis(CalroviaApplication.getLoginUserId(), beginMeasurementDate);
            if (analysis != null) {
                notifySportHeartRateAnalysisSucceedObserver(sportId, analysis.getBeginMeasurementDate(), analysis);
            } else {//网络异常或者服务异常
                if (response.getErrorCode() == 3) {
                    notifySportHeartRateAnalysisFailObserver(NO_NETWORK, sportId, beginMeasurementDate);
                } else {
                    notifySportHeartRateAnalysisFailObserver(SERVICE_ERROR, sportId, beginMeasurementDate);
                }
            }
        } else if (response.getmRequest() instanceof SyncSportHeartRateAnalysisRequest) {
            // The sync failure is passed straight to the callback, on the thread that calls this
            // handler, not posted.
            if (delegate != null && delegate instanceof SyncAnalysisCallback) {
                ((SyncAnalysisCallback) delegate).onSyncSportHeartRateAnalysisFail(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (response.getmRequest() instanceof UploadSportHeartRateAnalysisRequest) {
            String sportId = intent.getStringExtra("sportId");
            String beginMeasurementDate = intent.getStringExtra("beginMeasurementDate");
            // A failed analysis upload uses the same code-to-error mapping but has no local
            // fallback.
            if (response.getErrorCode() == 3) {
                notifySportHeartRateAnalysisFailObserver(NO_NETWORK, sportId, beginMeasurementDate);
            } else {
                notifySportHeartRateAnalysisFailObserver(SERVICE_ERROR, sportId, beginMeasurementDate);
            }
        } else if (KEY_UPLOAD_SPORT_HEART_RATE.equals(requestTag)) {
            // Clearing the flag lets the next uploadSportHeartRate call resend the same records,
            // since their upload state was not changed.
            isUploadimgSportHeartRate = false;
            if (delegate != null) {
                ((UploadCallback) delegate).onUploadServerError(response.getErrorCode(), response.getErrorMsg());
            }
        }
    }

    /**
     * Returns null for null input. Otherwise it copies the hex string, value count and time
     * offset, and marks the record not uploaded, so queryNotUploaded can pick it up.
     */
    private SportHeartRate transform2SportHeartRate(SportHeartRateData sportHeartRateData) {
        SportHeartRate sportHeartRate = null;
        if (sportHeartRateData == null) {
            sportHeartRate = null;
        } else {
            sportHeartRate = new SportHeartRate();
            sportHeartRate.setUserId(sportHeartRateData.getUserId());
            sportHeartRate.setDeviceId(sportHeartRateData.getDeviceId());
            sportHeartRate.setCreated(DateUtils2.formatDate(new Date()));
            String heartRate = sportHeartRateData.getHexData();
            sportHeartRate.setHeartRates(heartRate);
            // The measurement time is in seconds, held in a long, so multiplying by 1000 does not
            // overflow.
            Date date = new Date(1000 * sportHeartRateData.getMeasurementTime());
            String measurementDate = DateUtils2.formatDate(date);
            sportHeartRate.setMeasurementDate(measurementDate);
            sportHeartRate.setUtcOffSet(sportHeartRateData.getTimeOffset());
            // The data length becomes the value count, which analyseSportHeartRateData reads as
            // two hex characters per value.
            sportHeartRate.setQuantityOfHeartRate(sportHeartRateData.getDataLen());
            sportHeartRate.setUpdated(new Date().getTime());
            sportHeartRate.setIsUpload(0);
        }
        return sportHeartRate;
    }
}
