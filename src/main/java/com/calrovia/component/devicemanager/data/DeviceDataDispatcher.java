/*
 * Process-wide singleton that receives every kind of device data callback and forwards each one to
 * a single DataReceiver set through setListener. Each forwarding method checks the listener for
 * null and drops the data if none is set. Nothing here switches threads, so the listener runs on
 * whatever thread delivered the data. Blood pressure is the exception: it goes to
 * BloodPressureDataManager, which hands it to its own registered observers whether or not a
 * listener is set.
 */
package com.calrovia.component.devicemanager.data;

import com.calrovia.component.devicemanager.callback.DataReceiver;
import com.calrovia.component.devicemanager.bean.datareceive.BadmintonData;
import com.calrovia.component.devicemanager.bean.datareceive.BasketballData;
import com.calrovia.component.devicemanager.bean.datareceive.BloodPressureData;
import com.calrovia.component.devicemanager.bean.datareceive.BodyBuildingData;
import com.calrovia.component.devicemanager.bean.datareceive.CyclingData;
import com.calrovia.component.devicemanager.bean.datareceive.FootballData;
import com.calrovia.component.devicemanager.bean.datareceive.GamingData;
import com.calrovia.component.devicemanager.bean.datareceive.HRSectionStatisticData;
import com.calrovia.component.devicemanager.bean.datareceive.HealthWalkingData;
import com.calrovia.component.devicemanager.bean.datareceive.HeartRateData;
import com.calrovia.component.devicemanager.bean.datareceive.PingPongData;
import com.calrovia.component.devicemanager.bean.datareceive.RunningCalorieData;
import com.calrovia.component.devicemanager.bean.datareceive.RunningData;
import com.calrovia.component.devicemanager.bean.datareceive.SleepingData;
import com.calrovia.component.devicemanager.bean.datareceive.SportHeartRateData;
import com.calrovia.component.devicemanager.bean.datareceive.SwimmingData;
import com.calrovia.component.devicemanager.bean.datareceive.TrackMode;
import com.calrovia.component.devicemanager.bean.datareceive.VolleyballData;
import com.calrovia.component.devicemanager.bean.datareceive.WalkingData;
import com.calrovia.component.devicemanager.bean.datareceive.WeightData;
import com.calrovia.component.devicemanager.bean.datareceive.YogaData;
import com.calrovia.component.devicemanager.data.bloodpressure.BloodPressureDataManager;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;

public class DeviceDataDispatcher implements DataReceiver {

    /**
     * The one downstream receiver. It is null until setListener is called, and while it is null
     * every callback except blood pressure is discarded.
     */
    private DataReceiver listener;
    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed dispatcher.
     */
    private volatile static DeviceDataDispatcher instance = null;

    private DeviceDataDispatcher() {
    }

    /**
     * Lazily creates the single dispatcher. The second check inside the lock keeps two racing
     * callers from each building one.
     */
    public static DeviceDataDispatcher getInstance() {
        if (instance == null) {
            synchronized (DeviceDataDispatcher.class) {
                if (instance == null) {
                    instance = new DeviceDataDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any earlier listener rather than adding to it, so only the last caller receives
     * data. Passing null detaches it and turns the forwarding methods into no-ops.
     */
    public void setListener(DataReceiver listener){
        this.listener = listener;
    }

    @Override
    public void onReceiveWeightData(WeightData data) {
        // The received object is passed on as is, with no conversion or filtering in between.
        if(listener != null){
            listener.onReceiveWeightData(data);
        }
    }

    @Override
    public void onReceiveRunningData(RunningData data) {
        if(listener != null){
            listener.onReceiveRunningData(data);
        }
    }

    @Override
    public void onReceiveHealthWalking(HealthWalkingData data) {
        if(listener != null){
            listener.onReceiveHealthWalking(data);
        }
    }

    @Override
    public void onReceiveSwimmingData(SwimmingData data) {
        if(listener != null){
            listener.onReceiveSwimmingData(data);
        }
    }

    @Override
    public void onReceiveWalkingData(WalkingData data) {
        if(listener != null){
            listener.onReceiveWalkingData(data);
        }
    }

    @Override
    public void onReceiveHeartRateData(HeartRateData data) {
        if(listener != null){
            listener.onReceiveHeartRateData(data);
        }
    }

    @Override
    public void onReceiveSportHeartRateData(SportHeartRateData data) {
        if(listener != null){
            listener.onReceiveSportHeartRateData(data);
        }
    }

    @Override
    public void onReceiveSleepingData(SleepingData data) {
        if(listener != null){
            listener.onReceiveSleepingData(data);
        }
    }

    /**
     * Device status changes take the same single-listener path as measurement data.
     */
    @Override
    public void onDeviceStatusChange(DeviceStatus status) {
        if(listener != null){
            listener.onDeviceStatusChange(status);
        }
    }

    @Override
    public void onReceiveRunningCaloriesData(RunningCalorieData data) {
        if(listener != null){
            listener.onReceiveRunningCaloriesData(data);
        }
    }

    @Override
    public void onReceiveHRSectionStatisticData(HRSectionStatisticData data) {
        if(listener != null){
            listener.onReceiveHRSectionStatisticData(data);
        }
    }

    /**
     * Track mode is forwarded like the sport records, again only when a listener is set.
     */
    @Override
    public void onReceiveTrackMode(TrackMode trackMode) {
        if(listener != null){
            listener.onReceiveTrackMode(trackMode);
        }
    }

    // 血压数据交由 BloodPressureDataManager 分发给其观察者
    @Override
    public void onReceiveBloodPressureData(BloodPressureData data) {
        // Ignores the listener field entirely, so blood pressure never reaches the DataReceiver
        // listener and is delivered to BloodPressureDataManager's observers even when no listener
        // is set.
        BloodPressureDataManager.getInstance().onReceiverBloodPressureData(data);
    }

    @Override
    public void onReceiveCyclingData(CyclingData data) {
        if(listener != null){
            listener.onReceiveCyclingData(data);
        }

    }

    @Override
    public void onReceiveBodyBuildingData(BodyBuildingData data) {
        if(listener != null){
            listener.onReceiveBodyBuildingData(data);
        }
    }

    @Override
    public void onReceiveBasketballData(BasketballData data) {
        if(listener != null){
            listener.onReceiveBasketballData(data);
        }
    }

    @Override
    public void onReceiveFootballData(FootballData data) {
        if(listener != null){
            listener.onReceiveFootballData(data);
        }

    }

    @Override
    public void onReceiveBadmintonData(BadmintonData data) {
        if(listener != null){
            listener.onReceiveBadmintonData(data);
        }
    }

    @Override
    public void onReceiveVolleyballData(VolleyballData data) {
        if(listener != null){
            listener.onReceiveVolleyballData(data);
        }
    }

    @Override
    public void onReceivePingPongData(PingPongData data) {
        if(listener != null){
            listener.onReceivePingPongData(data);
        }
    }

    @Override
    public void onReceiveYogaData(YogaData data) {
        if(listener != null){
            listener.onReceiveYogaData(data);
        }
    }

    /**
     * Like every other type except blood pressure, gaming data is lost if it arrives before
     * setListener has been called.
     */
    @Override
    public void onReceiveGamingData(GamingData data) {
        if(listener != null){
            listener.onReceiveGamingData(data);
        }
    }
}
