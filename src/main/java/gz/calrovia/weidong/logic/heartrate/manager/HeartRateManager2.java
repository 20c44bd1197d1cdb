/*
 * Declares the heart-rate manager contract: analysing device readings, observing state changes,
 * uploading and syncing analyses with the server, reading and writing the custom heart rate and
 * custom interval, and querying history, statistics and today's data. Sixteen of its methods
 * deliver results through a callback interface from this package instead of returning them. The
 * remaining methods either return a value directly (the analyser, the last measurement time, the
 * silent heart-rate check, the handler, the last analysis and testRetSetHeartRateAnalysis) or
 * return nothing. State observers are registered and unregistered through a matched add and remove
 * pair.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import android.os.Handler;

import com.calrovia.component.devicemanager.bean.datareceive.HeartRateData;
import com.calrovia.component.devicemanager.bean.datareceive.SportHeartRateData;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

import java.util.Date;

public interface HeartRateManager2 {
    /**
     * 获取心率分析器
     */
    HeartRateAnalyser getHeartRateAnalyser();


    /**
     * 分析数据
     */
    void analyseHeartRateData(HeartRateData heartRate, HeartRateAnalyseCallback callback);

    /**
     * 分析数据
     */
    void analyseSportHeartRateData(SportHeartRateData sportHeartRate, SportHeartRateAnalyseCallback callback);

    /**
     * 数据监听
     */
    void addHeartRateStateObserver(HeartRateStateObserver listener);

    /**
     * 取消数据监听
     */
    void removeHeartRateStateObserver(HeartRateStateObserver listener);


    /**
     * 心率分析，重新保存分析数据
     */
    void resetAnalyseHeartRateData(SleepAnalysisResult sleepAnalysisResult);

    /**
     * 心率分析，重新保存分析数据
     */
    HeartRateAnalysis testRetSetHeartRateAnalysis(HeartRateAnalysis model, boolean isUpload);

    /**
     * 上传心率
     */
    void uploadHeartRate(UploadCallback callback);

    /**
     * 上传心率
     */
    void uploadSportHeartRateAnalysis(UploadCallback callback);

    /**
     * 按时间戳查询运动心率数据
     */
    void getSportHeartRateAnalysisData(long ts, SportItem sportItem, SportHeartRateDataCallback callback);

    /**
     * 按时间戳查询运动心率数据
     */
    void getSportHeartRateAnalysisDataForEditTime(long ts, SportItem sportItem, SportHeartRateDataCallback callback);
    /**
     * 获取历史心率数据
     */
    void getHeartRateAnalysisHistoryDataByTsAndLimit(long ts, String orderBy, int size, HeartRateHistoryCallback callback);

    /**
     * 获取心率数据统计
     */
    void getHeartRateAnalysisHistoryStatisticData(long ts, int pageType, HeartRateStatisticCallback callback);


    /**
     * SyncAnalysisCallback has separate success and failure methods for plain and sport syncs, so
     * the same callback type serves both this method and syncSportHeartRateAnalysis.
     */
    void syncHeartRateAnalysis(boolean ts,SyncAnalysisCallback callback);

    void syncSportHeartRateAnalysis(boolean ts,SyncAnalysisCallback callback);


    /**
     * Fetches the stored custom heart rate; the value and flag, or an error code and message, go
     * to CustomHeartRateCallback.
     */
    void getCustomHeartRate(CustomHeartRateCallback callback);

    /**
     * Parameters match UpdateCustomHeartRateRequest's constructor, which adds the heart-rate value
     * only when isFlag is 0 and otherwise sends the flag alone.
     */
    void updateCustomHeartRate(int customHeartrate,
                               int isFlag,
                               UpdateCustomHeartRateCallback callback);


    /**
     * Fetches the custom interval; CustomIntervalValueCallback receives the start value, end value
     * and flag.
     */
    void getCustomIntervalValue(CustomIntervalValueCallback callback);

    /**
     * Parameters match UpdateCustomIntervalValueRequest's constructor, which sends start and end
     * only when isFlag is 0 and both are non-zero; for example (0, 120, 0) sends just the flag.
     */
    void updateCustomIntervalValue(int customStartIntervalValue,
                               int customEndIntervalValue,
                               int isFlag,
                               UpdateCustomIntervalValueCallback callback);

    /**
     * 获取历史心率数据
     */
    void getHeartRateAnalysisData(long ts, String orderBy, HeartRateListener callback);
    /**
     * 获取测试心率数据
     */
    void getTestHeartRateAnalysisData(long ts, String orderBy, HeartRateListener callback);


    /**
     * 获取今天的记录。
     */
    void getTodayHeartRateAnalysisData(boolean isRefresh);

    /**
     * 获得最后测量时间
     */
    Date getLastMeasurementTime();

    /**
     * 是否有静默心率
     */
    boolean isHasSilentHeartRate();

    /**
     * Exposes an Android Handler, so callers can post work to the Looper that handler is bound to.
     */
    Handler getHeartSubHandler();

    /**
     * Returns an analysis directly rather than through a callback, unlike the query methods above.
     */
    HeartRateAnalysis getLastHeartRateAnalysis();

}
