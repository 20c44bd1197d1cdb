/*
 * Declares the sink that received device data is delivered to: one method per report kind, each
 * taking a bean from the datareceive package. All 22 methods are abstract with no default bodies,
 * so an implementer must supply every one, even for data kinds it ignores. Adding a method here
 * therefore breaks every existing implementer unless it is given a default body.
 */
package com.calrovia.component.devicemanager.callback;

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
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;

/**
 * Receives the data and status that the devices report, converted to the app's beans.
 */
public interface DataReceiver {

    void onReceiveWeightData(WeightData data);

    void onReceiveRunningData(RunningData data);

    void onReceiveHealthWalking(HealthWalkingData data);

    void onReceiveSwimmingData(SwimmingData data);

    void onReceiveWalkingData(WalkingData data);

    void onReceiveHeartRateData(HeartRateData data);

    /**
     * Separate from onReceiveHeartRateData: heart rate recorded during a sport arrives here, with
     * its own bean type.
     */
    void onReceiveSportHeartRateData(SportHeartRateData data);

    void onReceiveSleepingData(SleepingData data);

    /**
     * The one method whose argument is a DeviceStatus database entity rather than a received-data
     * bean.
     */
    void onDeviceStatusChange(DeviceStatus status);

    void onReceiveRunningCaloriesData(RunningCalorieData data);

    void onReceiveHRSectionStatisticData(HRSectionStatisticData data);

    void onReceiveTrackMode(TrackMode trackMode);

    void onReceiveBloodPressureData(BloodPressureData data);

    void onReceiveCyclingData(CyclingData data);

    void onReceiveBodyBuildingData(BodyBuildingData data);

    void onReceiveBasketballData(BasketballData data);

    void onReceiveFootballData(FootballData data);

    void onReceiveBadmintonData(BadmintonData data);

    void onReceiveVolleyballData(VolleyballData data);

    void onReceivePingPongData(PingPongData data);

    void onReceiveYogaData(YogaData data);

    void onReceiveGamingData(GamingData data);
}
