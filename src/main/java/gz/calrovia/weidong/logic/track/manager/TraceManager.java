/*
 * Runs a tracked workout: one TrackRunCache holds the current run, a one-second timer on
 * mLogicManagerHandler advances its duration, and TrackService gets each status change as a
 * "key_cmd" code. Step records from the step manager set the run's steps and calories. AMap fixes
 * are filtered, turned into GPSCache points, summed into distance and written to the database in
 * batches. The run is copied into the trace_shared preferences so getInterruptTrackRunCache can
 * rebuild an interrupted run. On stop, a long enough run becomes a SportItem with RunState and
 * GPSDetail rows, and uploadTrace sends pending RunStates one at a time, moving on after each
 * success.
 */
package gz.calrovia.weidong.logic.track.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.devicemanager.util.AppState;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.StringUtils;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.manager.StepReceiveListener;
import gz.calrovia.weidong.logic.track.database.module.GPSCache;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.RunState;
import gz.calrovia.weidong.logic.track.database.module.TraceNetModule;
import gz.calrovia.weidong.logic.track.database.module.TrackRunCache;
import gz.calrovia.weidong.logic.track.protocol.GetRunTraceListRequest;
import gz.calrovia.weidong.logic.track.protocol.GetRunTraceListResponse;
import gz.calrovia.weidong.logic.track.protocol.UploadRunTraceRequest;
import gz.calrovia.weidong.service.TrackService;
import gz.calrovia.weidong.utils.FileUtil;
import gz.calrovia.weidong.utils.NetworkUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class TraceManager extends BaseAppLogicManager implements StepReceiveListener, TraceRunApi {
    /**
     * Name of the preferences file that holds a copy of the current run; the TRACE_ keys below are
     * its entries, written by saveTraceRunCache and read back by getInterruptTrackRunCache.
     */
    public static final String TRACE_SHARED_NAME = "trace_shared";
    public static final String TRACE_TYPE = "run_type";
    public static final String TRACE_CUR_STEP = "curStep";
    public static final String TRACE_START_STEP = "startStep";
    public static final String TRACE_distance = "distance";
    public static final String TRACE_calorie = "calorie";
    public static final String TRACE_durationTime = "durationTime";
    public static final String TRACE_START_TIME = "startTime";
    public static final String TRACE_END_TIME = "endTime";
    public static final String TRACE_start_calorie = "start_calorie";
    public static final String TRACE_DAY_STEP = "dayStep";
    public static final String TRACE_day_calorie = "day_calorie";
    /**
     * Run type codes kept in TrackRunCache. RUN_TYPE_ZIVA runs take their own path: step records
     * are ignored, startTraceRun reuses any held cache without the discard checks, and stopping
     * drops the run instead of saving a SportItem.
     */
    public static final int RUN_TYPE_Pedometer = 1;
    public static final int RUN_TYPE_base = 2;
    public static final int RUN_TYPE_ZIVA = 3;

    /**
     * Static run type read by onReceiveStep to decide whether pedometer records change the step
     * count; nothing in this class assigns it, and its default is 0.
     */
    public static int sCurRunType;

    /**
     * Marker annotation on startTraceRun's parameter; it declares no members or limits, so it
     * enforces nothing.
     */
    public @interface RunType {
    }

    /**
     * Joins timestamp lists into preference strings. Each value is followed by a comma, e.g.
     * "1000,2000,", and String.split drops the trailing empty piece when the string is read back.
     */
    public static final String separator = ",";
    public static LatLng sCurLatLng; //当前运动的位置
    public static CameraPosition sLastCameraPosition;

    private SharedPreferences mSharedPreferences;

    /**
     * Keys of the observer lists kept by the base manager. Speed and distance events share
     * OBSERVER_TraceSpeedCallbackListener because TraceSpeedListener carries both callbacks.
     */
    public static final String OBSERVER_TraceTimeCallbackListener = "TraceTimeCallbackListener";
    public static final String OBSERVER_AMapLocationListener = "OBSERVER_AMapLocationListener";
    public static final String OBSERVER_TraceSpeedCallbackListener = "OBSERVER_TraceSpeedCallbackListener";

    /**
     * Fixes accepted by parseAMapLocation but not yet written to the GPS cache table. They are
     * flushed once three have gathered and again when a run stops; synchronizedList locks each
     * single add and clear.
     */
    private List<GPSCache> mGPSCaches = Collections.synchronizedList(new ArrayList<GPSCache>());
    /**
     * The current run, or null when none is held. Start, pause, resume, stop and step updates all
     * work on it, and clearTraceRunCache both nulls it and wipes the preferences.
     */
    private TrackRunCache mTrackRunCache;
    /**
     * Previous accepted fix, which distance is measured from. Pause and stop reset it to null, so
     * the first fix after a resume starts a new segment with zero distance.
     */
    private AMapLocation lastAMapLocation;

    /**
     * Timer ticks since the preferences copy was last written. saveTraceRunCache resets it, and
     * the timer forces a write once it passes 10.
     */
    private int timeCount = 0;
    /**
     * Lets only one upload chain run. It is cleared when no RunState is left, before retrying
     * after an empty RunState is deleted, and on any upload response.
     */
    private boolean isUploadTraceing = false;
    /**
     * Running sum of per-segment pace in minutes per kilometre; parseLocIndex counts the segments
     * summed, and both reset after each fourth segment.
     */
    private float avgSpeed;
    private int parseLocIndex;
    /**
     * Points of the current run for drawing. Accepted fixes are appended on the background thread,
     * and the list is rebuilt from the GPS cache table when a run starts or resumes.
     */
    private List<GPSDetail> mGpsDetailList;
    /**
     * 8 × 60 × 60 × 1000 = 28,800,000 ms. The timer ends a run at this duration, and a stored ZIVA
     * run whose first start is older than this is dropped.
     */
    private final long TIME_HOUR8 = 8 * 60 * 60 * 1000;//8小时
    /**
     * Last whole kilometre announced. It is mirrored in preferences and read back on resume, so a
     * resumed run does not announce the same kilometre again.
     */
    private int mPrevPlaySoundKM = 0;


    private HandlerThread mHandlerThread = null;
    private volatile Handler mSubHandler = null;

    /**
     * Creates the background thread and its handler on the first call, using double-checked
     * locking on the class object. mSubHandler is volatile, so another thread sees the handler
     * only after it is fully built. All later work goes to this one looper, so posted tasks run
     * one at a time in posting order.
     */
    public Handler getThreadHandler() {
        if (mSubHandler == null) {
            synchronized (TraceManager.class) {
                if (mHandlerThread == null) {
                    mHandlerThread = new HandlerThread(TraceManager.class.getName());
                    mHandlerThread.start();
                    mSubHandler = new Handler(mHandlerThread.getLooper());
                }
            }
        }
        return mSubHandler;
    }

    // 1 running, 2 paused, 3 resumed, 4 stopped; the same codes are sent to TrackService as "key_cmd"
    private int run_status = 4;

    /**
     * Opens the trace_shared preferences once; every later save, clear and restore uses this
     * instance.
     */
    public TraceManager() {
        mGpsDetailList = new ArrayList<>();
        mSharedPreferences = ApplicationHolder.getApplication().getSharedPreferences(TRACE_SHARED_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One-second tick on mLogicManagerHandler. It re-posts itself only while the status is 1 or 3,
     * so a pause or stop ends the chain, and the next start or resume posts it again.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // Without a run there is nothing to time, so the tick logs the problem and the chain
            // stops here.
            if (mTrackRunCache == null) {
                FileUtil.writeLogAsync("计时出现异常");
                return;
            }
            if (run_status == 1 || run_status == 3) {
                timeCount++;
                // If no other save has happened for more than 10 ticks, the preferences are
                // rewritten, which keeps the stored copy at most about eleven seconds behind. When
                // the app is in the background, device auto-connect is also stopped.
                if (timeCount > 10) {
                    if (AppState.isInBackground()) {
                        DeviceManager.getInstance().stopAutoConnect();
                    }
                    saveTraceRunCache();
                }

                // Duration is recomputed from the wall-clock segments instead of being counted by
                // ticks, so late or missed ticks cause no drift. A result of 0 leaves the stored
                // value as it is.
                long durationTime = getDurationTime(System.currentTimeMillis());
                if (durationTime > 0) {
                    mTrackRunCache.setDurationTime(durationTime);
                }
                // Under 8 hours, removeCallbacks runs before the re-post so only one tick is ever
                // pending. At 8 hours observers get onTimeout, and the run is stopped and, if long
                // enough, saved.
                if (mTrackRunCache.getDurationTime() < TIME_HOUR8) {
                    mLogicManagerHandler.removeCallbacks(timeRunnable);
                    mLogicManagerHandler.postDelayed(timeRunnable, 1000);
                    notifyTraceTimeChangeListener(mTrackRunCache.getDurationTime());
                } else {
                    notifyTraceTimeoutListener();
                    stopTraceRun(null);
                }
            }
        }
    };

    /**
     * Starts or resumes a run and returns the live cache. A ZIVA run reuses any held cache. For
     * other types, a call while running returns the cache unchanged. Otherwise a held run with no
     * start times, or under both 100 m and 100 steps, is discarded; then either a fresh run is
     * created or the leftover run is closed and resumed.
     */
    @Override
    public TrackRunCache startTraceRun(@RunType int runType) {
        if (runType == RUN_TYPE_ZIVA) {
            run_status = 1;
            LogicServices.getInstance().getStepManager().addReceiveStepObserver(this);
            Intent intent = new Intent();
            intent.setClass(ApplicationHolder.getApplication(), TrackService.class);
            intent.putExtra("key_cmd", 1);
            ApplicationHolder.getApplication().startService(intent);
            if (mTrackRunCache == null) {
                mTrackRunCache = new TrackRunCache();
                mTrackRunCache.setType(runType);
            }
            // Only a first start time is recorded, so a repeated ZIVA start continues the same run
            // instead of opening a new segment.
            if (mTrackRunCache.getStartTime().size() == 0) {
                mTrackRunCache.addStartTime(System.currentTimeMillis());
            }

            saveTraceRunCache();
            mLogicManagerHandler.removeCallbacks(timeRunnable);
            mLogicManagerHandler.postDelayed(timeRunnable, 1000);
            loadGPSDetailToCache();
            return mTrackRunCache;
        }
        if (run_status == 1 || run_status == 3) {
            return mTrackRunCache;
        } else {

            if (mTrackRunCache != null) {
                if (null == mTrackRunCache.getStartTime() || mTrackRunCache.getStartTime().size() == 0) {
                    mTrackRunCache = null;
                    clearTraceRunCache();
                }
                //距离小于100米且运动步数小于100步  自动丢弃
                else if (mTrackRunCache.getDistance() < 100 && mTrackRunCache.getCurStep() < 100) {
                    mTrackRunCache = null;
                    clearTraceRunCache();
                }
            }

            // A fresh run gets its first start time and is written to preferences at once, so an
            // interrupted run can be found even before the first tick.
            if (mTrackRunCache == null) {
                mTrackRunCache = new TrackRunCache();
                mTrackRunCache.addStartTime(System.currentTimeMillis());
                mTrackRunCache.setType(runType);
                saveTraceRunCache();
            } else {
                mTrackRunCache.setType(runType);
                List<Long> startTime = mTrackRunCache.getStartTime();
                List<Long> endTime = mTrackRunCache.getEndTime();
                // A leftover run needs a closing time before it is resumed, so that starts and
                // ends pair up. With no end times, the first start plus the stored duration is
                // used: start 1,000,000 and duration 60,000 give an end of 1,060,000.
                if (endTime == null || endTime.size() == 0) {
                    mTrackRunCache.addEndTime(startTime.get(0) + mTrackRunCache.getDurationTime());
                } else {
                    // With one more start than end, the open segment's length is the duration
                    // minus all closed segments. Starts [0, 100000], ends [50000] and duration
                    // 80000 give 80000 − 50000 = 30000, so the end is 130000.
                    if (startTime.size() != endTime.size()) {
                        long count = mTrackRunCache.getDurationTime();
                        for (int i = 0; i < endTime.size(); i++) {
                            count -= endTime.get(i) - startTime.get(i);
                        }
                        mTrackRunCache.addEndTime(count + startTime.get(startTime.size() - 1));
                    }
                }
                // The status is forced to paused so restartTraceRun's guard passes and it opens a
                // new segment. The status is then set to 1, replacing the 3 that restartTraceRun
                // set.
                run_status = 2;
                restartTraceRun();
            }
            run_status = 1;
            // Registers for step records; from here on onReceiveStep updates the run's counts.
            LogicServices.getInstance().getStepManager().addReceiveStepObserver(this);
            Intent intent = new Intent();
            intent.setClass(ApplicationHolder.getApplication(), TrackService.class);
            intent.putExtra("key_cmd", 1);
            ApplicationHolder.getApplication().startService(intent);
            mLogicManagerHandler.removeCallbacks(timeRunnable);
            mLogicManagerHandler.postDelayed(timeRunnable, 1000);
            return mTrackRunCache;
        }

    }

    @Override
    public void pauseTraceRun() {
        if (run_status == 2) return;
        run_status = 2;
        lastAMapLocation = null;
        mTrackRunCache.addEndTime(System.currentTimeMillis());
        saveTraceRunCache();
        Intent intent = new Intent();
        intent.setClass(ApplicationHolder.getApplication(), TrackService.class);
        intent.putExtra("key_cmd", 2);
        ApplicationHolder.getApplication().startService(intent);
    }

    @Override
    public int getRun_status() {
        return run_status;
    }

    @Override
    public void restartTraceRun() {
        if (run_status != 2) return;
        run_status = 3;
        mTrackRunCache.addStartTime(System.currentTimeMillis());
        saveTraceRunCache();
        Intent intent = new Intent();
        intent.setClass(ApplicationHolder.getApplication(), TrackService.class);
        intent.putExtra("key_cmd", 3);
        ApplicationHolder.getApplication().startService(intent);
        mLogicManagerHandler.removeCallbacks(timeRunnable);
        mLogicManagerHandler.postDelayed(timeRunnable, 1000);
        loadGPSDetailToCache();
        mPrevPlaySoundKM = PreferenceUtils.getLastPlayedKm();
        notifyTraceDistanceListener(mTrackRunCache.getDistance());
    }

    @Override
    public boolean isInvalidRun() {
        return mTrackRunCache == null || !TrackDataUtils.exceedsThreshold(mTrackRunCache.getDistance(), mTrackRunCache.getCurStep());
    }

    @Override
    public void clearTraceRun() {
        if (run_status == 4) {
            return;
        }
        notifyTraceStopListener();
        lastAMapLocation = null;
        run_status = 4;
        Intent intent = new Intent();
        intent.setClass(ApplicationHolder.getApplication(), TrackService.class);
        intent.putExtra("key_cmd", 4);
        ApplicationHolder.getApplication().startService(intent);
        ApplicationHolder.getApplication().stopService(intent);
        getThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                DataService.getInstance().getGpsCacheDbManager().deleteGpsCaches(null);
            }
        });
        clearTraceRunCache();
    }

    @Override
    public void stopTraceRun(final SportItemCallback callback) {
        notifyTraceStopListener();
        mGpsDetailList.clear();
        lastAMapLocation = null;
        mPrevPlaySoundKM = 0;
        // Resets the stored kilometre as well, so the next run announces from 1 km.
        PreferenceUtils.setLastPlayedKm(0);
        if (mTrackRunCache == null) {
            run_status = 4;
            if (callback != null) callback.onFinished();
            return;
        }
        if (mTrackRunCache.getType() == RUN_TYPE_ZIVA) {
            run_status = 4;
            Intent intent = new Intent();
            intent.setClass(ApplicationHolder.getApplication(), TrackService.class);
            intent.putExtra("key_cmd", 4);
            ApplicationHolder.getApplication().startService(intent);
            ApplicationHolder.getApplication().stopService(intent);
            clearTraceRunCache();
            return;
        }

        if (run_status == 4) {
            return;
        }
        run_status = 4;
        mTrackRunCache.addEndTime(System.currentTimeMillis());
        // Pending fixes are flushed before saving because saveTrace reads the points back from the
        // GPS cache table between the first start and the last end.
        saveGpsCacheToDBAndClear();
        saveTraceRunCache();
        Intent intent = new Intent();
        intent.setClass(ApplicationHolder.getApplication(), TrackService.class);
        intent.putExtra("key_cmd", 4);
        ApplicationHolder.getApplication().startService(intent);
        ApplicationHolder.getApplication().stopService(intent);
        if (null == mTrackRunCache) {
            return;
        }
        if (mTrackRunCache.getDistance() < 100 && mTrackRunCache.getCurStep() < 100) {
            if (callback != null) callback.onFinished();
            clearTraceRunCache();
        } else {
            saveTrace(callback);
        }
    }

    /**
     * On the background thread, builds a SportItem from the cache, stores it with its points,
     * posts onSportItemReady to the logic handler and clears the cache. If the cache is already
     * gone when the task runs, only onFinished is posted. It reads the first start and last end
     * time, so both lists must be non-empty.
     */
    private void saveTrace(final SportItemCallback callback) {
        getThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null == mTrackRunCache) {
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onFinished();
                        }
                    });
                    return;
                }
                //跑步数据 存储到数据库
                final SportItem item = new SportItem();
                item.setId(StringUtils.generateUuid());
                item.setDistance(mTrackRunCache.getDistance());
                // The item spans from the first start to the last end, so pauses fall inside the
                // span but are not part of exerciseTime.
                long startTime = mTrackRunCache.getStartTime().get(0);
                long endTime = mTrackRunCache.getEndTime().get(mTrackRunCache.getEndTime().size() - 1);
                item.setStartTime(DateUtils2.formatDateTime(startTime));
                item.setEndTime(DateUtils2.formatDateTime(endTime));
                item.setCalories(mTrackRunCache.getCalorie());
                item.setDataSource(2);
                item.setIsUpload(0);
                item.setDeleted(0);
                item.setStep(mTrackRunCache.getCurStep());
                item.setCreated(DateUtils2.formatDateTime(System.currentTimeMillis()));
                // RUN_TYPE_base is stored as data type 5, other run types as 4
                if (mTrackRunCache.getType() == RUN_TYPE_base) {
                    item.setDataType(5);
                } else {
                    item.setDataType(4);
                }
                item.setUserId(CalroviaApplication.getLoginUserIdString());

                // Uses the user's active device id, or the handset identifier when there is no
                // active device.
                Device device = DeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId());
                if (device != null) {
                    item.setDeviceId(device.getId());
                } else {
                    item.setDeviceId(ApplicationHolder.getDeviceIdentifier());
                }
                // Steps per minute over active time: 1200 steps in 600,000 ms is 10 minutes,
                // giving 120.
                float durationMinutes = mTrackRunCache.getDurationTime() / 1000f / 60f;
                item.setAvgStepRate((int) (mTrackRunCache.getCurStep() / durationMinutes));
                item.setExerciseTime((int) (mTrackRunCache.getDurationTime() / 1000));
                item.setAvgHeartRate(0);
                item.setMaxHeartRate(0);
                // Only an average is known, so it also serves as the maximum.
                item.setMaxStepRate(item.getAvgStepRate());
                // analysisGps replaces the cached distance with the sum of the stored points, so
                // the saved distance follows the GPS track.
                analysisGps(item, startTime, endTime);
                LogicServices.getInstance().getSportItemManager().addSportItem(item);
                if (callback != null) {
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSportItemReady(item);
                        }
                    });
                }
                clearTraceRunCache();
            }
        });

    }

    /**
     * Reads the cached points in the run's time span and copies each into a GPSDetail tied to the
     * item. It sets the item's distance and pace, then on the background thread stores the
     * RunState and the details, deletes the cache rows it used and starts an upload.
     */
    public SportItem analysisGps(SportItem item, long startTime, long endTime) {
        final List<GPSCache> gpsCacheList = DataService.getInstance().getGpsCacheDbManager().getGpsCaches(startTime, endTime);
        final List<GPSDetail> detailList = new ArrayList<>();
        float instance = 0;
        int size = gpsCacheList.size();
        for (int i = 0; i < size; i++) {
            GPSCache cache = gpsCacheList.get(i);
            // The first point's own distance is left out of the sum because no earlier point in
            // the span exists to measure from.
            if (i > 0) {
                instance += cache.getDistance();
            }
            GPSDetail detail = new GPSDetail();
            detail.setSportId(item.getId());
            detail.setDistance(cache.getDistance());
            detail.setElevation(cache.getElevation());
            detail.setLatitude(cache.getLatitude());
            detail.setLongitude(cache.getLongitude());
            detail.setTime(cache.getTime());
            detailList.add(detail);
        }
        item.setDistance(instance);
        // Pace in seconds per kilometre: an exerciseTime of 1800 s over 5000 m is 1800 / 5 = 360.
        // No distance gives 0.
        if (item.getDistance() > 0) {
            float km = item.getDistance() / 1000f;
            item.setSpeed((int) (item.getExerciseTime() / km));
        } else {
            item.setSpeed(0);
        }
        // The RunState is built now because saveRunState reads mTrackRunCache. The posted task
        // runs only after the current task finishes, and by then saveTrace has cleared the cache.
        final RunState runState = saveRunState(item);
        getThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                DataService.getInstance().getRunStateDbManager().addRunState(runState);
                DataService.getInstance().getGpsDetailDbManager().addGpsDetails(detailList);
                DataService.getInstance().getGpsCacheDbManager().deleteGpsCaches(gpsCacheList);
                uploadTrace(CalroviaApplication.getLoginUserId());
            }
        });

        return item;
    }

    private void saveHeart(SportItem item) {
    }

    /**
     * For data types 2 and 3, the times come from the item's formatted strings parsed back to
     * milliseconds; other types copy the cache's start and end strings. saveTrace sets only 4 or
     * 5, so its items take the cache branch, which needs mTrackRunCache still set.
     */
    private RunState saveRunState(SportItem item) {
        RunState runState = new RunState();
        runState.setSportId(item.getId());
        if (item.getDataType() == 3 || item.getDataType() == 2) {
            runState.setStartTime(String.valueOf(DateUtils2.parseDateTime(item.getStartTime()).getTime()));
            runState.setEndTime(String.valueOf(DateUtils2.parseDateTime(item.getEndTime()).getTime()));
        } else {
            runState.setStartTime(mTrackRunCache.getStartTimeString());
            runState.setEndTime(mTrackRunCache.getEndTimeString());
        }
        runState.setUserId(CalroviaApplication.getLoginUserId());
        runState.setIsUpload(false);
        return runState;
    }

    /**
     * 上传运动轨迹
     *
     * @param userId
     */
    @Override
    public void uploadTrace(final long userId) {
        // Sends one pending RunState at a time; the flag blocks a second chain, and nothing starts
        // without a network. On the background thread the user's next RunState is read. One with
        // no points is deleted and the next is tried. Otherwise its points go out in one request
        // tagged with the sport id, and processSuccessUploadRunTrace marks it and calls this
        // again. The chain ends when none is left.
        if (isUploadTraceing) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }
        isUploadTraceing = true;
        getThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                final RunState runState = DataService.getInstance().getRunStateDbManager().getRunStateForUpload(userId);
                if (null != runState) {
                    final List<GPSDetail> dataList = DataService.getInstance().getGpsDetailDbManager().getGpsDetailsBySportId(runState.getSportId());
                    if (dataList.size() == 0) {
                        DataService.getInstance().getRunStateDbManager().deleteRunState(runState);
                        isUploadTraceing = false;
                        // The flag is cleared before the repeat call so it gets past the guard at
                        // the top.
                        uploadTrace(CalroviaApplication.getLoginUserId());
                    } else {
                        List<TraceNetModule> data = TrackDataUtils.buildTraceNetModules(runState, dataList);
                        final UploadRunTraceRequest uploadRunTraceRequest = new UploadRunTraceRequest(runState.getUserId(), data);
                        Intent intent = new Intent();
                        intent.putExtra("sportId", runState.getSportId());
                        sendRequest(uploadRunTraceRequest, null, null, intent);
                    }
                } else {
                    isUploadTraceing = false;
                }
            }
        });
    }

    /**
     * 获取感知运动轨迹数据
     *
     * @param sportId
     */
    @Override
    public void getTraceDataBySportId(final String sportId, final TraceDataCallback callback) {
        // Local data is used first: with a stored RunState, it and its points go to the callback
        // on the logic handler. Otherwise a request is sent with the callback as delegate, and
        // processSuccessGetRunTraceData stores the reply and reports it.
        getThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                RunState runState = DataService.getInstance().getRunStateDbManager().getRunStateBySportId(sportId);
                if (runState != null) {
                    final List<GPSDetail> gpsDetails = DataService.getInstance().getGpsDetailDbManager().getGpsDetailsBySportId(sportId);
                    if (callback != null) {
                        final RunState finalRunState = runState;
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onTraceDataLoaded(finalRunState, gpsDetails);
                            }
                        });
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("sportId", sportId);
                    GetRunTraceListRequest getRunTraceListRequest = new GetRunTraceListRequest(CalroviaApplication.getLoginUserId(), sportId);
                    sendRequest(getRunTraceListRequest, callback, null, intent);
                }
            }
        });
    }


    @Override
    protected void processSuccessResponse(ProtocolResponse response, Delegate callbackDelegate, String requestTag, Intent intent) {
        super.processSuccessResponse(response, callbackDelegate, requestTag, intent);

        if (response.getmRequest() instanceof UploadRunTraceRequest) {
            processSuccessUploadRunTrace(response, callbackDelegate, requestTag, intent);
        }

        if (response.getmRequest() instanceof GetRunTraceListRequest) {
            processSuccessGetRunTraceData(response, callbackDelegate, requestTag, intent);
        }
    }

    /**
     * Stores the fetched RunStates and points on the background thread. Without waiting for that,
     * it gives the callback the first RunState with all points, or two nulls when none came back.
     */
    private void processSuccessGetRunTraceData(ProtocolResponse response, final Delegate callbackDelegate, String requestTag, Intent intent) {
        final GetRunTraceListResponse traceListResponse = (GetRunTraceListResponse) response;
        getThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                DataService.getInstance().getRunStateDbManager().addRunStates(traceListResponse.getRunStates());
                DataService.getInstance().getGpsDetailDbManager().addGpsDetails(traceListResponse.getGPSDetails());
            }
        });
        if (intent == null) return;
        String sportId = intent.getStringExtra("sportId");
        TraceDataCallback callback = null;
        if (callbackDelegate != null) {
            callback = (TraceDataCallback) callbackDelegate;
            if (traceListResponse.getRunStates().size() > 0) {
                callback.onTraceDataLoaded(traceListResponse.getRunStates().get(0), traceListResponse.getGPSDetails());
            } else {
                callback.onTraceDataLoaded(null, null);
            }
        }
    }

    /**
     * Marks the uploaded sport id and continues the chain on the background thread. The flag is
     * cleared right away, so the chained call can pass the guard.
     */
    private void processSuccessUploadRunTrace(ProtocolResponse response, Delegate callbackDelegate, String requestTag, Intent intent) {
        if (intent != null) {
            final String sportId = intent.getStringExtra("sportId");
            getThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    DataService.getInstance().getRunStateDbManager().markUploaded(sportId);
                    uploadTrace(CalroviaApplication.getLoginUserId());
                }
            });
        }
        isUploadTraceing = false;
    }


    @Override
    protected void processFailResponse(ProtocolResponse response, Delegate callbackDelegate, String requestTag, Intent intent) {
        super.processFailResponse(response, callbackDelegate, requestTag, intent);
        if (response.getmRequest() instanceof UploadRunTraceRequest) {
            isUploadTraceing = false;
        }
        if (response.getmRequest() instanceof GetRunTraceListRequest) {
            if (callbackDelegate != null) {
                TraceDataCallback callback = (TraceDataCallback) callbackDelegate;
                callback.onTraceDataFailed(response.getErrorMsg(), response.getErrorCode());
            }
        }
    }

    /**
     * Active time up to currentTime: each closed segment adds end − start, and the last start
     * counts as still open. Starts [0, 100000], ends [50000] at time 130000 give 50000 + 30000 =
     * 80000. With one start and no end it is currentTime minus that start; no run gives 0.
     */
    public long getDurationTime(long currentTime) {
        long durationTime = 0;
        if (mTrackRunCache != null) {
            if (mTrackRunCache.getEndTime().size() == 0) {
                durationTime = currentTime - mTrackRunCache.getStartTime().get(0);
            } else {
                for (int i = 0; i < mTrackRunCache.getEndTime().size(); i++) {
                    durationTime += mTrackRunCache.getEndTime().get(i) - mTrackRunCache.getStartTime().get(i);
                }
                durationTime += currentTime - mTrackRunCache.getStartTime().get(mTrackRunCache.getStartTime().size() - 1);
            }
        }
        return durationTime;
    }

    /**
     * commit writes synchronously and returns whether the write succeeded; the in-memory run is
     * dropped too.
     */
    private boolean clearTraceRunCache() {
        boolean cleared = mSharedPreferences.edit().clear().commit();
        mTrackRunCache = null;
        return cleared;
    }

    /**
     * Writes the whole run to preferences with apply, which returns before the disk write.
     * Timestamp lists become comma-terminated strings, e.g. starts [1000, 2000] become
     * "1000,2000,". It also resets the timer's write counter, and does nothing without a run.
     */
    private void saveTraceRunCache() {
        if (mTrackRunCache != null) {
            timeCount = 0;
            StringBuilder startTimeBuilder = new StringBuilder();
            StringBuilder endTimeBuilder = new StringBuilder();
            List<Long> startTimeList = mTrackRunCache.getStartTime();
            List<Long> endTimeList = mTrackRunCache.getEndTime();
            for (int i = 0; i < startTimeList.size(); i++) {
                startTimeBuilder.append(startTimeList.get(i));
                startTimeBuilder.append(separator);
            }
            for (int i = 0; i < endTimeList.size(); i++) {
                endTimeBuilder.append(endTimeList.get(i));
                endTimeBuilder.append(separator);
            }
            SharedPreferences.Editor edit = mSharedPreferences.edit();
            edit.putInt(TRACE_TYPE, mTrackRunCache.getType());
            edit.putString(TRACE_START_TIME, startTimeBuilder.toString());
            edit.putString(TRACE_END_TIME, endTimeBuilder.toString());
            edit.putInt(TRACE_START_STEP, mTrackRunCache.getStartStep());
            edit.putInt(TRACE_CUR_STEP, mTrackRunCache.getCurStep());
            edit.putFloat(TRACE_calorie, mTrackRunCache.getCalorie());
            edit.putFloat(TRACE_start_calorie, mTrackRunCache.getStartCalorie());
            edit.putInt(TRACE_DAY_STEP, mTrackRunCache.getDayStep());
            edit.putFloat(TRACE_day_calorie, mTrackRunCache.getDayCalorie());
            edit.putFloat(TRACE_distance, mTrackRunCache.getDistance());
            edit.putLong(TRACE_durationTime, mTrackRunCache.getDurationTime());
            edit.apply();
        }
    }

    @Override
    public TrackRunCache getInterruptTrackRunCache() {
        TrackRunCache trackRunCache = null;
        if (mTrackRunCache != null) {
            if (mTrackRunCache.getType() == RUN_TYPE_ZIVA) {
                return null;
            } else {
                return mTrackRunCache;
            }
        }

        int type = mSharedPreferences.getInt(TRACE_TYPE, -1);
        float calorie = mSharedPreferences.getFloat(TRACE_calorie, 0f);
        long duration;
        try {
            // saveTraceRunCache stores the duration with putLong. getFloat on a long entry throws
            // ClassCastException, so the catch reads it as a long; a float entry is read by the
            // first call.
            duration = (long) mSharedPreferences.getFloat(TRACE_durationTime, 0f);
        } catch (Exception e) {
            duration = mSharedPreferences.getLong(TRACE_durationTime, 0);
        }
        float distance = mSharedPreferences.getFloat(TRACE_distance, 0f);
        int startStep = mSharedPreferences.getInt(TRACE_START_STEP, -1);
        int step = mSharedPreferences.getInt(TRACE_CUR_STEP, 0);
        String startTimeString = mSharedPreferences.getString(TRACE_START_TIME, "");
        if (TextUtils.isEmpty(startTimeString)) {
            clearTraceRunCache();
            return null;
        } else {
            // split drops the empty piece after the last comma, so "1000,2000," gives two values.
            String[] strings = startTimeString.split(separator);
            List<Long> startTimeList = new ArrayList<>();
            for (int i = 0; i < strings.length; i++) {
                startTimeList.add(Long.parseLong(strings[i]));
            }

            // A stored ZIVA run is rebuilt with only its type, duration, distance and start times
            // and restarted through bleStartTraceLocation, unless its first start is over 8 hours
            // old.
            if (type == RUN_TYPE_ZIVA) {
                if (startTimeList.size() > 0) {
                    long startTime = startTimeList.get(0);
                    if (System.currentTimeMillis() - startTime > TIME_HOUR8) {
                        clearTraceRunCache();
                        return null;
                    }
                }
                mTrackRunCache = new TrackRunCache();
                mTrackRunCache.setType(type);
                mTrackRunCache.setDurationTime(duration);
                mTrackRunCache.setDistance(distance);
                mTrackRunCache.setStartTime(startTimeList);

                bleStartTraceLocation();

                return trackRunCache;
            }

            if (!TrackDataUtils.exceedsThreshold(distance, step)) {
                clearTraceRunCache();
                return null;
            }
            float startCalorie = mSharedPreferences.getFloat(TRACE_start_calorie, 0);
            String endTimeString = mSharedPreferences.getString(TRACE_END_TIME, "");
            // An empty end string still splits into one empty piece, so the isEmpty check keeps it
            // away from parseLong.
            String[] endTimes = endTimeString.split(separator);
            List<Long> endTimeList = new ArrayList<>();
            if (!TextUtils.isEmpty(endTimeString)) {
                for (int i = 0; i < endTimes.length; i++) {
                    endTimeList.add(Long.parseLong(endTimes[i]));
                }
            }

            mTrackRunCache = new TrackRunCache();
            mTrackRunCache.setStartTime(startTimeList);
            mTrackRunCache.setEndTime(endTimeList);
            mTrackRunCache.setStartStep(startStep);
            mTrackRunCache.setCurStep(step);
            mTrackRunCache.setCalorie(calorie);
            mTrackRunCache.setDurationTime(duration);
            mTrackRunCache.setDistance(distance);
            mTrackRunCache.setStartCalorie(startCalorie);
            mTrackRunCache.setDayStep(mSharedPreferences.getInt(TRACE_DAY_STEP, 0));
            mTrackRunCache.setDayCalorie(mSharedPreferences.getFloat(TRACE_day_calorie, 0));
            mTrackRunCache.setType(type);


            // Equal counts mean the run was paused when stored. If its last end is over 10 minutes
            // (600,000 ms) ago, the run is saved as finished; otherwise it is offered for
            // resuming.
            if (endTimeList.size() == startTimeList.size()) {
                long endTime = endTimeList.get(endTimeList.size() - 1);
                //计算最后一个收轨迹时间和当前时间   相隔10分钟 上传数据
                if (System.currentTimeMillis() - endTime > 10 * 60 * 1000) {
                    saveTrace(null);
                    return null;
                } else {
                    trackRunCache = mTrackRunCache;
                }
            } else {
                // One extra start means the run was running when stored. The open segment's end is
                // inferred from the stored duration, as in startTraceRun. If that end is over 10
                // minutes ago it is appended to endTimeList and the run is saved.
                if (startTimeList.size() - endTimeList.size() == 1) {
                    long startTime = startTimeList.get(startTimeList.size() - 1);

                    long count = duration;
                    for (int i = 0; i < endTimeList.size(); i++) {
                        count -= endTimeList.get(i) - startTimeList.get(i);
                    }

                    long endTime = count + startTime;
                    if (System.currentTimeMillis() - endTime > 10 * 60 * 1000) {
                        endTimeList.add(endTime);
                        saveTrace(null);
                        return null;
                    } else {
                        trackRunCache = mTrackRunCache;
                    }
                } else if (endTimeList.size() > startTimeList.size()) {
                    ToastUtils.showToast(ApplicationHolder.getApplication().getString(R.string.trajectory_abnormal));
                    clearTraceRunCache();
                    mTrackRunCache = null;
                    return null;
                } else {
                    // A gap of more than one unpaired start is offered for resuming as it is.
                    trackRunCache = mTrackRunCache;
                }

            }
        }

        return trackRunCache;
    }

    @Override
    public TrackRunCache getCurrentTrackRunCache() {
        return mTrackRunCache;

    }

    /**
     * Starts a ZIVA run unless a run of another type is held; if a ZIVA run is already held,
     * startTraceRun continues it.
     */
    public void bleStartTraceLocation() {
        if (mTrackRunCache == null || mTrackRunCache.getType() == RUN_TYPE_ZIVA) {
            startTraceRun(RUN_TYPE_ZIVA);
        }
    }

    /**
     * Stops only a ZIVA run or no run, so a run of another type is left running.
     */
    public void bleStopTraceLocation() {
        if (mTrackRunCache == null || mTrackRunCache.getType() == RUN_TYPE_ZIVA) {
            stopTraceRun(null);
        }
    }

    public boolean isOpenGps() {
        return false;
    }

    public boolean isEnableGps() {
        return false;
    }

    @Override
    public void onReceiveStep(StepRecord stepRecord) {
        if (mTrackRunCache == null || mTrackRunCache.getType() == RUN_TYPE_ZIVA) return;
        if (stepRecord.getMeasurementTime_Date().getTime() < mTrackRunCache.getStartTime().get(0)) {
            return;
        }
        // A start step of −1 (none stored) or 0 also takes this branch, so a restored run without
        // a baseline gets one from the next record.
        if (mTrackRunCache.getStartStep() <= 0) {
            mTrackRunCache.setStartStep(stepRecord.getStep());
            mTrackRunCache.setStartCalorie(stepRecord.getCalories());
        } else {
            Calendar runStart = Calendar.getInstance();
            runStart.setTimeInMillis(mTrackRunCache.getStartTime().get(0));
            Calendar recordTime = Calendar.getInstance();
            recordTime.setTime(stepRecord.getMeasurementTime_Date());
            // A record from a later day holds the count restarted that day, so what it grew by
            // since that day's last record is added to the running total. The same day uses the
            // difference from the baseline.
            if (runStart.get(Calendar.DAY_OF_YEAR) != recordTime.get(Calendar.DAY_OF_YEAR)) {
                // When sCurRunType is RUN_TYPE_base, pedometer records leave steps unchanged, but
                // calories are still updated.
                if (sCurRunType != RUN_TYPE_base || !stepRecord.isFromPedometer()) {
                    // With a day step of 0, the first record of a new day adds its whole count: a
                    // total of 600 and a record of 350 give 950. A next record of 500 then adds
                    // 500 − 350 = 150.
                    mTrackRunCache.setCurStep(mTrackRunCache.getCurStep() + stepRecord.getStep().intValue() - mTrackRunCache.getDayStep());
                    mTrackRunCache.setDayStep(stepRecord.getStep());
                }
                mTrackRunCache.setCalorie(mTrackRunCache.getCalorie() + (stepRecord.getCalories()) - mTrackRunCache.getDayCalorie());
                mTrackRunCache.setDayCalorie(stepRecord.getCalories());
            } else {
                if (sCurRunType != RUN_TYPE_base || !stepRecord.isFromPedometer()) {
                    // On the same day, a baseline of 5000 and a record of 5600 give 600 run steps.
                    mTrackRunCache.setCurStep(stepRecord.getStep() - mTrackRunCache.getStartStep());
                }
                mTrackRunCache.setCalorie(stepRecord.getCalories() - mTrackRunCache.getStartCalorie());
            }
        }
        // Each accepted record is written to preferences, and that also resets the timer's write
        // counter.
        saveTraceRunCache();
    }

    @Override
    public void onLocationChanged(final AMapLocation location) {
        notifyGpsStateObserver(location);
        getThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (location == null) return;
                if (location.getErrorCode() == 0 && location.getAccuracy() < 30) {
                    parseAMapLocation(location);
                }
            }
        });
    }

    /**
     * Runs on the background thread. The first fix after a start, pause or stop is stored with
     * distance 0 as a segment start. A later fix counts only when it is more than 3 m from the
     * last accepted one, so jitter while standing still adds no distance. Each accepted fix adds
     * to the run's distance, feeds the pace average and may trigger a kilometre announcement.
     */
    private void parseAMapLocation(AMapLocation mAMapLocation) {
        if (lastAMapLocation == null) {
            lastAMapLocation = mAMapLocation;
            GPSCache gpsCache = TrackDataUtils.toGPSCache(lastAMapLocation);
            gpsCache.setDistance(0f);
            mGPSCaches.add(gpsCache);
            mGpsDetailList.add(gpsCacheToDetail(gpsCache));
        } else {

            LatLng lastLatLng = new LatLng(lastAMapLocation.getLatitude(), lastAMapLocation.getLongitude());
            LatLng currentLatLng = new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude());

            float calculateLineDistance = AMapUtils.calculateLineDistance(lastLatLng, currentLatLng);

            if (calculateLineDistance > 3) {
                GPSCache gpsCache = TrackDataUtils.toGPSCache(mAMapLocation);
                gpsCache.setDistance(calculateLineDistance);
                mGPSCaches.add(gpsCache);


                parseLocIndex++;
                // Adds this segment's pace in minutes per kilometre: 30 s over 100 m is 0.5 / 0.1
                // = 5.
                avgSpeed += ((mAMapLocation.getTime() - lastAMapLocation.getTime()) / 1000f / 60f) / (calculateLineDistance / 1000f);
                float curSpeed = 0f;
                // On every fourth segment the sum is averaged and reset, and only then is a speed
                // above 0 reported; between those, lastSpeed is set to 0.
                if (parseLocIndex > 3) {
                    curSpeed = avgSpeed / parseLocIndex;
                    avgSpeed = 0f;
                    parseLocIndex = 0;
                }
                if (curSpeed > 0) {
                    notifyTraceSpeedListener(curSpeed);
                }
                if (mTrackRunCache != null) {
                    mTrackRunCache.lastSpeed = curSpeed;
                    float distance = mTrackRunCache.getDistance() + calculateLineDistance;
                    mTrackRunCache.setDistance(distance);
                    notifyTraceDistanceListener(mTrackRunCache.getDistance());
                    //每公里语音播报
                    int curKM = (int) (mTrackRunCache.getDistance() / 1000);
                    if (curKM > 0 && curKM != mPrevPlaySoundKM) {
                        mPrevPlaySoundKM = curKM;
                        PreferenceUtils.setLastPlayedKm(mPrevPlaySoundKM);
                        VoicePlayer.speakCountAndDuration(curKM, (int) (mTrackRunCache.getDurationTime() / 1000));
                    }
                }
                // Only accepted fixes move the reference point, so several small moves under 3 m
                // each still count once their combined straight-line distance from it passes 3 m.
                lastAMapLocation = mAMapLocation;
                mGpsDetailList.add(gpsCacheToDetail(gpsCache));
            }
        }

        // Points are written in batches of three, and the run is saved to preferences with each
        // batch.
        if (mGPSCaches.size() >= 3) {
            saveGpsCacheToDBAndClear();
            saveTraceRunCache();
        }
    }

    private void saveGpsCacheToDBAndClear() {
        DataService.getInstance().getGpsCacheDbManager().addGpsCaches(mGPSCaches);
        mGPSCaches.clear();
    }

    @Override
    public List<GPSDetail> getGPSDetailList() {
        return mGpsDetailList;
    }

    /**
     * Null in gives null out. The sport id is left unset, unlike the copies made in analysisGps.
     */
    private GPSDetail gpsCacheToDetail(GPSCache gpsCache) {
        if (gpsCache == null) return null;
        GPSDetail gpsDetail = new GPSDetail();
        gpsDetail.setDistance(gpsCache.getDistance());
        gpsDetail.setElevation(gpsCache.getElevation());
        gpsDetail.setLatitude(gpsCache.getLatitude());
        gpsDetail.setLongitude(gpsCache.getLongitude());
        gpsDetail.setTime(gpsCache.getTime());
        return gpsDetail;
    }

    /**
     * Rebuilds the drawing list from all cached points, using the time range 0 to Long.MAX_VALUE,
     * on the background thread. An empty table leaves the list as it is.
     */
    private void loadGPSDetailToCache() {
        getThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                List<GPSCache> gpsCacheList = DataService.getInstance().getGpsCacheDbManager().getGpsCaches(0, Long.MAX_VALUE);
                if (gpsCacheList != null && !gpsCacheList.isEmpty()) {
                    mGpsDetailList.clear();
                    for (int i = 0; i < gpsCacheList.size(); i++) {
                        mGpsDetailList.add(gpsCacheToDetail(gpsCacheList.get(i)));
                    }
                }
            }
        });
    }

    /**
     * Called from the timer tick on mLogicManagerHandler with the duration in ms; entries under
     * this key that are not TraceTimeListener are skipped.
     */
    private void notifyTraceTimeChangeListener(final long time) {
        List<Object> observers = getObservers(OBSERVER_TraceTimeCallbackListener);
        if (observers != null && observers.size() > 0) {
            for (Object observer : observers) {
                if (observer != null) {
                    if (observer instanceof TraceTimeListener) {
                        ((TraceTimeListener) observer).onTimeChanged(time);
                    }
                }
            }
        }
    }

    //停止 跑步
    private void notifyTraceStopListener() {
        // Called directly on the caller's thread by stopTraceRun and clearTraceRun.
        List<Object> observers = getObservers(OBSERVER_TraceTimeCallbackListener);
        if (observers != null && observers.size() > 0) {
            for (Object observer : observers) {
                if (observer != null) {
                    if (observer instanceof TraceTimeListener) {
                        ((TraceTimeListener) observer).onTraceStopped();
                    }
                }
            }
        }
    }

    /**
     * Sent when the 8-hour limit is reached, just before the run is stopped.
     */
    private void notifyTraceTimeoutListener() {
        List<Object> observers = getObservers(OBSERVER_TraceTimeCallbackListener);
        if (observers != null && observers.size() > 0) {
            for (Object observer : observers) {
                if (observer != null) {
                    if (observer instanceof TraceTimeListener) {
                        ((TraceTimeListener) observer).onTimeout();
                    }
                }
            }
        }
    }

    /**
     * Runs on the thread that delivered the fix, so these observers get every fix without the
     * accuracy filter.
     */
    private void notifyGpsStateObserver(final AMapLocation location) {
        List<Object> observers = getObservers(OBSERVER_AMapLocationListener);
        if (observers != null && observers.size() > 0) {
            for (Object observer : observers) {
                if (observer != null) {
                    if (observer instanceof AMapLocationListener) {
                        ((AMapLocationListener) observer).onLocationChanged(location);
                    }
                }
            }
        }
    }

    /**
     * Posted to mLogicManagerHandler because parseAMapLocation calls it from the background
     * thread.
     */
    private void notifyTraceSpeedListener(final float curSpeed) {
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Object> observers = getObservers(OBSERVER_TraceSpeedCallbackListener);
                if (observers != null && observers.size() > 0) {
                    for (Object observer : observers) {
                        if (observer != null) {
                            if (observer instanceof TraceSpeedListener) {
                                ((TraceSpeedListener) observer).onSpeedChanged(curSpeed);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Uses the speed observer key, since distance is delivered through
     * TraceSpeedListener.onDistanceChanged.
     */
    private void notifyTraceDistanceListener(final float curDistance) {
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Object> observers = getObservers(OBSERVER_TraceSpeedCallbackListener);
                if (observers != null && observers.size() > 0) {
                    for (Object observer : observers) {
                        if (observer != null) {
                            if (observer instanceof TraceSpeedListener) {
                                ((TraceSpeedListener) observer).onDistanceChanged(curDistance);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Callbacks for the elapsed time in ms on each tick, the 8-hour timeout, and any stop or clear
     * of a run.
     */
    public interface TraceTimeListener {
        void onTimeChanged(long time);

        void onTimeout();

        void onTraceStopped();
    }

    /**
     * Speed is the pace in minutes per kilometre averaged over four segments; distance is the
     * run's total in metres from AMapUtils.calculateLineDistance.
     */
    public interface TraceSpeedListener {
        void onSpeedChanged(float speed);

        void onDistanceChanged(float distance);
    }

    /**
     * Adds the listener to the list told about ticks, the timeout and stops.
     */
    @Override
    public void setTraceTimeListener(TraceTimeListener calorieListener) {
        addObserver(OBSERVER_TraceTimeCallbackListener, calorieListener);
    }

    @Override
    public void removeTraceTimeListener(TraceTimeListener calorieListener) {
        removeObserver(OBSERVER_TraceTimeCallbackListener, calorieListener);
    }

    /**
     * GPS state observers get every raw fix from onLocationChanged.
     */
    @Override
    public void setGpsStateListener(AMapLocationListener gpsStateListener) {
        addObserver(OBSERVER_AMapLocationListener, gpsStateListener);
    }

    @Override
    public void removeGpsStateListener(AMapLocationListener gpsStateListener) {
        removeObserver(OBSERVER_AMapLocationListener, gpsStateListener);
    }

    /**
     * The listener gets both speed and distance updates on mLogicManagerHandler.
     */
    @Override
    public void setTraceSpeedListener(TraceSpeedListener calorieListener) {
        addObserver(OBSERVER_TraceSpeedCallbackListener, calorieListener);
    }

    @Override
    public void removeTraceSpeedListener(TraceSpeedListener calorieListener) {
        removeObserver(OBSERVER_TraceSpeedCallbackListener, calorieListener);
    }

}
