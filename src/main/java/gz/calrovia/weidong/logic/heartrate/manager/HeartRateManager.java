/*
 * Stores raw resting and sport heart-rate packets from the device for the logged-in user, runs
 * them through a HeartRateAnalyser, uploads pending rows, syncs analyses from the server and feeds
 * chart, statistic and observer callbacks. Packets enter through analyseHeartRateData and
 * analyseSportHeartRateData, become database records and trigger uploads that are either debounced
 * or chained. Requests go out through sendRequest with an action tag and an Intent that carries
 * batch ids or the sync type. processSuccessResponse and processFailResponse choose a branch by
 * that tag, update the database and preferences, and clear static in-progress flags. Most database
 * and analysis work is posted to one lazily created background HandlerThread, and results for
 * observers and upload callbacks are posted back to mLogicManagerHandler.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.logicmanager.Operation;
import com.calrovia.commonlogic.protocolmanager.ProtocolManagerBase;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.bean.datareceive.HeartRateData;
import com.calrovia.component.devicemanager.bean.datareceive.SportHeartRateData;
import com.calrovia.util.DateUtils2;
import com.calrovia.util.Logger;
import com.calrovia.util.StringUtils;

import gz.calrovia.test.ui.activity.TestHeartSleepActivity;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRate;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRate;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.protocol.GetCustomHeartRateRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.GetCustomHeartRateResponse;
import gz.calrovia.weidong.logic.heartrate.protocol.GetCustomIntervalValueRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.GetCustomIntervalValueResponse;
import gz.calrovia.weidong.logic.heartrate.protocol.GetSleepSilentHeartRateRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.GetSleepSilentHeartRateResponse;
import gz.calrovia.weidong.logic.heartrate.protocol.SyncHeartRateAnalysisRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.SyncHeartRateAnalysisResponse;
import gz.calrovia.weidong.logic.heartrate.protocol.SyncSportHeartRateAnalysisRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.SyncSportHeartRateAnalysisResponse;
import gz.calrovia.weidong.logic.heartrate.protocol.UpdateCustomHeartRateRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.UpdateCustomHeartRateResponse;
import gz.calrovia.weidong.logic.heartrate.protocol.UpdateCustomIntervalValueRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.UpdateCustomIntervalValueResponse;
import gz.calrovia.weidong.logic.heartrate.protocol.UploadHeartRateRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.UploadSportHeartRateAnalysisRequest;
import gz.calrovia.weidong.logic.heartrate.protocol.UploadSportHeartRateRequest;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.HeartRateUtil;
import gz.calrovia.weidong.utils.NetworkUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Apart from constants, the only static state is the three upload flags, so every instance shares
 * them. The handler thread, the analyser and the upload runnable belong to each instance. Heart
 * rates are kept everywhere as hex strings with two characters per value, so "4A" is 74.
 */
public class HeartRateManager extends BaseAppLogicManager implements HeartRateManager2 {
    @Override
    public HeartRateAnalyser getHeartRateAnalyser() {
        return mHeartRateAnalyser;
    }

    private static final String TAG = HeartRateManager.class.getSimpleName();

    private final static int DEFAULT_LOAD_COUNT = 100;
    /**
     * Action tags passed to sendRequest and compared by string equality in processSuccessResponse
     * and processFailResponse, so each tag must differ from every other tag or a response would
     * land in the wrong branch.
     */
    private static final String KEY_UPLOAD_HEART_RATE = "uoloadHeartRate";
    private static final String KEY_UPLOAD_SPORT_HEART_RATE = "uploadSportHeartRate";
    private static final String KEY_SYNC_HEART_RATE_ANALYSIS = "syncHeartRateAnalysis";
    private static final String KEY_SYNC_SPORT_HEART_RATE_ANALYSIS = "syncSportHeartRateAnalysis";
    /**
     * Intent extra holding the string ids of the batch just sent, so the success handler marks
     * exactly those rows as uploaded even if new rows were saved while the request was in flight.
     */
    private static final String KEY_IDS = "key_ids";
    /**
     * Intent extra carrying the sync type chosen when the request was built. The success handler
     * reads it, defaulting to SYNC_TYPE_HISTORY, to decide which saved timestamp cursor to
     * advance.
     */
    private static final String KEY_SNYC_TYPE = "key_sync_type";
    private static final String KEY_GET_SLEEP_SILENT_HEART_RATE = "getSleepSilentHeartRate";
    private static final String KEY_UPLOAD_SPORT_HEART_RATE_ANALYSIS = "uploadSportHeartRateAnalysis";

    /**
     * Observer key shared by addHeartRateStateObserver, removeHeartRateStateObserver and
     * notifyAnalyseHeartRateObserver.
     */
    private final static String KEY_OB_HEART_RATE_STATE = "key_ob_heart_rate_state";

    /**
     * Values accepted as typeIndex by getHeartRateAnalysisHistoryStatisticData. Any other value
     * leaves the list null, which leads to the empty-count callback.
     */
    public static final int SELECT_TYPE_DAY = 1;
    public static final int SELECT_TYPE_WEEK = 2;
    public static final int SELECT_TYPE_MONTH = 3;
    /**
     * Sync type sent to the server and echoed back through KEY_SNYC_TYPE. History uses the saved
     * history timestamp, while new uses the saved new timestamp or the latest local update time.
     */
    private static final int SYNC_TYPE_HISTORY = 0;
    private static final int SYNC_TYPE_NEW = 1;
    /**
     * Page size for the history list query in getHeartRateAnalysisHistoryDataByTsAndLimit.
     */
    public static final int limit = 100;

