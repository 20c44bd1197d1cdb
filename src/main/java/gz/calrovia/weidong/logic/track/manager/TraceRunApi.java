/*
 * Declares the operations a run tracker offers: registering GPS, speed and time listeners;
 * starting, pausing, restarting and stopping a run; reading the current or interrupted
 * TrackRunCache; uploading by record id; clearing data; and checking whether a run is invalid.
 * startTraceRun returns the new cache, stopTraceRun answers through a SportItemCallback, and AMap
 * fixes enter through onLocationChanged.
 */
package gz.calrovia.weidong.logic.track.manager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.TrackRunCache;

import java.util.List;

public interface TraceRunApi {

    void setGpsStateListener(AMapLocationListener listener);

    void removeGpsStateListener(AMapLocationListener listener);

    /**
     * 获取跑步状态 [停止，开始，暂停，继续]
     */
    int getRun_status();

    List<GPSDetail> getGPSDetailList();

    /**
     * Looks up a stored run by sport id. The result comes through the TraceDataCallback rather
     * than a return value, as a RunState with its GPS point list or as a failure message and
     * status.
     */
    void getTraceDataBySportId(String sportId, TraceDataCallback callback);
    /****************************************Speed *****************************************/

    /**
     * 设置速度监听
     */
    void setTraceSpeedListener(TraceManager.TraceSpeedListener listener);

    /**
     * 移除速度监听
     */
    void removeTraceSpeedListener(TraceManager.TraceSpeedListener listener);

    /**
     * 设置计时监听
     */
    void setTraceTimeListener(TraceManager.TraceTimeListener listener);

    /**
     * 移除计时监听
     */
    void removeTraceTimeListener(TraceManager.TraceTimeListener listener);

    /**
     * 开启跑步
     */
    TrackRunCache startTraceRun(@TraceManager.RunType int runType);

    /**
     * 获取当前跑步缓存
     */
    TrackRunCache getCurrentTrackRunCache();

    /**
     * 中断跑步
     */
    void pauseTraceRun();

    /**
     * 重开跑步缓存
     */
    void restartTraceRun();


    /**
     * 重新获取中断缓存
     */
    TrackRunCache getInterruptTrackRunCache();

    /**
     * 中止跑步
     */
    void stopTraceRun(SportItemCallback callback);

    /**
     * 上传跑步
     */
    void uploadTrace(long recordId);

    /**
     * 移除记录数据
     */
    void clearTraceRun();

    /**
     * 是否是无效数据
     */
    boolean isInvalidRun();

    /******************************************************GPS action*******************************************************/
    void onLocationChanged(AMapLocation amapLocation);

}
