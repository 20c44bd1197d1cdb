/*
 * Routes each kind of device measurement, as the device manager delivers it, to the app manager
 * that handles that kind, fetching the manager from LogicServices on every call. Most sport types
 * go to SportItemManager as they arrive, while running, health walking and swimming are first
 * turned into a sport item by SportItemManager's static converters. Running data also reaches
 * SportDeviceManagee, which remembers whether the band recognised a run by itself.
 */
package gz.calrovia.weidong.logic.device.manage;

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
import com.calrovia.component.devicemanager.callback.DataReceiver;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sportitem.manager.SportItemManager;

/**
 * Takes what the devices measure from the device manager and hands each kind to the app's manager
 * that stores it (weights, steps, sleep, heart rate, sport heart rate, run calories, sport items;
 * device status and track mode to SportDeviceManagee, which tells the screens). Heart rate
 * section statistics have no receiver and are let go; blood pressure goes from the dispatcher to
 * BloodPressureManager.
 */
public class DeviceDataReceiver implements DataReceiver {

    @Override
    public void onReceiveWeightData(WeightData data) {
        // Weight, sleep, sport heart rate and run calories each map to one manager call, with the
        // data passed on unchanged.
        LogicServices.getInstance().getWeightManager().receiveBleWeight(data);
    }

    /**
     * The same WalkingData callback carries both the phone's own step counts and a band's, so the
     * split between them happens here.
     */
    @Override
    public void onReceiveWalkingData(WalkingData data) {
        // the phone's own step counter names no device
        if (data.getDeviceId() == null) {
            LogicServices.getInstance().getStepManager().receivePhoneWalkingData(data);
        } else {
            // Any non-null device id, even an empty one, takes the band path.
            LogicServices.getInstance().getStepManager().receiveBleWalkingData(data);
        }
    }

    @Override
    public void onReceiveSleepingData(SleepingData data) {
        LogicServices.getInstance().getSleepManager().receiveBleSleep(data);
    }

    @Override
    public void onReceiveSportHeartRateData(SportHeartRateData data) {
        LogicServices.getInstance().getSportHeartRateManager().receiveSportHeartRateData(data);
    }

    @Override
    public void onReceiveRunningCaloriesData(RunningCalorieData data) {
        LogicServices.getInstance().getRunCaloriesManager().receiveBleData(data);
    }

    @Override
    public void onReceiveCyclingData(CyclingData data) {
        // Cycling and the ball, gym, yoga and gaming types below pass the raw device object, and
        // SportItemManager does the conversion itself.
        LogicServices.getInstance().getSportItemManager().receiveBleDataForSportData(data);
    }

    @Override
    public void onReceiveBodyBuildingData(BodyBuildingData data) {
        LogicServices.getInstance().getSportItemManager().receiveBleDataForSportData(data);
    }

    @Override
    public void onReceiveBasketballData(BasketballData data) {
        LogicServices.getInstance().getSportItemManager().receiveBleDataForSportData(data);
    }

    @Override
    public void onReceiveFootballData(FootballData data) {
        LogicServices.getInstance().getSportItemManager().receiveBleDataForSportData(data);
    }

    @Override
    public void onReceiveBadmintonData(BadmintonData data) {
        LogicServices.getInstance().getSportItemManager().receiveBleDataForSportData(data);
    }

    @Override
    public void onReceiveVolleyballData(VolleyballData data) {
        LogicServices.getInstance().getSportItemManager().receiveBleDataForSportData(data);
    }

    @Override
    public void onReceivePingPongData(PingPongData data) {
        LogicServices.getInstance().getSportItemManager().receiveBleDataForSportData(data);
    }

    @Override
    public void onReceiveYogaData(YogaData data) {
        LogicServices.getInstance().getSportItemManager().receiveBleDataForSportData(data);
    }

    @Override
    public void onReceiveGamingData(GamingData data) {
        LogicServices.getInstance().getSportItemManager().receiveBleDataForSportData(data);
    }

    @Override
    public void onReceiveRunningData(RunningData data) {
        // The flag step comes first and is sticky: once a run of the auto type is seen,
        // receivedAuthRunData stays true even if later runs are not of that type. The same data is
        // then converted and stored as a sport item.
        LogicServices.getInstance().getSportDeviceManager().receiveRunningData(data);
        LogicServices.getInstance().getSportItemManager().receiveBleData(SportItemManager.runningDatatoSportItem(data));
    }

    @Override
    public void onReceiveHealthWalking(HealthWalkingData data) {
        // Unlike the ball and gym sports, health walking and swimming are converted here before
        // they are handed on.
        LogicServices.getInstance().getSportItemManager().receiveBleData(SportItemManager.healthWalkingToSportItem(data));
    }

    @Override
    public void onReceiveSwimmingData(SwimmingData data) {
        LogicServices.getInstance().getSportItemManager().receiveBleData(SportItemManager.swimmingDataToSportItem(data));
    }

    @Override
    public void onReceiveHeartRateData(HeartRateData data) {
        // Heart rate goes through the heart rate manager's analysis rather than a plain store
        // call.
        LogicServices.getInstance().getHeartRateManager().analyseHeartRateData(data, null);
    }

    @Override
    public void onDeviceStatusChange(DeviceStatus status) {
        // SportDeviceManagee posts this to the main thread before the registered
        // DeviceEventListeners hear it, so this method returns at once, whatever thread the device
        // manager calls on.
        LogicServices.getInstance().getSportDeviceManager().notifyDeviceStatusChange(status);
    }

    @Override
    public void onReceiveHRSectionStatisticData(HRSectionStatisticData data) {
    }

    @Override
    public void onReceiveTrackMode(TrackMode trackMode) {
        // A START state makes TraceManager begin phone location tracing and reports status 0 to
        // the track mode observer. Any other state stops the tracing and reports 1.
        LogicServices.getInstance().getSportDeviceManager().receiveTrackMode(trackMode);
    }

    @Override
    public void onReceiveBloodPressureData(BloodPressureData data) {
    }
}