    // 上传静置心率
    private static boolean isUploadingHeartRate = false;
    // 上传运动心率
    private static boolean isUploadimgSportHeartRate = false;
    /**
     * Like the two flags above, this one is static and shared. It is set just before sendRequest
     * and cleared by the matching response branch, or when the network check fails.
     */
    private static boolean isUploadingSportHeartRateAnalysis = false;
    @Override
    public void uploadHeartRate(final UploadCallback callback) {
        // Re-entry guard: while a batch is in flight the call returns at once. The success handler
        // calls this method again, so batches keep going until queryNotUploaded finds nothing.
        if (isUploadingHeartRate) {
            ProtocolManagerBase.writeLog("正在上传中 isUploadingHeartRate: " + isUploadingHeartRate);
            Logger.info(TAG, "正在上传中 isUploadingHeartRate: " + isUploadingHeartRate);
            return;
        }
        // Set before the query so that a call made during this one sees the upload as busy.
        isUploadingHeartRate = true;

        long userId = CalroviaApplication.getLoginUserId();
        // Unlike the two sport uploads, this query passes no batch limit and no network check runs
        // first.
        List<HeartRate> list = DataService.getInstance().getHeartRateDBManager().queryNotUploaded(userId);
        ArrayList<String> idsList = new ArrayList<String>();
        for (HeartRate heartRate : list) {
            idsList.add(String.valueOf(heartRate.getId()));
        }
        // Ids are collected as strings because they travel in a String ArrayList extra on the
        // Intent.
        if (list.size() > 0) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra(KEY_IDS, idsList);
            // The Intent travels with the request and returns to processSuccessResponse, where
            // KEY_IDS selects the rows to mark as uploaded.
            sendRequest(new UploadHeartRateRequest(list), callback, KEY_UPLOAD_HEART_RATE, intent);
        } else {
            // With nothing pending the flag is reset here, which ends the chain of uploads that
            // the success handler restarts after each batch.
            isUploadingHeartRate = false;
        }
    }

    /**
     * 上传运动心率
     */
    public void uploadSportHeartRate(final UploadCallback callback) {
        // Without a network nothing is sent and the busy flag is cleared.
        if (!NetworkUtils.isNetworkAvailable()) {
            isUploadimgSportHeartRate = false;
            return;
        } else if (isUploadimgSportHeartRate) {
            Logger.info(TAG, "isUploadimgSportHeartRate: " + isUploadimgSportHeartRate);
        } else {
            long userId = CalroviaApplication.getLoginUserId();
            // At most 100 records are sent per batch. After a successful batch the success handler
            // moves on to uploadSportHeartRateAnalysis instead of calling this method again.
            List<SportHeartRate> list = DataService.getInstance().getSportHeartRateDBManager().queryNotUploaded(userId, 100);
            // Returns before setting the flag, so an empty query leaves this upload idle.
            if (list == null || list.size() == 0) {
                return;
            }
            isUploadimgSportHeartRate = true;

            ArrayList<String> idsList = new ArrayList<String>();
            for (SportHeartRate sportHeartRate : list) {
                idsList.add(String.valueOf(sportHeartRate.getId()));
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra(KEY_IDS, idsList);
            sendRequest(new UploadSportHeartRateRequest(list), callback, KEY_UPLOAD_SPORT_HEART_RATE, intent);
        }
    }

    @Override
    public void uploadSportHeartRateAnalysis(final UploadCallback callback) {
        // Follows the same pattern as uploadSportHeartRate: a network check, a busy check, and up
        // to 100 pending rows, with the flag set only when a batch exists. A call made while a
        // batch is in flight is dropped without logging.
        if (!NetworkUtils.isNetworkAvailable()) {
            isUploadingSportHeartRateAnalysis = false;
        } else if (!isUploadingSportHeartRateAnalysis) {
            long userId = CalroviaApplication.getLoginUserId();
            List<SportHeartRateAnalysis> list = DataService.getInstance().getSportHeartRateAnalysisDBManager().queryNotUploaded(userId, 100);
            if (list == null || list.size() == 0) {
                return;
            }
            isUploadingSportHeartRateAnalysis = true;

            ArrayList<String> idsList = new ArrayList<String>();
            for (SportHeartRateAnalysis sportHeartRateAnalysis : list) {
                idsList.add(String.valueOf(sportHeartRateAnalysis.getId()));
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra(KEY_IDS, idsList);
            // Its success branch clears the flag and reports onUploadComplete but starts no
            // further batch.
            sendRequest(new UploadSportHeartRateAnalysisRequest(list), callback, KEY_UPLOAD_SPORT_HEART_RATE_ANALYSIS, intent);
        }
    }

    @Override
    public void syncHeartRateAnalysis(boolean isNew, SyncAnalysisCallback callback) {
        // Picks a timestamp cursor and a sync type. With isNew the saved new cursor is used,
        // falling back to the newest local updated time; otherwise the saved history cursor is
        // used. Example: isNew, a saved new ts of 0 and a local latest row updated at 1500 send ts
        // 1500 as SYNC_TYPE_NEW. With no local row the request sends ts 0 as SYNC_TYPE_HISTORY.
        int syncType = SYNC_TYPE_HISTORY;
        long ts = 0;
        if (isNew) {
            ts = PreferenceUtils.getHeartRateAnalysisNewTs();
            if (ts == 0) {
                // 校准为最新的上传时间
                HeartRateAnalysis heartRateAnalysis = DataService.getInstance().getHeartRateAnalysisDBManager().queryLatestUpdated(CalroviaApplication.getLoginUserId());
                if (heartRateAnalysis == null || heartRateAnalysis.getUpdated() == null) {
                    syncType = SYNC_TYPE_HISTORY;
                } else {
                    ts = heartRateAnalysis.getUpdated();
                    syncType = SYNC_TYPE_NEW;
                }
            } else {
                syncType = SYNC_TYPE_NEW;
            }
        } else {
            ts = PreferenceUtils.getHeartRateAnalysisHistoryTs();
            syncType = SYNC_TYPE_HISTORY;
        }
        // Final guard: a zero cursor is sent as a history sync whichever branch produced it.
        if (ts == 0) {
            syncType = SYNC_TYPE_HISTORY;
        }

        SyncHeartRateAnalysisRequest request = new SyncHeartRateAnalysisRequest(ts, CalroviaApplication.getLoginUserId(), syncType);
        Intent intent = new Intent();
        // The chosen type rides on the Intent, so the response advances the same cursor that was
        // read here.
        intent.putExtra(KEY_SNYC_TYPE, syncType);
        sendRequest(request, callback, KEY_SYNC_HEART_RATE_ANALYSIS, intent);
    }

    @Override
    public void syncSportHeartRateAnalysis(boolean isNew, SyncAnalysisCallback callback) {
        // Same cursor selection as syncHeartRateAnalysis, using the sport preferences and the
        // latest local sport analysis.
        int syncType = SYNC_TYPE_HISTORY;
        long ts = 0;
        if (isNew) {
            ts = PreferenceUtils.getSportHeartRateAnalysisNewTs();
            if (ts == 0) {
                // 校准为最新的上传时间
                SportHeartRateAnalysis heartRateAnalysis = DataService.getInstance().getSportHeartRateAnalysisDBManager().getLatestSportHeartRateAnalysis(CalroviaApplication.getLoginUserId());
                if (heartRateAnalysis == null || heartRateAnalysis.getUpdated() == null) {
                    syncType = SYNC_TYPE_HISTORY;
                } else {
                    ts = heartRateAnalysis.getUpdated();
                    syncType = SYNC_TYPE_NEW;
                }
            } else {
                syncType = SYNC_TYPE_NEW;
            }
        } else {
            ts = PreferenceUtils.getSportHeartRateAnalysisHistoryTs();
            // When the saved history cursor is non-zero and equals the saved first timestamp (both
            // written by the success branch), no request is sent. The callback then reports
            // success with a count of 0 right away, on the calling thread.
            if (ts == 0 || ts != PreferenceUtils.getSportHeartRateAnalysisFirstTs()) {
                syncType = SYNC_TYPE_HISTORY;
            } else {
                Log.e(TAG, "syncSportHeartRateAnalysis ts= firstTs return" + ts);
                callback.onSyncSportHeartRateAnalysisSuccess(SYNC_TYPE_HISTORY, 0);
                return;
            }
        }
        if (ts == 0) {
            syncType = SYNC_TYPE_HISTORY;
        }

        SyncSportHeartRateAnalysisRequest request = new SyncSportHeartRateAnalysisRequest(ts, CalroviaApplication.getLoginUserId(), syncType);
        Intent intent = new Intent();
        intent.putExtra(KEY_SNYC_TYPE, syncType);
        sendRequest(request, callback, KEY_SYNC_SPORT_HEART_RATE_ANALYSIS, intent);
    }

    /**
     * 获取睡眠静息心率
     */
    public void getSleepSilentHeartRateAnalysis(HeartRateAnalysisCallback callback) {
        long userId = CalroviaApplication.getLoginUserId();
        // The response is handled in the KEY_GET_SLEEP_SILENT_HEART_RATE branch. That branch
        // overwrites the matching local day row, if one exists, and passes the server object to
        // the callback.
        sendRequest(new GetSleepSilentHeartRateRequest(userId), callback, KEY_GET_SLEEP_SILENT_HEART_RATE);
    }

    @Override
    public void getTestHeartRateAnalysisData(long userId, String dateStr, final HeartRateListener listener) {
        if (listener != null) {
            // Reads the static lastAnalysisResult of TestHeartSleepActivity instead of the
            // database; userId and dateStr are not read.
            HeartRateAnalysis heartAnalysis = TestHeartSleepActivity.lastAnalysisResult;
            // The anonymous callback forwards the analyser's two results to the listener
            // unchanged, in the same way as the getHeartRateAnalysisData overloads.
            mHeartRateAnalyser.notifyHeartRateAnalysis(heartAnalysis, new HeartRateAnalyser.AnalysisCallback() {
                @Override
                public void onHeartRateDataResult(int whole_point, int[] wholePointDatas, int exetimeWp, int exetimeLf, String key_heart_rate_analysis, int exetimeCpm, int exetimeSup) {
                    listener.onHeartRateData(whole_point, wholePointDatas, exetimeWp, exetimeLf, key_heart_rate_analysis, exetimeCpm, exetimeSup);
                }

                @Override
                public void onHeartRateAnalysisResult(int validHaertRate, int comfortableValue, int minRate, int maxRate, int ageData, int allMaxHeart, int allMinHeart, int allUserHeart, int healthHeart, int fatHeart, int healthPartFatHeart) {
                    listener.onHeartRateAnalysis(validHaertRate, comfortableValue, minRate, maxRate, ageData, allMaxHeart, allMinHeart, allUserHeart, healthHeart, fatHeart, healthPartFatHeart);
                }
            });
        }
    }

    @Override
    public void getCustomIntervalValue(CustomIntervalValueCallback callback) {
        // The response arrives in the KEY_GET_CUSTOM_INTERVAL_VALUE branch, which calls the
        // callback directly on the current thread instead of posting it.
        sendRequest(new GetCustomIntervalValueRequest(), callback, KEY_GET_CUSTOM_INTERVAL_VALUE);
    }

    @Override
    public void updateCustomIntervalValue(int customStartIntervalValue, int customEndIntervalValue, int isFlag, UpdateCustomIntervalValueCallback callback) {
        // On success the callback receives the start, end and flag taken back from this request
        // object, not values parsed from the response.
        sendRequest(new UpdateCustomIntervalValueRequest(customStartIntervalValue, customEndIntervalValue, isFlag), callback, KEY_UPDATE_CUSTOM_INTERVAL_VALUE);
    }

    public void getHeartRateAnalysisData(final HeartRateAnalysis result, final HeartRateListener listener) {
        // A null listener makes the call do nothing. Unlike the date-based overload, the given
        // analysis goes to the analyser as it is, without reSetHistoryHeartRateAnalysis
        // recomputing its statistics.
        if (listener != null) {
            if (result == null) {
                listener.onHeartRateDataNotFound();
                return;
            }
            mHeartRateAnalyser.notifyHeartRateAnalysis(result, new HeartRateAnalyser.AnalysisCallback() {
                @Override
                public void onHeartRateDataResult(int whole_point, int[] wholePointDatas, int exetimeWp, int exetimeLf,
                                                  String key_heart_rate_analysis, int exetimeCpm, int exetimeSup) {
                    listener.onHeartRateData(whole_point, wholePointDatas, exetimeWp, exetimeLf, key_heart_rate_analysis, exetimeCpm, exetimeSup);
                }

                @Override
                public void onHeartRateAnalysisResult(int validHaertRate, int comfortableValue, int minRate, int maxRate,
                                                      int ageData, int allMaxHeart, int allMinHeart, int allUserHeart, int healthHeart, int fatHeart, int healthPartFatHeart) {
                    listener.onHeartRateAnalysis(validHaertRate, comfortableValue, minRate, maxRate, ageData, allMaxHeart, allMinHeart, allUserHeart, healthHeart, fatHeart, healthPartFatHeart);
                }
            });
        }
    }

    @Override
    public void getHeartRateAnalysisData(long userId, String dateStr, final HeartRateListener listener) {
        if (listener != null) {
            HeartRateAnalysis result;
            // An empty or null dateStr selects today's row by Date; otherwise the row is looked up
            // by the date string.
            if (TextUtils.isEmpty(dateStr)) {
                result = DataService.getInstance().getHeartRateAnalysisDBManager().queryByDate(userId, new Date());
            } else {
                result = DataService.getInstance().getHeartRateAnalysisDBManager().queryByDateString(userId, dateStr);
            }
            if (result == null) {
                listener.onHeartRateDataNotFound();
                return;
            }
            // reSetHistoryHeartRateAnalysis mutates and returns the same object, so clone and
            // result are one instance. Its recomputed statistics and flags are not saved by this
            // method.
            HeartRateAnalysis clone = reSetHistoryHeartRateAnalysis(result);
            mHeartRateAnalyser.notifyHeartRateAnalysis(clone, new HeartRateAnalyser.AnalysisCallback() {
                @Override
                public void onHeartRateDataResult(int whole_point, int[] wholePointDatas, int exetimeWp, int exetimeLf, String key_heart_rate_analysis, int exetimeCpm, int exetimeSup) {
                    listener.onHeartRateData(whole_point, wholePointDatas, exetimeWp, exetimeLf, key_heart_rate_analysis, exetimeCpm, exetimeSup);
                }

                @Override
                public void onHeartRateAnalysisResult(int validHaertRate, int comfortableValue, int minRate, int maxRate, int ageData, int allMaxHeart, int allMinHeart, int allUserHeart, int healthHeart, int fatHeart, int healthPartFatHeart) {
                    listener.onHeartRateAnalysis(validHaertRate, comfortableValue, minRate, maxRate, ageData, allMaxHeart, allMinHeart, allUserHeart, healthHeart, fatHeart, healthPartFatHeart);
                }
            });

        }
    }

    @Override
    public void getSportHeartRateAnalysisData(long userId, final SportItem sportItem, final SportHeartRateDataCallback sportHeartRateDataCallback) {
        // Has two paths. A stored analysis for the sport start time is recomputed and saved
        // through reSetHistorySportHeartRateAnalysis; otherwise the raw sport heart-rate rows in
        // the item's time range are analysed first. Both paths then report onGetSportChartData,
        // followed by the edit-time data from changedHeartRateToChartData.
        if (sportHeartRateDataCallback != null) {
            SportHeartRateAnalysis analysis = DataService.getInstance().getSportHeartRateAnalysisDBManager()
                    .getSportHeartRateAnalysis(userId, sportItem.getStartTime());
            if (analysis == null) {
                List<SportHeartRate> dataArray = DataService.getInstance().getSportHeartRateDBManager()
                        .queryBetween(userId, sportItem.getStartTime(), sportItem.getEndTime());
                // No stored analysis and no raw rows: not found is reported and nothing else runs.
                if (dataArray == null || dataArray.size() == 0) {
                    sportHeartRateDataCallback.onGetSportAnalysisDataNotFound();
                    return;
                }
                // Only the success callback does work. The keyed and failure callbacks below are
                // empty, so in those cases sportHeartRateDataCallback hears nothing.
                mHeartRateAnalyser.analyseSportItemHeartRate(dataArray, sportItem, new SportHeartRateAnalyseCallback() {
                    @Override
                    public void onSportHeartRateAnalysed(final SportHeartRateAnalysis mAnalysis) {
                        mHeartRateAnalyser.notifySportHeartRateArray(mAnalysis, new HeartRateAnalyser.HeartRateArrayCallback() {
                            @Override
                            public void onHeartRateArray(final int[] heartRateArray) {
                                final int heartRate = HeartRateUtil.getSportAnalysisHeartRate(mAnalysis);
                                final int customStart;
                                final int customEnd;

                                // The zone interval comes from the login user's preferences when
                                // the analysis ended today; older analyses keep the interval
                                // stored with them, with null read as 0. Integer.parseInt throws
                                // NumberFormatException if a stored preference is not numeric
                                // text.
                                if (DateUtils2.isToday(DateUtils2.parseDate(mAnalysis.getEndMeasurementDate()))) {
                                    customStart = Integer.parseInt(PreferenceUtils.getCustomStartInterval(LogicServices.getInstance().getUserManager().getLoginUserId(), 0));
                                    customEnd = Integer.parseInt(PreferenceUtils.getCustomEndInterval(LogicServices.getInstance().getUserManager().getLoginUserId(), 0));
                                } else {
                                    customStart = mAnalysis.getCustomStartIntervalValue() == null ? 0 : mAnalysis.getCustomStartIntervalValue();
                                    customEnd = mAnalysis.getCustomEndIntervalValue() == null ? 0 : mAnalysis.getCustomEndIntervalValue();
                                }
                                sportHeartRateDataCallback.onGetSportChartData(heartRate, heartRateArray,
                                        mAnalysis.getMaxHeartRate(), mAnalysis.getMinHeartRate(), mAnalysis.getBeginMeasurementDate(),
                                        mAnalysis.getEndMeasurementDate(), customStart, customEnd);
                                // Runs after the chart callback, so the listener gets whole-range
                                // chart data first and the trimmed edit-time data second.
                                changedHeartRateToChartData(heartRate, sportItem, mAnalysis, sportHeartRateDataCallback);
                            }
                        });
                    }

                    @Override
                    public void onSportHeartRateAnalysedWithKeys(String maxKey, String minKey, SportHeartRateAnalysis result) {

                    }

                    @Override
                    public void onSportHeartRateAnalyseFail() {
                    }
                });
            } else {
                // Recomputes the statistics, saves the row and triggers an analysis upload before
                // the chart array is requested.
                final SportHeartRateAnalysis finalAnalysis = reSetHistorySportHeartRateAnalysis(analysis);
                mHeartRateAnalyser.notifySportHeartRateArray(finalAnalysis, new HeartRateAnalyser.HeartRateArrayCallback() {
                    @Override
                    public void onHeartRateArray(final int[] heartRateArray) {

                        final int heartRate = HeartRateUtil.getSportAnalysisHeartRate(finalAnalysis);
                        final int customStart;
                        final int customEnd;

                        if (DateUtils2.isToday(DateUtils2.parseDate(finalAnalysis.getEndMeasurementDate()))) {
                            customStart = Integer.parseInt(PreferenceUtils.getCustomStartInterval(LogicServices.getInstance().getUserManager().getLoginUserId(), 0));
                            customEnd = Integer.parseInt(PreferenceUtils.getCustomEndInterval(LogicServices.getInstance().getUserManager().getLoginUserId(), 0));
                        } else {
                            customStart = finalAnalysis.getCustomStartIntervalValue() == null ? 0 : finalAnalysis.getCustomStartIntervalValue();
                            customEnd = finalAnalysis.getCustomEndIntervalValue() == null ? 0 : finalAnalysis.getCustomEndIntervalValue();
                        }
                        sportHeartRateDataCallback.onGetSportChartData(heartRate, heartRateArray,
                                finalAnalysis.getMaxHeartRate(), finalAnalysis.getMinHeartRate(), finalAnalysis.getBeginMeasurementDate(),
                                finalAnalysis.getEndMeasurementDate(), customStart, customEnd);
                        changedHeartRateToChartData(heartRate, sportItem, finalAnalysis, sportHeartRateDataCallback);
                    }
                });
            }
        }
    }

    /**
     * Rebuilds per-minute heart rates for a sport item and recomputes its zone statistics,
     * trimming to the edited start and end when both are set. Results go to
     * onGetSportChartDataForEditTime and then onGetSportAnalysisData. The fields written to
     * mAnalysis here are not saved to the database by this method.
     */
    public void changedHeartRateToChartData(final int heartRate, SportItem mSportItem, SportHeartRateAnalysis mAnalysis, final SportHeartRateDataCallback sportHeartRateDataCallback) {
        String heartValue = mAnalysis.getHeartRates();
        int[] heartArray;
        boolean isUsed = false;
        String startTime = null;
        String endTime = null;
        // Start and end are parsed with the minute format, so the record range is counted in whole
        // minutes.
        final long recordstartDate = DateUtils2.toMillis(DateUtils.getMinuteFormat(), mSportItem.getStartTime());
        final long recordEndDate = DateUtils2.toMillis(DateUtils.getMinuteFormat(), mSportItem.getEndTime());

        long startDate = 0;
        long endDate = 0;
        if (mSportItem == null || mAnalysis == null) {
            sportHeartRateDataCallback.onGetSportAnalysisDataNotFound();

        }

        // Edited times count only when both are non-null and positive. Otherwise the original
        // start and end strings are reported and no trimming takes place.
        if (mSportItem.getChangeStartTime() == null || mSportItem.getChangeStartTime().longValue() <= 0
                || mSportItem.getChangeEndTime() == null || mSportItem.getChangeEndTime().longValue() <= 0) {
            startTime = mSportItem.getStartTime();
            endTime = mSportItem.getEndTime();
            isUsed = false;
        } else {
            if (!(recordstartDate == 0 && recordEndDate == 0 && startDate == 0 && endDate == 0)) {
                // Change times are epoch milliseconds. They are formatted and reparsed with the
                // minute format so they can be compared, minute by minute, with the record range.
                startTime = DateUtils2.formatMillis(mSportItem.getChangeStartTime());
                endTime = DateUtils2.formatMillis(mSportItem.getChangeEndTime());
                startDate = DateUtils2.toMillis(DateUtils.getMinuteFormat(), startTime);
                endDate = DateUtils2.toMillis(DateUtils.getMinuteFormat(), endTime);
                isUsed = true;
            }
        }
        // One value per minute with both ends included: 10:00 to 10:30 gives 30 minutes plus 1,
        // which is 31 points.
        int lenght = (int) ((recordEndDate - recordstartDate) / (60 * 1000L)) + 1;
        heartArray = new int[lenght];
        int size = heartArray.length;
        if (size > 0) {
            int startIndex = 0;
            for (int index = 0; index < size; index++) {
                // Two hex characters per value, and positions past the end of the string are
                // filled with 0. Example: "4A50" read into 3 points gives 74, 80 and 0.
                if (heartValue.length() >= index * 2 + 2) {
                    heartArray[index] = Integer.parseInt(heartValue.substring(startIndex, startIndex + 2), 16);
                } else {
                    heartArray[index] = 0;
                }
                startIndex += 2;
            }
            if (isUsed) {
                // Trim example: a record of 10:00 to 10:30 (31 points) edited to 10:05 to 10:25.
                // firstKeptIndex 5 drops the first five values, leaving 26. endIndex 5 gives
                // lastKeptIndex = 26 - 5 - 1 = 20, so 21 values remain, covering 10:05 through
                // 10:25.
                int firstKeptIndex = (int) ((startDate - recordstartDate) / (60 * 1000L));
                List<Integer> listTemp = new ArrayList<Integer>();
                for (int i = 0; i < heartArray.length; i++) {
                    if (i >= firstKeptIndex) {
                        listTemp.add(heartArray[i]);
                    }
                }
                int endIndex = (int) ((recordEndDate - endDate) / (60 * 1000L));
                int lastKeptIndex = listTemp.size() - endIndex - 1;
                List<Integer> trimmedHeartRates = new ArrayList<Integer>();
                for (int i = 0; i < listTemp.size(); i++) {
                    if (i <= lastKeptIndex) {
                        trimmedHeartRates.add(listTemp.get(i));
                    }
                }
                heartArray = new int[trimmedHeartRates.size()];
                for (int i = 0; i < trimmedHeartRates.size(); i++) {
                    heartArray[i] = trimmedHeartRates.get(i);
                }
            }
            final int customStart;
            final int customEnd;
            // Interval source as in getSportHeartRateAnalysisData: preferences when the analysis
            // ended today, otherwise the stored values with null read as 0.
            if (DateUtils2.isToday(DateUtils2.parseDate(mAnalysis.getEndMeasurementDate()))) {
                customStart = Integer.parseInt(PreferenceUtils.getCustomStartInterval(LogicServices.getInstance().getUserManager().getLoginUserId(), 0));
                customEnd = Integer.parseInt(PreferenceUtils.getCustomEndInterval(LogicServices.getInstance().getUserManager().getLoginUserId(), 0));
            } else {
                customStart = mAnalysis.getCustomStartIntervalValue() == null ? 0 : mAnalysis.getCustomStartIntervalValue();
                customEnd = mAnalysis.getCustomEndIntervalValue() == null ? 0 : mAnalysis.getCustomEndIntervalValue();
            }
            StringBuilder heartRates = new StringBuilder();
            // isSport is false here, unlike reSetHistorySportHeartRateAnalysis and
            // callbackTrackHeart, yet the counts below are still divided by 5.
            final int[] analysisResult = mHeartRateAnalyser.calculateHeartRateStats(heartArray, heartRate, heartRates, customStart, customEnd, false);

            // Stats layout used throughout this class: 0 is min, 1 max and 2 average; 3 to 6 are
            // the four exetime values; 7 to 9 are the national moderate, vigorous and peak values;
            // 10 is the custom-interval value. Index 11 is read only in this method.
            final int minHeartRate = analysisResult[0];
            final int maxHeartRate = analysisResult[1];
            final int avgHeartRate = analysisResult[2];
            // Integer division by 5, so a count of 23 becomes 4.
            final int exetimeWp = analysisResult[3] / 5;
            final int exetimeLf = analysisResult[4] / 5;
            final int exetimeCpm = analysisResult[5] / 5;
            final int exetimeSup = analysisResult[6] / 5;
            final int nationalModerateValue = analysisResult[7] / 5;
            final int nationalVigorousValue = analysisResult[8] / 5;
            final int nationalPeakValue = analysisResult[9] / 5;
            final int customValue = analysisResult[10] / 5;
            final int sportArea = analysisResult[11];
            // Quantity is set to 288 whatever the length of heartArray.
            mAnalysis.setQuantityOfHeartRate(288);
            mAnalysis.setIsUpload(0);
            mAnalysis.setMaxHeartRate(maxHeartRate);
            mAnalysis.setMinHeartRate(minHeartRate);
            mAnalysis.setExetimeWp(exetimeWp);
            mAnalysis.setExetimeLf(exetimeLf);
            mAnalysis.setExetimeCpm(exetimeCpm);
            mAnalysis.setExetimeSup(exetimeSup);
            mAnalysis.setNationalModerateValue(nationalModerateValue);
            mAnalysis.setNationalVigorousValue(nationalVigorousValue);
            mAnalysis.setNationalPeakValue(nationalPeakValue);
            mAnalysis.setCustomValue(customValue);
            mAnalysis.setCustomStartIntervalValue(customStart);
            mAnalysis.setCustomEndIntervalValue(customEnd);
            mAnalysis.setUpdated(new Date().getTime());
            mAnalysis.setIsUpload(0);
            mAnalysis.setIsChanged(1);

            // The start and end strings are the edited times when isUsed is true, otherwise the
            // item's original times.
            sportHeartRateDataCallback.onGetSportChartDataForEditTime(heartRate, startTime, endTime,
                    heartArray, maxHeartRate, minHeartRate, customStart, customEnd);
            sportHeartRateDataCallback.onGetSportAnalysisData(exetimeWp,
                    exetimeLf, exetimeCpm, exetimeSup, nationalModerateValue, nationalVigorousValue,
                    nationalPeakValue, customValue, avgHeartRate, customStart, customEnd);

        } else {
            sportHeartRateDataCallback.onGetSportAnalysisDataNotFound();
        }
    }

    @Override
    public void getSportHeartRateAnalysisDataForEditTime(long userId, final SportItem mSportItem, final SportHeartRateDataCallback sportHeartRateDataCallback) {
        // Reports stored or freshly analysed values without recomputing zones, and the average
        // heart rate is passed as 0 in both paths. The baseline heart rate is the analysis's
        // custom value, or the age-based maximum from HeartRateUtil when that is null.
        if (sportHeartRateDataCallback != null) {
            SportHeartRateAnalysis analysis = DataService.getInstance().getSportHeartRateAnalysisDBManager()
                    .getSportHeartRateAnalysis(userId, mSportItem.getStartTime());
            if (analysis == null) {
                List<SportHeartRate> dataArray = DataService.getInstance().getSportHeartRateDBManager()
                        .queryBetween(userId, mSportItem.getStartTime(), mSportItem.getEndTime());
                if (dataArray == null || dataArray.size() == 0) {
                    sportHeartRateDataCallback.onGetSportAnalysisDataNotFound();
                    return;
                }
                // Uses analyseSportHeartRate with the item's start and end strings, not
                // analyseSportItemHeartRate as getSportHeartRateAnalysisData does.
                mHeartRateAnalyser.analyseSportHeartRate(dataArray, mSportItem.getStartTime(), mSportItem.getEndTime(), new SportHeartRateAnalyseCallback() {
                    @Override
                    public void onSportHeartRateAnalysed(final SportHeartRateAnalysis mAnalysis) {

                        mHeartRateAnalyser.notifySportHeartRateArray(mAnalysis, new HeartRateAnalyser.HeartRateArrayCallback() {
                            @Override
                            public void onHeartRateArray(final int[] heartRateArray) {
                                final int defaultHeartRate = HeartRateUtil.getAgeBasedMaxHeartRate();
                                final int heartRate = mAnalysis.getCustomHeartrate() != null ? mAnalysis.getCustomHeartrate() : defaultHeartRate;
                                final int customStart = mAnalysis.getCustomStartIntervalValue() == null ? 0 : mAnalysis.getCustomStartIntervalValue();
                                final int customEnd = mAnalysis.getCustomEndIntervalValue() == null ? 0 : mAnalysis.getCustomEndIntervalValue();

                                sportHeartRateDataCallback.onGetSportChartData(heartRate, heartRateArray,
                                        mAnalysis.getMaxHeartRate(), mAnalysis.getMinHeartRate(), mAnalysis.getBeginMeasurementDate(), mAnalysis.getEndMeasurementDate(), customStart, customEnd);
                                sportHeartRateDataCallback.onGetSportAnalysisData(
                                        mAnalysis.getExetimeWp(),
                                        mAnalysis.getExetimeLf(),
                                        mAnalysis.getExetimeCpm(),
                                        mAnalysis.getExetimeSup(),
                                        mAnalysis.getNationalModerateValue(),
                                        mAnalysis.getNationalVigorousValue(),
                                        mAnalysis.getNationalPeakValue(),
                                        mAnalysis.getCustomValue(),
                                        0,
                                        mAnalysis.getCustomStartIntervalValue(),
                                        mAnalysis.getCustomEndIntervalValue());
                            }
                        });
                    }

                    @Override
                    public void onSportHeartRateAnalysedWithKeys(String maxKey, String minKey, SportHeartRateAnalysis result) {

                    }

                    @Override
                    public void onSportHeartRateAnalyseFail() {
                    }
                });
            } else {
                // Stored path: every nullable Integer is read as 0 so that the callback receives
                // plain ints.
                mHeartRateAnalyser.notifySportHeartRateArray(analysis, new HeartRateAnalyser.HeartRateArrayCallback() {
                    @Override
                    public void onHeartRateArray(final int[] heartRateArray) {
                        final int defaultHeartRate = HeartRateUtil.getAgeBasedMaxHeartRate();
                        final int heartRate = analysis.getCustomHeartrate() != null ? analysis.getCustomHeartrate() : defaultHeartRate;
                        final int customStart = analysis.getCustomStartIntervalValue() == null ? 0 : analysis.getCustomStartIntervalValue();
                        final int customEnd = analysis.getCustomEndIntervalValue() == null ? 0 : analysis.getCustomEndIntervalValue();

                        final int nationalModerateValue = analysis.getNationalModerateValue() == null ? 0 : analysis.getNationalModerateValue();
                        final int nationalVigorousValue = analysis.getNationalVigorousValue() == null ? 0 : analysis.getNationalVigorousValue();
                        final int nationalPeakValue = analysis.getNationalPeakValue() == null ? 0 : analysis.getNationalPeakValue();
                        final int customValue = analysis.getCustomValue() == null ? 0 : analysis.getCustomValue();
                        final int customIntervalStart = analysis.getCustomStartIntervalValue() == null ? 0 : analysis.getCustomStartIntervalValue();
                        final int customIntervalEnd = analysis.getCustomEndIntervalValue() == null ? 0 : analysis.getCustomEndIntervalValue();

                        sportHeartRateDataCallback.onGetSportChartData(heartRate, heartRateArray,
                                analysis.getMaxHeartRate(), analysis.getMinHeartRate(), analysis.getBeginMeasurementDate(), analysis.getEndMeasurementDate(), customStart, customEnd);

                        sportHeartRateDataCallback.onGetSportAnalysisData(
                                analysis.getExetimeWp() == null ? 0 : analysis.getExetimeWp(),
                                analysis.getExetimeLf() == null ? 0 : analysis.getExetimeLf(),
                                analysis.getExetimeCpm() == null ? 0 : analysis.getExetimeCpm(),
                                analysis.getExetimeSup() == null ? 0 : analysis.getExetimeSup(),
                                nationalModerateValue,
                                nationalVigorousValue, nationalPeakValue,
                                customValue,
                                0,
                                customIntervalStart,
                                customIntervalEnd);
                    }
                });
            }
        }
    }

    // dateTime 为 0 时取最近一条心率分析
    public void getHeartRateAnalysisData(long userId, long dateTime, final HeartRateListener listener) {
        // The listener is saved as a delegate and the analyser receives its Operation. When no row
        // is found, the delegate is removed right away so it does not stay registered.
        Operation operation = saveDelegate(listener);
        HeartRateAnalysis result;
        if (dateTime == 0) {
            result = DataService.getInstance().getHeartRateAnalysisDBManager().queryLast(userId);
        } else {
            result = DataService.getInstance().getHeartRateAnalysisDBManager().queryByTime(userId, dateTime);
        }

        if (result == null && listener != null) {
            listener.onHeartRateDataNotFound();
            deleteDelegate(operation.getId());
            return;
        }

        // The result reaches the listener through the analyser and the saved operation, not
        // through a direct call.
        mHeartRateAnalyser.notifyHeartRateAnalysisLegacy(result, operation);
    }

    public void getAllHeartRateAnalysisHistoryData(final long userId, final HeartRateHistoryCallback callback) {
        // Runs on the heart sub thread, so the empty-history callback is also called on that
        // thread rather than on the main handler.
        getHeartSubHandler().post(new Runnable() {

            @Override
            public void run() {
                if (callback != null) {
                    Operation operation = saveDelegate(callback);
                    List<HeartRateAnalysis> analysisList = DataService.getInstance().getHeartRateAnalysisDBManager().queryAllList(userId, 0);
                    if (analysisList == null || analysisList.size() == 0) {
                        callback.onGetHeartRateAnalysisHistoryEmpty();
                        deleteDelegate(operation.getId());
                        return;
                    }
                    // Non-empty results go through the analyser with the saved operation, which
                    // stays registered until that path is done with it.
                    mHeartRateAnalyser.buildRestingHeartRateGroups(analysisList, operation);
                }
            }
        });
    }


    /**
     * Total row count from the most recent history query. Only
     * getHeartRateAnalysisHistoryDataByTsAndLimit writes it.
     */
    private int maxCount = 0;

    @Override
    public void getHeartRateAnalysisHistoryDataByTsAndLimit(long userId, String endDate, int pageSize, HeartRateHistoryCallback callback) {
        if (callback != null) {
            maxCount = DataService.getInstance().getHeartRateAnalysisDBManager().queryCount(userId);
            if (maxCount == 0) {
                callback.onGetHeartRateAnalysisHistoryEmpty();
            } else {
                List<HeartRateAnalysis> analysisList;
                if (TextUtils.isEmpty(endDate)) {
                    // The first page (offset 0) of up to limit rows, either unfiltered or taken
                    // through queryListByDate with endDate.
                    analysisList = DataService.getInstance().getHeartRateAnalysisDBManager().queryList(userId, limit, 0);
                } else {
                    analysisList = DataService.getInstance().getHeartRateAnalysisDBManager().queryListByDate(userId, endDate, limit, 0);
                }

                // Each row is recomputed in place and the whole list is then saved back. This also
                // sets isUpload 0 and isChanged 1 on every row returned.
                for (HeartRateAnalysis heartRateAnalysis : analysisList) {
                    reSetHistoryHeartRateAnalysis(heartRateAnalysis);
                }
                DataService.getInstance().getHeartRateAnalysisDBManager().saveList(analysisList);

                callback.onGetHeartRateAnalysisHistory(analysisList);
            }
        }
    }

    @Override
    public HeartRateAnalysis testRetSetHeartRateAnalysis(HeartRateAnalysis item, boolean isSport) {
        // Both branches call reSetHistoryHeartRateAnalysis, so isSport does not change the result.
        if (isSport) {
            return reSetHistoryHeartRateAnalysis(item);
        } else {
            return reSetHistoryHeartRateAnalysis(item);
        }
    }

    public static final int m1000 = 1000;
    public static final int m60 = 60;

    public HeartRateAnalysis reSetHistoryHeartRateAnalysis(HeartRateAnalysis item) {
        // Recomputes a day analysis from its stored hex rates and writes the statistics back into
        // item, which is also the return value. Nothing is saved here, so callers that need the
        // values stored save the item themselves.
        int[] heartArray = mHeartRateAnalyser.parseHeartRateHex(item.getHeartRates());
        StringBuilder heartRates = new StringBuilder();
        int minHeartRate, maxHeartRate, avgHeartRate, exetimeWp, exetimeLf, exetimeCpm, exetimeSup, nationalModerateValue, nationalVigorousValue, nationalPeakValue, customValue;

        // Baseline heart rate for the zone calculation comes from
        // HeartRateUtil.getAnalysisHeartRate and is also stored as the item's custom heart rate.
        final int heartRate = HeartRateUtil.getAnalysisHeartRate(item);
        final int customStart;
        final int customEnd;
        // Today's analysis takes the interval from preferences; other days keep the item's stored
        // interval, with null read as 0.
        if (DateUtils2.isToday(DateUtils2.parseDate(item.getMeasurementDate()))) {
            customStart = Integer.parseInt(PreferenceUtils.getCustomStartInterval(LogicServices.getInstance().getUserManager().getLoginUserId(), 0));
            customEnd = Integer.parseInt(PreferenceUtils.getCustomEndInterval(LogicServices.getInstance().getUserManager().getLoginUserId(), 0));
        } else {
            customStart = item.getCustomStartIntervalValue() == null ? 0 : item.getCustomStartIntervalValue();
            customEnd = item.getCustomEndIntervalValue() == null ? 0 : item.getCustomEndIntervalValue();
        }
        // isSport is false and the counts are stored without dividing by 5, matching
        // compareInsert.
        int[] analysisResult = getHeartRateAnalyser().calculateHeartRateStats(heartArray, heartRate, heartRates, customStart, customEnd, false);
        minHeartRate = analysisResult[0];
        maxHeartRate = analysisResult[1];
        avgHeartRate = analysisResult[2];
        exetimeWp = analysisResult[3];
        exetimeLf = analysisResult[4];
        exetimeCpm = analysisResult[5];
        exetimeSup = analysisResult[6];
        nationalModerateValue = analysisResult[7];
        nationalVigorousValue = analysisResult[8];
        nationalPeakValue = analysisResult[9];
        customValue = analysisResult[10];

        // The hex string the analyser writes into heartRates is not stored here, so item keeps its
        // original heartRates text.
        item.setQuantityOfHeartRate(288);
        item.setMaxHeartRate(maxHeartRate);
        item.setMinHeartRate(minHeartRate);
        item.setExetimeWp(exetimeWp);
        item.setExetimeLf(exetimeLf);
        item.setExetimeCpm(exetimeCpm);
        item.setExetimeSup(exetimeSup);
        item.setCustomHeartrate(heartRate);
        item.setNationalModerateValue(nationalModerateValue);
        item.setNationalVigorousValue(nationalVigorousValue);
        item.setNationalPeakValue(nationalPeakValue);
        item.setCustomValue(customValue);
        item.setUpdated(new Date().getTime());
        item.setCustomStartIntervalValue(customStart);
        item.setCustomEndIntervalValue(customEnd);
        item.setIsUpload(0);
        item.setIsChanged(1);
        return item;
    }

    public SportHeartRateAnalysis reSetHistorySportHeartRateAnalysis(SportHeartRateAnalysis item) {
        // Recomputes a sport analysis with isSport true and divides the counts by 5. It then
        // writes the rebuilt hex string and its length back, inserts or updates the row depending
        // on its id, and starts an analysis upload with no callback.
        String heartValue = item.getHeartRates();
        int[] heartArray = mHeartRateAnalyser.parseHeartRateHex(heartValue);
        StringBuilder heartRates = new StringBuilder();
        // These defaults are used only when item is null. Otherwise the baseline comes from
        // HeartRateUtil.getSportAnalysisHeartRate, and the interval comes from preferences for
        // today or from the item.
        int heartRate = HeartRateUtil.getAgeBasedMaxHeartRate();
        int customStart = 0;
        int customEnd = 0;
        if (item != null) {
            heartRate = HeartRateUtil.getSportAnalysisHeartRate(item);
            if (DateUtils2.isToday(DateUtils2.parseDate(item.getEndMeasurementDate()))) {
                customStart = Integer.parseInt(PreferenceUtils.getCustomStartInterval(LogicServices.getInstance().getUserManager().getLoginUserId(), 0));
                customEnd = Integer.parseInt(PreferenceUtils.getCustomEndInterval(LogicServices.getInstance().getUserManager().getLoginUserId(), 0));
            } else {
                customStart = item.getCustomStartIntervalValue() == null ? 0 : item.getCustomStartIntervalValue();
                customEnd = item.getCustomEndIntervalValue() == null ? 0 : item.getCustomEndIntervalValue();
            }
        }
        int[] analysisResult = getHeartRateAnalyser().calculateHeartRateStats(heartArray, heartRate, heartRates, customStart, customEnd, true);
        int minHeartRate = analysisResult[0];
        int maxHeartRate = analysisResult[1];
        int avgHeartRate = analysisResult[2];
        int exetimeWp = analysisResult[3] / 5;
        int exetimeLf = analysisResult[4] / 5;
        int exetimeCpm = analysisResult[5] / 5;
        int exetimeSup = analysisResult[6] / 5;
        int nationalModerateValue = analysisResult[7] / 5;
        int nationalVigorousValue = analysisResult[8] / 5;
        int nationalPeakValue = analysisResult[9] / 5;
        item.setCreated(DateUtils2.formatDateTime(new Date()));
        ProtocolManagerBase.writeLog("运动心率分析完成：" + heartRates);
        item.setHeartRates(heartRates.toString());
        // Quantity follows the parsed array length, whereas the day analyses store 288.
        item.setQuantityOfHeartRate(heartArray.length);
        item.setIsUpload(0);
        item.setMaxHeartRate(maxHeartRate);
        item.setMinHeartRate(minHeartRate);
        item.setExetimeWp(exetimeWp);
        item.setExetimeLf(exetimeLf);
        item.setExetimeCpm(exetimeCpm);
        item.setExetimeSup(exetimeSup);
        item.setNationalModerateValue(nationalModerateValue);
        item.setNationalVigorousValue(nationalVigorousValue);
        item.setNationalPeakValue(nationalPeakValue);
        item.setUpdated(new Date().getTime());
        item.setCustomHeartrate(heartRate);
        item.setIsChanged(1);
        // A null id means the row has never been inserted, so insert is used; otherwise the
        // existing row is updated.
        if (item.getId() == null) {
            DataService.getInstance().getSportHeartRateAnalysisDBManager().insert(item);
        } else {
            DataService.getInstance().getSportHeartRateAnalysisDBManager().update(item);
        }
        // uploadSportHeartRateAnalysis returns at once when a batch is in flight or there is no
        // network, so in those cases this row waits for a later call.
        uploadSportHeartRateAnalysis(null);
        return item;
    }

    @Override
    public boolean isHasSilentHeartRate() {
        return DataService.getInstance().getHeartRateAnalysisDBManager().hasSilentHeartRate(CalroviaApplication.getLoginUserId());
    }

    @Override
    public void resetAnalyseHeartRateData(final SleepAnalysisResult item) {
        mHeartRateAnalyser.updateSilentHeartRateFromSleep(item);
    }

    /**
     * Builds a sport's heart-rate series from the day analyses, which are indexed by five-minute
     * slot with 288 per day, rather than from sport records. The slice is then scored and reported
     * through callbackTrackHeart.
     */
    public void getTrackSportHeartRateAnalysisData(long userId, SportItem mSportItem, final SportHeartRateDataCallback sportHeartRateDataCallback) {
        if (sportHeartRateDataCallback != null) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(DateUtils2.parseDateTime(mSportItem.getStartTime()));

            Calendar enDCalendar = Calendar.getInstance();
            enDCalendar.setTime(DateUtils2.parseDateTime(mSportItem.getEndTime()));

            // Different DAY_OF_YEAR values mean the sport crosses midnight. The tail of the start
            // day and the head of the end day are then cut separately and joined.
            if (startCalendar.get(Calendar.DAY_OF_YEAR) != enDCalendar.get(Calendar.DAY_OF_YEAR)) {
                HeartRateAnalysis analysisStart = DataService.getInstance().getHeartRateAnalysisDBManager()
                        .queryByDateString(userId, mSportItem.getStartTime());
                HeartRateAnalysis analysisEnd = DataService.getInstance().getHeartRateAnalysisDBManager()
                        .queryByDateString(userId, mSportItem.getEndTime());
                int[] trackHeartDataArrayStart = null;
                int[] trackHeartDataArrayEnd = null;
                // When at least one of the two days exists, zero-filled placeholders are sized
                // first, so a missing day still adds zeros of the right length. For example, a
                // start slot index of 284 gives 4 zeros for the start day.
                if (analysisStart != null || analysisEnd != null) {
                    int startStartIndex = HeartRateAnalyser.getTimeSlotIndex(mSportItem.getStartTime());
                    if (startStartIndex < 288) {
                        trackHeartDataArrayStart = new int[288 - startStartIndex];
                    }

                    int endEndIndex = HeartRateAnalyser.getTimeSlotIndex(mSportItem.getEndTime());
                    if (endEndIndex > 0) {
                        trackHeartDataArrayEnd = new int[endEndIndex];
                    }
                }

                if (analysisStart != null) {
                    int startIndex = HeartRateAnalyser.getTimeSlotIndex(mSportItem.getStartTime());
                    // The start-day slice runs from the sport's slot up to the stored quantity,
                    // which is the end of that day's data.
                    int endIndex = analysisStart.getQuantityOfHeartRate();
                    int[] dataList = mHeartRateAnalyser.parseHeartRateHex(analysisStart.getHeartRates());
                    // Characters 14 and 15 are the minutes in a yyyy-MM-dd HH:mm layout.
                    // startSecond and endSecond hold those minutes modulo 5, so 0 marks a time on
                    // a five-minute boundary; substring throws if the string is shorter than 16
                    // characters.
                    String startSecondTemp = mSportItem.getStartTime().substring(14, 16);
                    int startSecond = 0;
                    if (!TextUtils.isEmpty(startSecondTemp)) {
                        startSecond = Integer.parseInt(startSecondTemp) % 5;
                    }
                    String endSecondTemp = mSportItem.getEndTime().substring(14, 16);
                    int endSecond = 0;
                    if (!TextUtils.isEmpty(endSecondTemp)) {
                        endSecond = Integer.parseInt(endSecondTemp) % 5;
                    }
                    trackHeartDataArrayStart = analysisTrackHeart(startIndex, endIndex,
                            startSecond, endSecond, dataList);
                }

                if (analysisEnd != null) {
                    // The end-day slice starts at slot 0, where analysisTrackHeart cannot step
                    // back any further.
                    int startIndex = 0;
                    int endIndex = HeartRateAnalyser.getTimeSlotIndex(mSportItem.getEndTime());
                    int[] dataList = mHeartRateAnalyser.parseHeartRateHex(analysisEnd.getHeartRates());
                    int startSecond = 0;
                    String endSecondTemp = mSportItem.getEndTime().substring(14, 16);
                    int endSecond = 0;
                    if (!TextUtils.isEmpty(endSecondTemp)) {
                        endSecond = Integer.parseInt(endSecondTemp) % 5;
                    }
                    trackHeartDataArrayEnd = analysisTrackHeart(startIndex, endIndex, startSecond,
                            endSecond, dataList);
                }
                // The start-day part comes first and the end-day part second. If only one part
                // exists, it is used alone.
                if (trackHeartDataArrayEnd != null && trackHeartDataArrayStart != null) {
                    int[] trackHeartDataArray = new int[trackHeartDataArrayStart.length + trackHeartDataArrayEnd.length];
                    System.arraycopy(trackHeartDataArrayStart, 0, trackHeartDataArray, 0, trackHeartDataArrayStart.length);
                    System.arraycopy(trackHeartDataArrayEnd, 0, trackHeartDataArray, trackHeartDataArrayStart.length, trackHeartDataArrayEnd.length);
                    callbackTrackHeart(mSportItem, trackHeartDataArray, sportHeartRateDataCallback);

                } else if (trackHeartDataArrayEnd != null) {
                    callbackTrackHeart(mSportItem, trackHeartDataArrayEnd, sportHeartRateDataCallback);
                } else if (trackHeartDataArrayStart != null) {
                    callbackTrackHeart(mSportItem, trackHeartDataArrayStart, sportHeartRateDataCallback);
                } else {
                    sportHeartRateDataCallback.onGetSportAnalysisDataNotFound();
                }
            } else {
                // Same day: one analysis is sliced from the start slot to the end slot.
                HeartRateAnalysis analysis = DataService.getInstance().getHeartRateAnalysisDBManager()
                        .queryByDateString(userId, mSportItem.getStartTime());
                if (analysis != null) {
                    int startIndex = HeartRateAnalyser.getTimeSlotIndex(mSportItem.getStartTime());
                    String startSecondTemp = mSportItem.getStartTime().substring(14, 16);
                    int startSecond = 0;
                    if (!TextUtils.isEmpty(startSecondTemp)) {
                        startSecond = Integer.parseInt(startSecondTemp) % 5;
                    }
                    int endIndex = HeartRateAnalyser.getTimeSlotIndex(mSportItem.getEndTime());
                    int[] dataList = mHeartRateAnalyser.parseHeartRateHex(analysis.getHeartRates());
                    String endSecondTemp = mSportItem.getEndTime().substring(14, 16);
                    int endSecond = 0;
                    if (!TextUtils.isEmpty(endSecondTemp)) {
                        endSecond = Integer.parseInt(endSecondTemp) % 5;
                    }
                    int[] trackHeartDataArray = analysisTrackHeart(startIndex, endIndex,
                            startSecond, endSecond, dataList);
                    callbackTrackHeart(mSportItem, trackHeartDataArray, sportHeartRateDataCallback);
                } else {
                    sportHeartRateDataCallback.onGetSportAnalysisDataNotFound();
                }
            }
        }
    }

    @Override
    public void getCustomHeartRate(CustomHeartRateCallback callback) {
        // The response is handled in the KEY_GET_CUSTOM_HEART_RATE branch, which calls the
        // callback on the current thread.
        sendRequest(new GetCustomHeartRateRequest(), callback, KEY_GET_CUSTOM_HEART_RATE);
    }

    @Override
    public void updateCustomHeartRate(int customHeartrateData, int isFlag, UpdateCustomHeartRateCallback callback) {
        // On success the callback receives the heart rate and flag taken back from this request
        // object.
        sendRequest(new UpdateCustomHeartRateRequest(customHeartrateData, isFlag), callback, KEY_UPDATE_CUSTOM_HEART_RATE);
    }

    private static final String KEY_GET_CUSTOM_HEART_RATE = "key_get_custom_heart_rate";

    private static final String KEY_UPDATE_CUSTOM_HEART_RATE = "key_update_custom_heart_rate";

    private static final String KEY_GET_CUSTOM_INTERVAL_VALUE = "key_get_custom_interval_value";

    private static final String KEY_UPDATE_CUSTOM_INTERVAL_VALUE = "key_update_custom_interval_value";


    /**
     * Scores a track series and reports it with its start rounded up and its end rounded down to
     * five-minute boundaries. The baseline and interval come from the stored sport analysis for
     * the item's start time, if there is one; otherwise the age-based maximum and a 0 to 0
     * interval are used.
     */
    private void callbackTrackHeart(SportItem itemTemp, int[] heartArray, final SportHeartRateDataCallback sportHeartRateDataCallback) {
        SportHeartRateAnalysis mAnalysis = DataService.getInstance().getSportHeartRateAnalysisDBManager().getSportHeartRateAnalysis(CalroviaApplication.getLoginUserId(), itemTemp.getStartTime());
        int heartRate = HeartRateUtil.getAgeBasedMaxHeartRate();
        final int customStart;
        final int customEnd;
        if (mAnalysis == null) {
            customStart = 0;
            customEnd = 0;
        } else {
            heartRate = mAnalysis.getCustomHeartrate() != null ? mAnalysis.getCustomHeartrate() : heartRate;
            customStart = mAnalysis.getCustomStartIntervalValue() == null ? 0 : mAnalysis.getCustomStartIntervalValue();
            customEnd = mAnalysis.getCustomEndIntervalValue() == null ? 0 : mAnalysis.getCustomEndIntervalValue();
        }

        StringBuilder heartRates = new StringBuilder();
        // isSport is true here, and the counts are divided by 5 below like the other sport paths.
        final int[] analysisResult = getHeartRateAnalyser().calculateHeartRateStats(heartArray, heartRate, heartRates, customStart, customEnd, true);
        final int minHeartRate = analysisResult[0];
        final int maxHeartRate = analysisResult[1];
        final int avgHeartRate = analysisResult[2];
        final int exetimeWp = analysisResult[3] / 5;
        final int exetimeLf = analysisResult[4] / 5;
        final int exetimeCpm = analysisResult[5] / 5;
        final int exetimeSup = analysisResult[6] / 5;
        final int nationalModerateValue = analysisResult[7] / 5;
        final int nationalVigorousValue = analysisResult[8] / 5;
        final int nationalPeakValue = analysisResult[9] / 5;
        final int customValue = analysisResult[10] / 5;

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(DateUtils2.parseDateTime(itemTemp.getStartTime()));
        // Rounding example: a start of 10:03 has remainder 3 and moves forward 2 minutes to 10:05.
        // An end of 10:47 has remainder 2 and moves back to 10:45. A remainder of 0 leaves the
        // time as it is.
        int startmin = startCalendar.get(Calendar.MINUTE) % 5;
        if (!(startmin == 0 || startmin == 5)) {
            startCalendar.add(Calendar.MINUTE, 5 - startmin);
        }

        Calendar enDCalendar = Calendar.getInstance();
        enDCalendar.setTime(DateUtils2.parseDateTime(itemTemp.getEndTime()));
        int endtmin = enDCalendar.get(Calendar.MINUTE) % 5;
        if (!(endtmin == 0 || endtmin == 5)) {
            enDCalendar.add(Calendar.MINUTE, -endtmin);
        }

        sportHeartRateDataCallback.onGetSportChartData(heartRate, heartArray,
                maxHeartRate, minHeartRate, DateUtils2.formatDateTime(startCalendar.getTime()), DateUtils2.formatDateTime(enDCalendar.getTime()), customStart, customEnd);

        sportHeartRateDataCallback.onGetSportAnalysisData(exetimeWp,
                exetimeLf, exetimeCpm, exetimeSup, nationalModerateValue, nationalVigorousValue,
                nationalPeakValue, customValue, avgHeartRate, customStart, customEnd);
    }

    /**
     * Copies slots from startIndex up to but not including endIndex out of dataList. A bound whose
     * time sits exactly on a five-minute boundary widens the range by one slot. Example:
     * startIndex 120, endIndex 126, startSecond 0 and endSecond 3 give startIndex 119 and 7
     * values. dataList must hold at least endIndex values, and endIndex must not fall below
     * startIndex, or the copy or allocation throws.
     */
    private int[] analysisTrackHeart(int startIndex, int endIndex, int startSecond, int endSecond, int[] dataList) {

        if (startSecond == 0 && startIndex > 0) {
            startIndex = startIndex - 1;
        }
        // Capped at 288 so that the widened end never passes the last slot of a day.
        if (endSecond == 0 && endIndex < 288) {
            endIndex = endIndex + 1;
        }

        int[] trackHeartDataArray = new int[endIndex - startIndex];
        int index = 0;
        while (startIndex < endIndex) {
            trackHeartDataArray[index] = dataList[startIndex];
            startIndex++;
            index++;
        }
        return trackHeartDataArray;
    }

    @Override
    public void addHeartRateStateObserver(HeartRateStateObserver observer) {
        // Observers under this key are called by notifyAnalyseHeartRateObserver on the
        // logic-manager handler.
        addObserver(KEY_OB_HEART_RATE_STATE, observer);
    }

    @Override
    public void removeHeartRateStateObserver(HeartRateStateObserver observer) {
        removeObserver(KEY_OB_HEART_RATE_STATE, observer);
    }

    @Override
    public void getHeartRateAnalysisHistoryStatisticData(long userId, int typeIndex, HeartRateStatisticCallback callback) {
        if (callback != null) {
            // The delegate is saved first and removed again when the list is empty, so only a
            // running analysis keeps it registered.
            Operation operation = saveDelegate(callback);
            List<HeartRateAnalysis> analysisList = null;
            if (typeIndex == SELECT_TYPE_DAY) {
                analysisList = DataService.getInstance().getHeartRateAnalysisDBManager().queryDayList(userId, 1);
            } else if (typeIndex == SELECT_TYPE_WEEK) {
                analysisList = DataService.getInstance().getHeartRateAnalysisDBManager().queryWeekList(userId, 1);
            } else if (typeIndex == SELECT_TYPE_MONTH) {
                analysisList = DataService.getInstance().getHeartRateAnalysisDBManager().queryMonthList(userId, 1);
            }
            if (analysisList == null || analysisList.size() == 0) {
                callback.onGetHeartRateStatisticCount(typeIndex);
                deleteDelegate(operation.getId());
                return;
            }
            // Elements 0 and 1 of the query result are passed in that order to the analyser, so
            // the query must return at least two values.
            int[] maxMinArray = DataService.getInstance().getHeartRateAnalysisDBManager().queryMaxMinHeartRate(userId);
            mHeartRateAnalyser.notifyHeartRateByType(analysisList, typeIndex, maxMinArray[0], maxMinArray[1], operation);
        }
    }

    @Override
    public void getTodayHeartRateAnalysisData(boolean isDelay) {
        // 当天数据
        final HeartRateAnalysis analysis = DataService.getInstance().getHeartRateAnalysisDBManager()
                .queryByDate(CalroviaApplication.getLoginUserId(), new Date());

        // With no row for today, observers are notified with flag 0 and heart rate 0.
        if (analysis == null) {
            notifyAnalyseHeartRateObserver(0, 0);
        } else {
            // isDelay moves the analyser call to the heart sub thread and posts the observer call
            // back through the main handler. notifyAnalyseHeartRateObserver posts to that same
            // handler again, so in both paths delivery ends on mLogicManagerHandler.
            if (isDelay) {
                getHeartSubHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mHeartRateAnalyser.notifyLastHeartRate(analysis, new HeartRateAnalyser.LastHeartRateCallback() {
                            @Override
                            public void onSilentHeartRateFound(final HeartRateAnalysis result, final int flag) {
                                getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Integer silentHeartRate = result.getSilentHeartRate();
                                        Integer heartRateSilent = silentHeartRate == null ? 0 : silentHeartRate;
                                        notifyAnalyseHeartRateObserver(flag, heartRateSilent);
                                    }
                                });
                            }
                        });
                    }
                });
            } else {
                mHeartRateAnalyser.notifyLastHeartRate(analysis, new HeartRateAnalyser.LastHeartRateCallback() {
                    @Override
                    public void onSilentHeartRateFound(final HeartRateAnalysis result, final int flag) {
                        Integer silentHeartRate = result.getSilentHeartRate();
                        Integer heartRateSilent = silentHeartRate == null ? 0 : silentHeartRate;
                        notifyAnalyseHeartRateObserver(flag, heartRateSilent);
                    }
                });
            }

        }


    }

    //分成两条
    public static void test(HeartRateData data) {
        // Splits a packet that runs past midnight into a part for its own day and a remainder,
        // using the same arithmetic as analyseHeartRateData.
        List<HeartRateData> dataList = new ArrayList<HeartRateData>();

        long time = data.getMeasurementTime();//秒
        String hexData = data.getHexData();//16进制数据
        int dataLen = data.getDataLen();//长度

        String string = DateUtils2.format(DateUtils2.secondsToDate(time), "yyyy-MM-dd HH:mm:ss");
        String hourStart = string.substring(11, 13);
        String minuteStart = string.substring(14, 16);

        Date firstDate = DateUtils2.secondsToDate(time);//默认ts的日期
        Calendar firstCalendar = Calendar.getInstance();
        firstCalendar.setTime(firstDate);
        // Minutes since local midnight, so 23:50 gives 1430.
        int startTIme = 60 * firstCalendar.get(Calendar.HOUR_OF_DAY) + firstCalendar.get(Calendar.MINUTE);
        // Five-minute slots left in that day, counting the starting one: (1439 - 1430) / 5 + 1 = 2
        // for 23:50, and 288 at 00:00.
        int firstLen = (1440 - 1 - startTIme) / 5 + 1;
        if (firstLen < dataLen) {
            // Two hex characters per slot, so the first part takes 2 * firstLen characters. With
            // dataLen 10 at 23:50, the first part gets 4 characters (2 values) and the second part
            // the other 8 values.
            int endIndex = 2 * firstLen;
            String firstHexData = hexData.substring(0, endIndex);
            HeartRateData curDataEntity = new HeartRateData();
            curDataEntity.setHexData(firstHexData);
            curDataEntity.setTimeOffset(data.getTimeOffset());
            curDataEntity.setDataLen(firstLen);//第一部分
            curDataEntity.setDeviceId(data.getDeviceId());
            curDataEntity.setUserId(data.getUserId());
            curDataEntity.setMeasurementTime(data.getMeasurementTime());
            Logger.debug(TAG, curDataEntity.toString());

            String nextHexData = hexData.substring(endIndex);
            HeartRateData nextDataEntity = new HeartRateData();
            nextDataEntity.setHexData(nextHexData);
            nextDataEntity.setTimeOffset(data.getTimeOffset());
            nextDataEntity.setDataLen(dataLen - firstLen);//第二部分
            nextDataEntity.setDeviceId(data.getDeviceId());
            nextDataEntity.setUserId(data.getUserId());
            // The second part's time is derived from the original measurement time through
            // DateUtils2.adjustDate with arguments 0, 4 and 59, then stored back in seconds.
            Date nextDate = DateUtils2.adjustDate(DateUtils2.secondsToDate(data.getMeasurementTime()), 0, 4, 59);
            nextDataEntity.setMeasurementTime(nextDate.getTime() / 1000);
            Logger.debug(TAG, nextDataEntity.toString());
            dataList.add(curDataEntity);
            dataList.add(nextDataEntity);

        } else {
            dataList.add(data);
        }
    }

    @Override
    public void analyseHeartRateData(final HeartRateData heartRateData, final HeartRateAnalyseCallback callback) {

        // All of this work runs on the heart sub thread. Results reach observers through
        // notifyAnalyseHeartRateObserver.
        getHeartSubHandler().post(new Runnable() {
            @Override
            public void run() {
                long time = heartRateData.getMeasurementTime();//秒
                String hexData = heartRateData.getHexData();//16进制数据
                int dataLen = heartRateData.getDataLen();//长度
                // Empty or all-zero packets are dropped before anything is saved.
                if (TextUtils.isEmpty(hexData) || StringUtils.isAllZeros(hexData)) {
                    return;
                }
                List<HeartRateData> dataList = new ArrayList<HeartRateData>();

                Date firstDate = DateUtils2.secondsToDate(time);//默认ts的日期
                Calendar firstCalendar = Calendar.getInstance();
                firstCalendar.setTime(firstDate);
                int startTIme = 60 * firstCalendar.get(Calendar.HOUR_OF_DAY) + firstCalendar.get(Calendar.MINUTE);
                // Same midnight split as in test: a packet at 23:50 with 10 values gives firstLen
                // 2, so 4 hex characters stay with that day and 8 values move to the next.
                int firstLen = (1440 - 1 - startTIme) / 5 + 1;
                if (firstLen < dataLen) {
                    int endIndex = 2 * firstLen;
                    String firstHexData = hexData.substring(0, endIndex);
                    HeartRateData curDataEntity = new HeartRateData();
                    curDataEntity.setHexData(firstHexData);
                    curDataEntity.setTimeOffset(heartRateData.getTimeOffset());
                    curDataEntity.setDataLen(firstLen);//第一部分
                    curDataEntity.setDeviceId(heartRateData.getDeviceId());
                    curDataEntity.setUserId(heartRateData.getUserId());
                    //第一部分天数据不动

                    curDataEntity.setMeasurementTime(heartRateData.getMeasurementTime());


                    Logger.debug(TAG, curDataEntity.toString());

                    String nextHexData = hexData.substring(endIndex);
                    HeartRateData nextDataEntity = new HeartRateData();
                    nextDataEntity.setHexData(nextHexData);
                    nextDataEntity.setTimeOffset(heartRateData.getTimeOffset());
                    nextDataEntity.setDataLen(dataLen - firstLen);//第二部分
                    nextDataEntity.setDeviceId(heartRateData.getDeviceId());
                    nextDataEntity.setUserId(heartRateData.getUserId());
                    Date nextDate = DateUtils2.adjustDate(DateUtils2.secondsToDate(heartRateData.getMeasurementTime()), 0, 4, 59);
                    nextDataEntity.setMeasurementTime(nextDate.getTime() / 1000);
                    Logger.debug(TAG, nextDataEntity.toString());
                    dataList.add(curDataEntity);
                    dataList.add(nextDataEntity);

                } else {
                    dataList.add(heartRateData);
                }


                List<HeartRate> heartRateList = new ArrayList<HeartRate>();
                for (HeartRateData data : dataList) {
                    // Each part is saved before the day's rows are queried, so the list handed to
                    // the analyser already includes it.
                    HeartRate heartRate = transform2HeartRate(data);
                    DataService.getInstance().getHeartRateDBManager().save(heartRate);
                    heartRateList = DataService.getInstance().getHeartRateDBManager().queryByDate(heartRate.getUserId(), heartRate.getMeasurementDate());
                    // Debounce: any pending upload is cancelled and rescheduled 3 seconds later. A
                    // burst of packets therefore leads to one uploadHeartRate call on this thread,
                    // 3 seconds after the last packet.
                    getHeartSubHandler().removeCallbacks(runnableUploadHeartRate);
                    // 延迟三秒钟
                    getHeartSubHandler().postDelayed(runnableUploadHeartRate, 3 * 1000);
                    mHeartRateAnalyser.analyseHeartRateData(heartRateList, heartRate.getUserId(), heartRate.getMeasurementDate(), new HeartRateAnalyser.LastHeartRateCallback() {
                        @Override
                        public void onSilentHeartRateFound(final HeartRateAnalysis result, final int flag) {
                            // 更新实体
                            HeartRateAnalysis dataBaseRet = DataService.getInstance().getHeartRateAnalysisDBManager().queryById(result.getId());
                            dataBaseRet.setSilentHeartRate(result.getSilentHeartRate());
                            DataService.getInstance().getHeartRateAnalysisDBManager().update(dataBaseRet);
                            final Date hearItem = DateUtils2.parse(DateUtils2.getDefaultFormat(), result.getMeasurementDate());
                            // Observers hear about the new value only when the measurement date
                            // falls on today.
                            if (DateUtils2.daysBetween(new Date(), hearItem) == 0) {
                                getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyAnalyseHeartRateObserver(flag, result.getSilentHeartRate());
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });


    }

    /**
     * With needAsync the call is posted to the sub thread, and the two-argument method posts
     * again, so both paths end up running there.
     */
    @Deprecated
    public void analyseHeartRateData(final HeartRateData heartRateData, boolean needAsync, final HeartRateAnalyseCallback callback) {
        if (needAsync) {
            getHeartSubHandler().post(new Runnable() {
                @Override
                public void run() {
                    analyseHeartRateData(heartRateData, callback);
                }
            });
            return;
        }
        analyseHeartRateData(heartRateData, callback);
    }

    @Override
    public Date getLastMeasurementTime() {
        // Takes the first element of a one-row queryList and parses its measurement date with the
        // default format. Returns null when the query yields no rows.
        List<HeartRateAnalysis> analysisList = DataService.getInstance().getHeartRateAnalysisDBManager().queryList(CalroviaApplication.getLoginUserId(), 1, 0);
        if (analysisList == null || analysisList.size() <= 0) return null;
        return DateUtils2.parse(DateUtils2.getDefaultFormat(), analysisList.get(0).getMeasurementDate());
    }

    @Override
    public void analyseSportHeartRateData(SportHeartRateData data, SportHeartRateAnalyseCallback callback) {

        // Runs on the caller's thread. It converts and saves the packet, starts a sport upload,
        // then analyses all raw records of the sport item that contains the measurement time.
        // Without a matching sport item the packet is stored but not analysed, and callback is not
        // called.
        SportHeartRate heartRate = transform2SportHeartRate(data);
        if (heartRate != null && heartRate.getHeartRates() != null) {
            DataService.getInstance().getSportHeartRateDBManager().save(heartRate);
            uploadSportHeartRate(null);
            String time = heartRate.getMeasurementDate();
            Logger.info("analyseSportHeartRateData", "测量时间：" + time);
            SportItem sportItem = DataService.getInstance().getSportItemDBManager()
                    .getSportItemByTime(String.valueOf(heartRate.getUserId()), time);

            if (sportItem != null) {
                List<SportHeartRate> heartRates = DataService.getInstance().getSportHeartRateDBManager()
                        .queryBetween(heartRate.getUserId(), sportItem.getStartTime(), sportItem.getEndTime());
                mHeartRateAnalyser.analyseSportHeartRate(heartRates, sportItem.getStartTime(), sportItem.getEndTime(), callback);
            }
        }
    }


    public void analyseSportHeartRateData(final SportHeartRateData data, boolean needAsync, final SportHeartRateAnalyseCallback callback) {

        // With needAsync the same work is posted to the heart sub thread instead of running on the
        // caller's thread.
        if (needAsync) {
            getHeartSubHandler().post(new Runnable() {
                @Override
                public void run() {
                    analyseSportHeartRateData(data, callback);
                }
            });
            return;
        }

        analyseSportHeartRateData(data, callback);
    }

    @Override
    public Handler getHeartSubHandler() {
        // A caller skips the lock only once the handler is set; inside the lock the thread is
        // created at most once.
        if (mHeartSubHandler == null) {
            // The lock is the class object, so it is shared by every instance, while the thread
            // and handler it guards belong to each instance.
            synchronized (HeartRateManager.class) {
                if (mHeartSubHandlerThread == null) {
                    mHeartSubHandlerThread = new HandlerThread("HEART_SUB_THREAD");
                    mHeartSubHandlerThread.start();
                    mHeartSubHandler = new Handler(mHeartSubHandlerThread.getLooper());
                }
            }
        }
        return mHeartSubHandler;
    }

    /**
     * Alias for the base class handler, used to post results back from the sub thread.
     */
    private Handler getMainHandler() {
        return mLogicManagerHandler;
    }


    /**
     * Created in the field initializer with this, which runs before the constructor body.
     */
    private HeartRateAnalyser mHeartRateAnalyser = new HeartRateAnalyser(this);
    public boolean mLock;
    private HandlerThread mHeartSubHandlerThread = null;
    /**
     * Declared volatile so that a handler published inside the lock is visible to callers that
     * read it outside the lock.
     */
    private volatile Handler mHeartSubHandler = null;
    /**
     * A single instance, so removeCallbacks in analyseHeartRateData can cancel the upload
     * scheduled earlier.
     */
    private Runnable runnableUploadHeartRate = new Runnable() {
        @Override
        public void run() {
            uploadHeartRate(null);
        }
    };

    public HeartRateManager() {
        // Constructing the manager starts the heart sub thread through getHeartSubHandler.
        getHeartSubHandler().post(new Runnable() {
            @Override
            public void run() {
                List<HeartRateAnalysis> result = DataService.getInstance().getHeartRateAnalysisDBManager().queryList(CalroviaApplication.getLoginUserId(), 1, 1);
                if (result != null && result.size() > 0) {
                }
            }
        });
    }


    @Override
    protected void processSuccessResponse(ProtocolResponse response, final Delegate delegate, String actionTag, final Intent intent) {
        // super runs first, and then the action tag chosen in sendRequest picks the branch. Upload
        // and sync branches do their database work on the heart sub thread and post delegate
        // callbacks to the main handler. The custom heart rate and interval branches call the
        // delegate directly on the current thread.
        super.processSuccessResponse(response, delegate, actionTag, intent);
        if (KEY_UPLOAD_HEART_RATE.equals(actionTag)) {
            getHeartSubHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Only the ids sent with this batch are marked as uploaded, with state 1.
                    DataService.getInstance().getHeartRateDBManager().updateUploadState(CalroviaApplication.getLoginUserId(), intent.getStringArrayListExtra(KEY_IDS), 1);
                    // The flag must be cleared before the follow-up call below, or that call would
                    // return as busy.
                    isUploadingHeartRate = false;
                    if (delegate != null) {
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((UploadCallback) delegate).onUploadSuccess();
                            }
                        });

                    }
                    // Continues with the next batch; the chain ends when no rows remain.
                    uploadHeartRate(null);
                }
            });
        } else if (KEY_UPLOAD_SPORT_HEART_RATE.equals(actionTag)) {
            getHeartSubHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Marks this batch of sport records as uploaded, with state 1, by the ids
                    // carried on the Intent.
                    DataService.getInstance().getSportHeartRateDBManager().updateUploadState(CalroviaApplication.getLoginUserId(), intent.getStringArrayListExtra(KEY_IDS), 1);
                    isUploadimgSportHeartRate = false;
                    if (delegate != null) {
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((UploadCallback) delegate).onUploadProgress();
                            }
                        });
                    }
                    // After sport records the chain continues with sport analyses, not with more
                    // sport records.
                    uploadSportHeartRateAnalysis(null);
                }
            });
        } else if (KEY_UPLOAD_SPORT_HEART_RATE_ANALYSIS.equals(actionTag)) {
            getHeartSubHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Marks the batch of sport analyses as uploaded. No further batch is started
                    // from here.
                    DataService.getInstance().getSportHeartRateAnalysisDBManager().updateUploadState(CalroviaApplication.getLoginUserId(), intent.getStringArrayListExtra(KEY_IDS), 1);

                    isUploadingSportHeartRateAnalysis = false;
                    if (delegate != null) {
                        mLogicManagerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((UploadCallback) delegate).onUploadComplete();
                            }
                        });
                    }
                }
            });
        } else if (KEY_SYNC_HEART_RATE_ANALYSIS.equals(actionTag)) {
            final SyncHeartRateAnalysisResponse mResponse = (SyncHeartRateAnalysisResponse) response;
            // Cursor bookkeeping happens on the current thread before any rows are merged. The
            // returned ts advances the new or history cursor depending on the type, and firstTs is
            // stored either way.
            final int syncType = intent.getIntExtra(KEY_SNYC_TYPE, SYNC_TYPE_HISTORY);
            if (syncType == SYNC_TYPE_NEW) {
                PreferenceUtils.setHeartRateAnalysisNewTs(mResponse.ts);
            } else {
                PreferenceUtils.setHeartRateAnalysisHistoryTs(mResponse.ts);
            }
            PreferenceUtils.setHeartRateAnalysisFirstTs(mResponse.firstTs);
            final List<HeartRateAnalysis> list = mResponse.list;
            getHeartSubHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (list != null) {
                        for (HeartRateAnalysis heartRateAnalysis : list) {
                            // Each server row is matched to a local row by user and measurement
                            // date, then merged by compareInsert.
                            HeartRateAnalysis db_result = DataService.getInstance().getHeartRateAnalysisDBManager().queryByDateString(heartRateAnalysis.getUserId(), heartRateAnalysis.getMeasurementDate());
                            compareInsert(heartRateAnalysis, db_result);
                        }
                    }
                    // The count reported is the number of rows in the response, or 0 when the list
                    // is null.
                    if (delegate != null && delegate instanceof SyncAnalysisCallback) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ((SyncAnalysisCallback) delegate).onSyncHeartRateAnalysisSuccess(syncType, list == null ? 0 : list.size());
                            }
                        });
                    }
                }
            });
        } else if (KEY_SYNC_SPORT_HEART_RATE_ANALYSIS.equals(actionTag)) {
            //同步运动心率分析
            final SyncSportHeartRateAnalysisResponse mResponse = (SyncSportHeartRateAnalysisResponse) response;
            final int syncType = intent.getIntExtra(KEY_SNYC_TYPE, SYNC_TYPE_HISTORY);
            if (syncType == SYNC_TYPE_NEW) {
                PreferenceUtils.setSportHeartRateAnalysisNewTs(mResponse.ts);
            } else {
                PreferenceUtils.setSportHeartRateAnalysisHistoryTs(mResponse.ts);
            }
            PreferenceUtils.setSportHeartRateAnalysisFirstTs(mResponse.firstTs);
            final List<SportHeartRateAnalysis> sportHeartRateAnalysisList = mResponse.list;
            getHeartSubHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (sportHeartRateAnalysisList != null) {
                        for (SportHeartRateAnalysis u : sportHeartRateAnalysisList) {
                            // isChanged becomes 1 only when the server row carries an exetimeWp
                            // value; otherwise it is 0.
                            if (u.getExetimeWp() == null) {
                                u.setIsChanged(0);
                            } else {
                                u.setIsChanged(1);
                            }

                            // Matches a local row by user and begin date.
                            // saveOrUpdateSportHeartRateAnalysis receives both the server row and
                            // that match, which may be null.
                            SportHeartRateAnalysis sportHeartRateAnalysisDB = DataService.getInstance().getSportHeartRateAnalysisDBManager()
                                    .getSportHeartRateAnalysis(u.getUserId(), u.getBeginMeasurementDate());
                            DataService.getInstance().getSportHeartRateAnalysisDBManager().saveOrUpdateSportHeartRateAnalysis(u, sportHeartRateAnalysisDB);
                        }
                    }
                    if (delegate != null && delegate instanceof SyncAnalysisCallback) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ((SyncAnalysisCallback) delegate).onSyncSportHeartRateAnalysisSuccess(syncType,
                                        sportHeartRateAnalysisList == null ? 0 : sportHeartRateAnalysisList.size());
                            }
                        });
                    }
                }
            });
        } else if (KEY_GET_SLEEP_SILENT_HEART_RATE.equals(actionTag)) {
            // 获取静息心率
            getHeartSubHandler().post(new Runnable() {

                @Override
                public void run() {
                    // Read on the sub thread. A server row replaces the local day row only if one
                    // exists, keeping the local id, and it is not inserted otherwise.
                    final HeartRateAnalysis mResult = ((GetSleepSilentHeartRateResponse) response).heartRateAnalysis;
                    if (mResult != null) {
                        HeartRateAnalysis analysisDB = DataService.getInstance().getHeartRateAnalysisDBManager()
                                .queryByDateString(mResult.getUserId(), mResult.getMeasurementDate());
                        if (analysisDB != null) {
                            mResult.setId(analysisDB.getId());
                            DataService.getInstance().getHeartRateAnalysisDBManager().update(mResult);
                        }
                    }
                    if (delegate != null && delegate instanceof HeartRateAnalysisCallback) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ((HeartRateAnalysisCallback) delegate).onHeartRateAnalysisSuccess(mResult);
                            }
                        });
                    }
                }
            });
        } else if (KEY_GET_CUSTOM_HEART_RATE.equals(actionTag)) {
            final GetCustomHeartRateResponse mResponse = (GetCustomHeartRateResponse) response;
            // The delegate is called directly, without posting, and only if it implements
            // CustomHeartRateCallback.
            if (delegate != null && delegate instanceof CustomHeartRateCallback) {
                ((CustomHeartRateCallback) delegate).onGetCustomHeartRateSuccess(mResponse.customHeartrate, mResponse.isFlag);
            }

        } else if (KEY_UPDATE_CUSTOM_HEART_RATE.equals(actionTag)) {
            final UpdateCustomHeartRateResponse mResponse = (UpdateCustomHeartRateResponse) response;
            // Update callbacks echo the values from the original request rather than anything
            // parsed from the response.
            if (delegate != null && delegate instanceof UpdateCustomHeartRateCallback) {
                ((UpdateCustomHeartRateCallback) delegate).onUpdateCustomHeartRateSuccess(((UpdateCustomHeartRateRequest) mResponse.getmRequest()).customHeartrateData, ((UpdateCustomHeartRateRequest) mResponse.getmRequest()).isFlag);
            }

        } else if (KEY_GET_CUSTOM_INTERVAL_VALUE.equals(actionTag)) {
            final GetCustomIntervalValueResponse mResponse = (GetCustomIntervalValueResponse) response;
            if (delegate != null && delegate instanceof CustomIntervalValueCallback) {
                ((CustomIntervalValueCallback) delegate).onGetCustomIntervalValueSuccess(mResponse.customStartIntervalValue,
                        mResponse.customEndIntervalValue, mResponse.isFlag);
            }
        } else if (KEY_UPDATE_CUSTOM_INTERVAL_VALUE.equals(actionTag)) {
            final UpdateCustomIntervalValueResponse mResponse = (UpdateCustomIntervalValueResponse) response;
            if (delegate != null && delegate instanceof UpdateCustomIntervalValueCallback) {
                ((UpdateCustomIntervalValueCallback) delegate).onUpdateCustomIntervalValueSuccess(
                        ((UpdateCustomIntervalValueRequest) mResponse.getmRequest()).customStartIntervalValue,
                        ((UpdateCustomIntervalValueRequest) mResponse.getmRequest()).customEndIntervalValue,
                        ((UpdateCustomIntervalValueRequest) mResponse.getmRequest()).isFlag);
            }
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, Delegate delegate, String actionTag, Intent intent) {
        super.processFailResponse(response, delegate, actionTag, intent);

        // Each upload failure clears its busy flag so that the next call can retry. The three
        // upload tags report through three different UploadCallback methods, and every delegate
        // call here runs directly on the current thread.
        if (KEY_UPLOAD_HEART_RATE.equals(actionTag)) {
            isUploadingHeartRate = false;
            if (delegate != null) {
                ((UploadCallback) delegate).onUploadFailure(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (KEY_UPLOAD_SPORT_HEART_RATE.equals(actionTag)) {
            isUploadimgSportHeartRate = false;
            if (delegate != null) {
                ((UploadCallback) delegate).onUploadServerError(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (KEY_UPLOAD_SPORT_HEART_RATE_ANALYSIS.equals(actionTag)) {
            isUploadingSportHeartRateAnalysis = false;
            if (delegate != null) {
                ((UploadCallback) delegate).onUploadNetworkError(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (KEY_SYNC_HEART_RATE_ANALYSIS.equals(actionTag)) {
            if (delegate != null && delegate instanceof SyncAnalysisCallback) {
                ((SyncAnalysisCallback) delegate).onSyncHeartRateAnalysisFail(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (KEY_SYNC_SPORT_HEART_RATE_ANALYSIS.equals(actionTag)) {
            //运动心率同步失败回调
            if (delegate != null && delegate instanceof SyncAnalysisCallback) {
                ((SyncAnalysisCallback) delegate).onSyncSportHeartRateAnalysisFail(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (KEY_GET_SLEEP_SILENT_HEART_RATE.equals(actionTag)) {
            if (delegate != null && delegate instanceof HeartRateAnalysisCallback) {
                ((HeartRateAnalysisCallback) delegate).onHeartRateAnalysisFail(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (KEY_GET_CUSTOM_HEART_RATE.equals(actionTag)) {
            if (delegate != null && delegate instanceof CustomHeartRateCallback) {
                ((CustomHeartRateCallback) delegate).onGetCustomHeartRateFail(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (KEY_UPDATE_CUSTOM_HEART_RATE.equals(actionTag)) {
            if (delegate != null && delegate instanceof UpdateCustomHeartRateCallback) {
                ((UpdateCustomHeartRateCallback) delegate).onUpdateCustomHeartRateFail(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (KEY_GET_CUSTOM_INTERVAL_VALUE.equals(actionTag)) {
            if (delegate != null && delegate instanceof CustomIntervalValueCallback) {
                ((CustomIntervalValueCallback) delegate).onGetCustomIntervalValueFail(response.getErrorCode(), response.getErrorMsg());
            }
        } else if (KEY_UPDATE_CUSTOM_INTERVAL_VALUE.equals(actionTag)) {
            if (delegate != null && delegate instanceof UpdateCustomIntervalValueCallback) {
                ((UpdateCustomIntervalValueCallback) delegate).onUpdateCustomIntervalValueFail(response.getErrorCode(), response.getErrorMsg());
            }
        }
    }

    @Override
    public void deleteDelegate(long operationId) {
        super.deleteDelegate(operationId);
    }

    /**
     * Always posts, so observers run on mLogicManagerHandler even when the caller is already
     * there. A null heart rate is sent as 0.
     */
    private void notifyAnalyseHeartRateObserver(final int flag, final Integer heartRateSilent) {
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<HeartRateStateObserver> result = getObservers(KEY_OB_HEART_RATE_STATE);
                if (result != null) {
                    for (HeartRateStateObserver observer : result) {
                        observer.onHeartRateStateChanged(flag, heartRateSilent == null ? 0 : heartRateSilent);
                    }
                }
            }
        });
    }


    /**
     * Device time is in seconds and is multiplied by 1000 for Date. created is now as a formatted
     * string, updated is now in milliseconds, and the record starts as not uploaded.
     */
    private SportHeartRate transform2SportHeartRate(SportHeartRateData data) {
        if (data == null) {
            return null;
        }
        SportHeartRate sportHeartRate = new SportHeartRate();
        sportHeartRate.setUserId(data.getUserId());
        sportHeartRate.setDeviceId(data.getDeviceId());
        sportHeartRate.setCreated(DateUtils2.formatDateTime(new Date()));

        sportHeartRate.setHeartRates(data.getHexData());
        sportHeartRate.setMeasurementDate(DateUtils2.formatDateTime(new Date(data.getMeasurementTime() * 1000)));
        sportHeartRate.setUtcOffSet(data.getTimeOffset());
        sportHeartRate.setQuantityOfHeartRate(data.getDataLen());
        sportHeartRate.setUpdated(new Date().getTime());
        sportHeartRate.setIsUpload(0);

        return sportHeartRate;
    }

    /**
     * Same mapping as transform2SportHeartRate, applied to resting records.
     */
    private HeartRate transform2HeartRate(HeartRateData data) {
        if (data == null) {
            return null;
        }
        HeartRate heartRate = new HeartRate();
        heartRate.setUserId(data.getUserId());
        heartRate.setDeviceId(data.getDeviceId());
        heartRate.setCreated(DateUtils2.formatDateTime(new Date()));

        heartRate.setHeartRates(data.getHexData());
        heartRate.setMeasurementDate(DateUtils2.formatDateTime(new Date(data.getMeasurementTime() * 1000)));
        heartRate.setUtcOffSet(data.getTimeOffset());
        heartRate.setQuantityOfHeartRate(data.getDataLen());
        heartRate.setUpdated(new Date().getTime());
        heartRate.setIsUpload(0);

        return heartRate;
    }

    @Override
    public HeartRateAnalysis getLastHeartRateAnalysis() {
        return DataService.getInstance().getHeartRateAnalysisDBManager().queryLast(CalroviaApplication.getLoginUserId());
    }

    public HeartRateAnalysis getTodayHeartRateAnalysis() {
        //1天时间范围
        String startDate = DateUtils2.formatOffsetDate(DateUtils2.today(), 0, 0);
        String endDate = DateUtils2.formatOffsetDate(DateUtils2.today(), 1, 0);
        //查询该天的静息心率数据
        HeartRateAnalysis todayHeartRateAnalysis = DataService.getInstance().getHeartRateAnalysisDBManager().queryBetween(CalroviaApplication.getLoginUserId(), startDate, endDate);
        //当前日期的静息心率数据
        return todayHeartRateAnalysis;
    }

    //合并网络与本地心率后写入数据库
    private void compareInsert(HeartRateAnalysis net, HeartRateAnalysis db) {
        // Server rows that carry exetimeWp are marked as changed before either branch runs.
        if (net.getExetimeWp() != null) {
            net.setIsChanged(1);
        }
        if (db == null) {
            // New day: when the server's silent heart rate is 0, it is derived from the hex rates
            // before saving.
            if(net.getSilentHeartRate() == 0){
                //如果服务器没有静置心率，需要手动算静置心率
                int[] array = mHeartRateAnalyser.parseHeartRateHex(net.getHeartRates());
                net = mHeartRateAnalyser.findSilentHeartRate(net, array, null);
            }
            DataService.getInstance().getHeartRateAnalysisDBManager().save(net);
        } else {
            // The merged row takes over the local id, so the save writes over the local record.
            net.setId(db.getId());
            int[] mergedRates = new int[288];
            //本地心率
            String heartRatesDb = db.getHeartRates();
            String heartRatesNet = net.getHeartRates();
            if (heartRatesDb.equals(heartRatesNet)) {
                //没有更新，不再参与心率合并
                DataService.getInstance().getHeartRateAnalysisDBManager().save(net);
                return;
            }
            // When both sides are all zeros nothing is saved and the local row stays as it was.
            if (StringUtils.isAllZeros(heartRatesDb) && StringUtils.isAllZeros(heartRatesNet)) {
                return;
            }
            mHeartRateAnalyser.logDebug(String.format("合并前db心率：%s", heartRatesDb));
            mHeartRateAnalyser.logDebug(String.format("合并前网络心率：%s", heartRatesNet));
            // Only the common prefix is merged; slots beyond it stay 0 in the 288-slot array.
            int len = Math.min(heartRatesDb.length() / 2, heartRatesNet.length() / 2);

            // In each slot the server value wins when it is non-zero; otherwise the local value is
            // kept. Example: db "4A00" and net "0050" merge to 74 and 80, and db "4A50" with net
            // "4C00" merges to 76 and 80.
            for (int index = 0, startIndex = 0; index < len; index++, startIndex += 2) {
                int dbHeartRate = Integer.parseInt(heartRatesDb.substring(startIndex, startIndex + 2), 16);
                if (dbHeartRate > 0) {
                    mergedRates[index] = dbHeartRate;
                }
                int netHeartRate = Integer.parseInt(heartRatesNet.substring(startIndex, startIndex + 2), 16);
                if (netHeartRate > 0) {
                    mergedRates[index] = netHeartRate;
                }
            }

            // Baseline: the server row's custom heart rate, or the age-based maximum when it is
            // null.
            int heartRate = HeartRateUtil.getAgeBasedMaxHeartRate();
            if (net.getCustomHeartrate() != null) {
                heartRate = net.getCustomHeartrate();
            }

            final int[] analysisResult;
            final int customStart;
            final int customEnd;
            StringBuilder heartRates = new StringBuilder();
            // Today is judged from the local row's measurement time in seconds. Today's rows use
            // the preference interval, and other days use the local row's stored interval, with
            // null read as 0.
            if (DateUtils2.isToday(DateUtils2.secondsToDate(db.getMeasurementTime()))) {
                customStart = Integer.parseInt(PreferenceUtils.getCustomStartInterval(LogicServices.getInstance().getUserManager().getLoginUserId(), 0));
                customEnd = Integer.parseInt(PreferenceUtils.getCustomEndInterval(LogicServices.getInstance().getUserManager().getLoginUserId(), 0));
            } else {
                customStart = db.getCustomStartIntervalValue() == null ? 0 : db.getCustomStartIntervalValue();
                customEnd = db.getCustomEndIntervalValue() == null ? 0 : db.getCustomEndIntervalValue();
            }
            analysisResult = getHeartRateAnalyser().calculateHeartRateStats(mergedRates, heartRate, heartRates, customStart, customEnd, false);
            final int minHeartRate = analysisResult[0];
            final int maxHeartRate = analysisResult[1];
            final int avgHeartRate = analysisResult[2];
            // The stats indices 3 to 10 are minutes of the five-minute slots and are stored
            // undivided, as in reSetHistoryHeartRateAnalysis. Only the sport paths, with one-minute
            // points, divide them by 5.
            final int exetimeWp = analysisResult[3];
            final int exetimeLf = analysisResult[4];
            final int exetimeCpm = analysisResult[5];
            final int exetimeSup = analysisResult[6];
            final int nationalModerateValue = analysisResult[7];
            final int nationalVigorousValue = analysisResult[8];
            final int nationalPeakValue = analysisResult[9];
            final int customValue = analysisResult[10];
            // The rebuilt hex string replaces the server's string, and quantity is fixed at 288.
            net.setHeartRates(heartRates.toString());
            net.setQuantityOfHeartRate(288);
            net.setIsUpload(0);
            net.setMaxHeartRate(maxHeartRate);
            net.setMinHeartRate(minHeartRate);
            net.setExetimeWp(exetimeWp);
            net.setExetimeLf(exetimeLf);
            net.setExetimeCpm(exetimeCpm);
            net.setExetimeSup(exetimeSup);
            net.setNationalModerateValue(nationalModerateValue);
            net.setNationalVigorousValue(nationalVigorousValue);
            net.setNationalPeakValue(nationalPeakValue);
            net.setCustomValue(customValue);
            net.setCustomHeartrate(heartRate);
            net.setCustomStartIntervalValue(customStart);
            net.setCustomEndIntervalValue(customEnd);
            // updated takes the later of the two times only when the merge produced a string
            // different from both inputs and both times are present. Otherwise the server's
            // updated value stays.
            if (!heartRates.toString().equalsIgnoreCase(heartRatesNet) &&
                    !heartRates.toString().equalsIgnoreCase(heartRatesDb) &&
                    net.getUpdated() != null && db.getUpdated() != null) {
                //.getUpdated()有null风险
                net.setUpdated(Math.max(net.getUpdated(), db.getUpdated()));
            }
            // The silent heart rate is recomputed from the merged rates when the server value is
            // zero or negative.
            if (net.getSilentHeartRate() <= 0) {
                net = mHeartRateAnalyser.findSilentHeartRate(net, mergedRates, null);
            }
            String log = "合并心率:" + net.getMeasurementDate() + " userId:" + net.getUserId();
            String logMerged = heartRates.toString();
            mHeartRateAnalyser.logDebug(log + "\n" + logMerged + "\n");
            DataService.getInstance().getHeartRateAnalysisDBManager().save(net);
        }
    }
}
