/*
 * Receives the device SDK's DataListener callbacks and turns each SDK model into the app's own
 * data bean before passing it to a DataReceiver, which getDataReceiver resolves to the
 * DeviceDataDispatcher singleton on every call. Most data callbacks schedule conversion with
 * SchedulerUtils.runOnIo, log the converted bean with FileLogger, then post a runnable or task
 * built around this handler through SchedulerUtils.runOnMainThread. The static handle* methods and
 * the weight save/update methods forward each bean to the matching receiver callback. Connection
 * states go to a separately set DeviceStatusListener keyed by the stored device MAC. Device info
 * callbacks persist changed device records for sync and push stored reminder and swimming settings
 * back to the device, while weight unit changes and battery levels are handled at once without
 * scheduling.
 */
package com.calrovia.component.devicemanager.manager.convert;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calrovia.component.device.DeviceManager;
import com.calrovia.component.device.callback.DataListener;
import com.calrovia.component.device.constant.setting.LSReminderType;
import com.calrovia.component.device.constant.setting.LSWeightUnit;
import com.calrovia.component.device.model.DeviceState;
import com.calrovia.component.device.model.LSDeviceInfo;
import com.calrovia.component.device.model.config.ReminderCfg;
import com.calrovia.component.device.model.config.SwimmingCfg;
import com.calrovia.component.device.model.data.LSBatteryInfo;
import com.calrovia.component.device.model.data.LSBloodPressureData;
import com.calrovia.component.device.model.data.LSBodyCompositionData;
import com.calrovia.component.device.model.data.LSBriskWalkingData;
import com.calrovia.component.device.model.data.LSCommonSportData;
import com.calrovia.component.device.model.data.LSCyclingData;
import com.calrovia.component.device.model.data.LSHeartRateData;
import com.calrovia.component.device.model.data.LSHeartRateSectionData;
import com.calrovia.component.device.model.data.LSRunningData;
import com.calrovia.component.device.model.data.LSSleepData;
import com.calrovia.component.device.model.data.LSSportCalorieData;
import com.calrovia.component.device.model.data.LSSportHeartRateData;
import com.calrovia.component.device.model.data.LSSportModeStateData;
import com.calrovia.component.device.model.data.LSSportSpeedData;
import com.calrovia.component.device.model.data.LSSwimmingData;
import com.calrovia.component.device.model.data.LSWalkingData;
import com.calrovia.component.device.model.data.LSWeightData;
import com.calrovia.component.devicemanager.callback.DataReceiver;
import com.calrovia.component.devicemanager.callback.DeviceStatusListener;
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
import com.calrovia.component.devicemanager.bean.datareceive.SportsData;
import com.calrovia.component.devicemanager.bean.datareceive.SwimmingData;
import com.calrovia.component.devicemanager.bean.datareceive.TrackMode;
import com.calrovia.component.devicemanager.bean.datareceive.VolleyballData;
import com.calrovia.component.devicemanager.bean.datareceive.WalkingData;
import com.calrovia.component.devicemanager.bean.datareceive.WeightData;
import com.calrovia.component.devicemanager.bean.datareceive.YogaData;
import com.calrovia.component.devicemanager.bean.devicesetting.DeviceUnitCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSESwimmingInfoCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.MessageReminderCfg;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.constant.LSEMsgReminderAlertType;
import com.calrovia.component.devicemanager.data.DeviceDataDispatcher;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceSettingReader;
import com.calrovia.component.devicemanager.manager.SyncManager;
import com.calrovia.component.devicemanager.scheduler.SchedulerUtils;
import com.calrovia.component.devicemanager.util.FileLogger;

/**
 * Keeps no per-device state; its only field is the status listener, so callbacks for every device
 * share one instance reached through getInstance.
 */
public class DeviceDataHandler implements DataListener {
    /**
     * Stays null until setListener is called, and while it is null onDeviceData drops every
     * connection update; package-private, so same-package code can read it directly.
     */
    DeviceStatusListener listener;

    /**
     * Private, so the holder below creates the only instance.
     */
    private DeviceDataHandler() {}

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches SingletonHolder, not when
     * DeviceDataHandler itself loads.
     */
    private static class SingletonHolder {
        static final DeviceDataHandler INSTANCE = new DeviceDataHandler();
    }

    public static DeviceDataHandler getInstance() {
        return DeviceDataHandler.SingletonHolder.INSTANCE;
    }


    @Override
    public void onDeviceData(DeviceState state) {
        // Schedules nothing when no listener is set, when the state carries no value, or when the
        // device id is null or empty.
        if (listener != null && state.getState() != null && !TextUtils.isEmpty(state.getDeviceId())) {
            // Looks up the stored device so the listener is given its MAC instead of the SDK id;
            // this lookup runs on the callback's thread, before any scheduling.
            String mac = DeviceDbHelper.getDevice(state.getDeviceId()).getMac();
            // notifyConnectionChanged below is the method here that takes this same mac and state
            // pair.
            SchedulerUtils.runOnIo(ConnectionNotifyTask.create(this, mac, state));
        }
    }

    @Override
    public void onDeviceInfo(LSDeviceInfo info) {
        // saveDeviceInfo only schedules its update, so the record read just below may still hold
        // values from before this info is applied.
        saveDeviceInfo(info);
        String deviceId = info.getId();
        // This is read once and used by the call-reminder block. That block is skipped when no
        // record is stored for this device id.
        Device device = DeviceDbHelper.getDevice(deviceId);
        // 根据设备id, 保存/更新APP消息提醒开关
        if (!TextUtils.isEmpty(deviceId) && com.calrovia.component.devicemanager.manager.DeviceManager.getInstance().isSettingTypeEnabled(deviceId, DeviceSettingType.MESSAGE)) {
            // Sends one ReminderCfg per default alert type, each enabled or disabled from the
            // stored per-device setting; the null third argument passes no result callback.
            // Support is asked of the app-side DeviceManager, written fully qualified, while the
            // imported SDK DeviceManager does the sending.
            for (LSEMsgReminderAlertType type : MessageReminderCfg.defaultMsgReminders) {
                ReminderCfg remindCfg = new ReminderCfg();
                remindCfg.setEnabled(DeviceSettingReader.isMessageReminderEnabled(deviceId, type));
                // Maps the app's alert type to the SDK reminder type that setReminder expects.
                remindCfg.setType(DeviceSettingConverter.toReminderType(type));
                DeviceManager.getInstance().getDataManager().setReminder(deviceId, remindCfg, null);
            }
        }

        // 根据设备id, 保存/更新来电提醒开关
        if (device != null && com.calrovia.component.devicemanager.manager.DeviceManager.getInstance().isSettingTypeEnabled(info.getId(), DeviceSettingType.CALL)) {
            // A call reminder also carries a vibration style taken from the stored device's
            // function settings, which is why this block needs the device record.
            ReminderCfg callCfg = new ReminderCfg();
            callCfg.setEnabled(DeviceSettingReader.isCallReminderEnabled(deviceId));
            callCfg.setType(LSReminderType.CallRemind);
            callCfg.setVibrationStyle(device.getFunction().getVibrationCfg());
            DeviceManager.getInstance().getDataManager().setReminder(deviceId, callCfg, null);
        }

        //游泳
        if (DeviceSettingReader.isDeviceSettingEnabled(deviceId, DeviceSettingType.SWIMMING_INFO)){
            // This block is gated through DeviceSettingReader rather than the manager's
            // isSettingTypeEnabled; the stored pool length is the only SwimmingCfg field set
            // before sending.
            LSESwimmingInfoCfg swimmingInfo = com.calrovia.component.devicemanager.manager.DeviceManager.getInstance().getSwimmingInfo(deviceId);
            SwimmingCfg swimmingCfg = new SwimmingCfg();
            swimmingCfg.setLength(swimmingInfo.getPoolLength());
            DeviceManager.getInstance().getDataManager().setSwimParam(deviceId, swimmingCfg, null);
        }
    }


    @Override
    public void onWeight(LSWeightData lsWeightData) {
        // onWeight is the only callback that consults isDataReceivable; the other callbacks
        // schedule their work whatever the receiver or data.
        if (isDataReceivable(getDataReceiver(), lsWeightData)) {
           // handleLsWeightReceive below takes this same LSWeightData type and posts a save task
           // for the converted bean.
           SchedulerUtils.runOnIo(LsWeightReceiveTask.create(this, lsWeightData));
        }
    }

    @Override
    public void onBodyComposition(LSBodyCompositionData lsBodyCompositionData) {
        // handleLsBodyCompositionReceive takes this type; it also yields a WeightData, but posts
        // an update task instead of a save task.
        SchedulerUtils.runOnIo(BodyCompositionReceiveTask.create(this, lsBodyCompositionData));
    }

    @Override
    public void onWalking(LSWalkingData lsWalkingData) {
        SchedulerUtils.runOnIo(WalkingReceiveTask.create(this, lsWalkingData));
    }


    /**
     * The phone's own steps (MobileStepCounter) go to the receiver as a band's do.
     */
    public void handleWalkingData(WalkingData walkingData) {
        // Calls the static overload with this instance, so there is no conversion or scheduling,
        // and the receiver runs on the caller's thread.
        handleWalkingData(this, walkingData);
    }

    @Override
    public void onHeartRate(LSHeartRateData lsHeartRateData) {
        SchedulerUtils.runOnIo(HeartRateReceiveTask.create(this, lsHeartRateData));
    }

    @Override
    public void onHeartRateSection(LSHeartRateSectionData lsHeartRateSectionData) {
        SchedulerUtils.runOnIo(HeartRateSectionReceiveTask.create(this, lsHeartRateSectionData));
    }

    @Override
    public void onSleep(LSSleepData lsSleepData) {
       // The same three steps are used by the sport callbacks below: convert inside runOnIo, log
       // the bean's toString, then post the delivery runnable with runOnMainThread. The log call
       // needs the converted bean to be non-null.
       SchedulerUtils.runOnIo(() -> {
                SleepingData sleepingData = DataConverter.convertSleep(lsSleepData);
                FileLogger.info("DeviceDataHandler", "-->receive data: " + sleepingData.toString());
                SchedulerUtils.runOnMainThread(SleepingDataRunnable.create(this, sleepingData));
               });
    }

    @Override
    public void onBriskWalking(LSBriskWalkingData lsBriskWalkingData) {
        SchedulerUtils.runOnIo(() -> {
            // Brisk walking becomes HealthWalkingData and is delivered through
            // onReceiveHealthWalking.
            HealthWalkingData walkingData = DataConverter.convertHealthWalking(lsBriskWalkingData);
            FileLogger.info("DeviceDataHandler", "-->receive data: " + walkingData.toString());
            SchedulerUtils.runOnMainThread(HealthWalkingDataRunnable.create(this, walkingData));
        });
    }


    @Override
    public void onRunning(LSRunningData lsRunningData) {
        SchedulerUtils.runOnIo(() -> {
            RunningData runningData = DataConverter.convertRunning(lsRunningData);
            FileLogger.info("DeviceDataHandler", "-->receive data: " + runningData.toString());
            SchedulerUtils.runOnMainThread(RunningDataRunnable.create(this, runningData));
        });
    }

    @Override
    public void onSwimming(LSSwimmingData lsSwimmingData) {
        SchedulerUtils.runOnIo(() -> {
            SwimmingData swimmingData = DataConverter.convertSwimming(lsSwimmingData);
            FileLogger.info("DeviceDataHandler", "-->receive data: " + swimmingData.toString());
            SchedulerUtils.runOnMainThread(SwimmingDataRunnable.create(this, swimmingData));
        });
    }

    @Override
    public void onSportHeartRate(LSSportHeartRateData lsSportHeartRateData) {
        SchedulerUtils.runOnIo(() -> {
            SportHeartRateData sportHeartRateData = DataConverter.convertSportHeartRate(lsSportHeartRateData);
            FileLogger.info("DeviceDataHandler", "-->receive data: " + sportHeartRateData.toString());
            SchedulerUtils.runOnMainThread(SportHeartRateDataRunnable.create(this, sportHeartRateData));
        });
    }

    @Override
    public void onSportCalorie(LSSportCalorieData lsSportCalorieData) {
        SchedulerUtils.runOnIo(() -> {
            // Sport calorie samples become RunningCalorieData and reach
            // onReceiveRunningCaloriesData.
            RunningCalorieData calorieData = DataConverter.convertRunningCalorie(lsSportCalorieData);
            FileLogger.info("DeviceDataHandler", "-->receive data: " + calorieData.toString());
            SchedulerUtils.runOnMainThread(RunningCalorieDataRunnable.create(this, calorieData));
        });
    }

    @Override
    public void onSportSpeed(LSSportSpeedData lsSportSpeedData) {

    }

    @Override
    public void onSportModeState(LSSportModeStateData lsSportModeStateData) {
        SchedulerUtils.runOnIo(() -> {
            // The sport mode state converts into a TrackMode bean, delivered by
            // onReceiveTrackMode.
            TrackMode trackMode = DataConverter.convertTrackMode(lsSportModeStateData);
            FileLogger.info("DeviceDataHandler", "-->receive data: " + trackMode.toString());
            SchedulerUtils.runOnMainThread(TrackModeRunnable.create(this, trackMode));
        });
    }

    @Override
    public void onWeightUnitChanged(String deviceId, LSWeightUnit lsEWeightUnit) {
        // Any unit not listed below keeps 1. Traced: JIN sets 2, LB sets 3, ST sets 6. The unit
        // must not be null, because switching on a null enum throws NullPointerException.
        int weightUnit = 1;
        switch (lsEWeightUnit) {
            case JIN:
                weightUnit = 2;
                break;
            case LB:
                weightUnit = 3;
                break;
            case ST:
                weightUnit = 6;
                break;
            default:
                break;
        }
        DeviceUnitCfg unitCfg = new DeviceUnitCfg();
        unitCfg.setUnit(weightUnit);
        // Runs on the callback's thread; the config is stored as a fastjson string, keyed by the
        // device id and the DeviceUnitCfg class.
        SyncManager.updateDeviceSettingUnique(deviceId, DeviceUnitCfg.class, JSON.toJSONString(unitCfg));
    }

    @Override
    public void onBattery(LSBatteryInfo lsBatteryInfo) {
        // Not scheduled: the upload call runs on the SDK callback's thread with the raw battery
        // value.
        ServerSyncHelper.uploadBatteryStatus(lsBatteryInfo.getDeviceId(), lsBatteryInfo.getBattery());
    }

    @Override
    public void onBloodPressure(LSBloodPressureData lsBloodPressureData) {
        SchedulerUtils.runOnIo(() -> {
            BloodPressureData bloodPressureData = DataConverter.convertBloodPressure(lsBloodPressureData);
            FileLogger.info("DeviceDataHandler", "-->receive data: " + bloodPressureData.toString());
            SchedulerUtils.runOnMainThread(BloodPressureDataRunnable.create(this, bloodPressureData));
        });
    }

    @Override
    public void onCycling(LSCyclingData cyclingData) {
        SchedulerUtils.runOnIo(() -> {
            CyclingData cycling = DataConverter.convertCycling(cyclingData);
            // handleSportsData later picks the receiver method from the bean's concrete subclass.
            FileLogger.info("DeviceDataHandler", "onRecvCyclingData-->receive data: " + cycling.toString());
            SchedulerUtils.runOnMainThread(CyclingDataRunnable.create(this, cycling));
        });
    }

    @Override
    public void onCommonSport(LSCommonSportData sportData) {
        SchedulerUtils.runOnIo(() -> {
            // Any sport type flows through this local despite its name; handleSportsData picks the
            // receiver method from the bean's concrete subclass.
            SportsData cycling = DataConverter.convertCommonSport(sportData);
            FileLogger.info("DeviceDataHandler", "onRecvCommonSportData-->receive data: " + cycling.toString());
            SchedulerUtils.runOnMainThread(SportsDataRunnable.create(this, cycling));
        });
    }


    /**
     * Replaces any earlier listener; passing null stops new connection updates from being
     * scheduled.
     */
    public void setListener(DeviceStatusListener deviceDataListener) {
        listener = deviceDataListener;
    }

    /**
     * Nothing is cached; each call asks DeviceDataDispatcher.getInstance() again, so every
     * delivery looks the receiver up afresh.
     */
    public DataReceiver getDataReceiver() {
        return DeviceDataDispatcher.getInstance();
    }

    /**
     * Returns true only when both the receiver and the data are non-null, and logs which check
     * failed otherwise; the receiver check comes first.
     */
    private static boolean isDataReceivable(DataReceiver dataReceiver, Object object) {
        boolean result = false;
        if (dataReceiver == null) {
            FileLogger.info("DeviceDataHandler", "没有注册监听，数据丢弃");
        } else if (object == null) {
            FileLogger.info("DeviceDataHandler", "数据为空");
        } else {
            result = true;
        }
        return result;
    }


    /**
     * Public and static, so it works without the handler instance; a null info is ignored and
     * nothing is scheduled.
     */
    public static void saveDeviceInfo(final LSDeviceInfo info) {
            if (info != null) {
                SchedulerUtils.runOnIo(
                        () -> {
                            Device device = DeviceDbHelper.getDevice(info.getId());
                            // Only an existing record is changed, and only when hasChangeInfo
                            // reports a difference; an unknown device id inserts nothing here.
                            if (device != null && device.hasChangeInfo(info)) {
                                DeviceDbHelper.saveDevice(device);
                                // After the save, queues a sync under the entity's simple class
                                // name, the string Device.
                                SyncManager.addToQueue(Device.class.getSimpleName());
                            }
                        });

            }

    }

    void notifyConnectionChanged(String mac, DeviceState state) {
        // Reads the listener field when it runs, not the one seen when the work was scheduled, and
        // converts the SDK state value into the app's connection state.
        listener.onDeviceConnectStateChange(mac, DataConverter.convertConnectionState(state.getState()));
    }

    /**
     * Each static forwarder takes the handler explicitly and looks up the receiver only at
     * delivery time, then calls the one receiver method matching the bean type.
     */
    static void handleSleepingData(DeviceDataHandler handler, SleepingData data) {
        handler.getDataReceiver().onReceiveSleepingData(data);
    }

    static void handleHealthWalkingData(DeviceDataHandler handler, HealthWalkingData data) {
        handler.getDataReceiver().onReceiveHealthWalking(data);
    }

    static void handleRunningData(DeviceDataHandler handler, RunningData data) {
        handler.getDataReceiver().onReceiveRunningData(data);
    }

    static void handleSwimmingData(DeviceDataHandler handler, SwimmingData data) {
        handler.getDataReceiver().onReceiveSwimmingData(data);
    }

    static void handleSportHeartRateData(DeviceDataHandler handler, SportHeartRateData data) {
        handler.getDataReceiver().onReceiveSportHeartRateData(data);
    }

    static void handleRunningCalorieData(DeviceDataHandler handler, RunningCalorieData data) {
        handler.getDataReceiver().onReceiveRunningCaloriesData(data);
    }

    static void handleTrackMode(DeviceDataHandler handler, TrackMode data) {
        handler.getDataReceiver().onReceiveTrackMode(data);
    }

    static void handleBloodPressureData(DeviceDataHandler handler, BloodPressureData data) {
        handler.getDataReceiver().onReceiveBloodPressureData(data);
    }

    static void handleCyclingData(DeviceDataHandler handler, CyclingData data) {
        handler.getDataReceiver().onReceiveCyclingData(data);
    }

    static void handleHeartRateData(DeviceDataHandler handler, HeartRateData data) {
        handler.getDataReceiver().onReceiveHeartRateData(data);
    }

    static void handleHRSectionStatisticData(DeviceDataHandler handler, HRSectionStatisticData data) {
        handler.getDataReceiver().onReceiveHRSectionStatisticData(data);
    }

    static void handleWalkingData(DeviceDataHandler handler, WalkingData data) {
        handler.getDataReceiver().onReceiveWalkingData(data);
    }

    /**
     * saveLsWeightData and updateLsWeightData both end in onReceiveWeightData, so the receiver
     * sees no difference between a weight reading and a body composition update.
     */
    void saveLsWeightData(WeightData weightData) {
        getDataReceiver().onReceiveWeightData(weightData);
    }

    void updateLsWeightData(WeightData weightData) {
        getDataReceiver().onReceiveWeightData(weightData);
    }

    static void handleSportsData(DeviceDataHandler handler, SportsData cycling) {
        // dispatch to the receiver callback matching the concrete sport type
        DataReceiver receiver = handler.getDataReceiver();
        // The first matching test wins; a bean matching none of these eight types is dropped with
        // no log or callback.
        if (cycling instanceof BodyBuildingData) {
            receiver.onReceiveBodyBuildingData((BodyBuildingData) cycling);
        } else if (cycling instanceof BasketballData) {
            receiver.onReceiveBasketballData((BasketballData) cycling);
        } else if (cycling instanceof FootballData) {
            receiver.onReceiveFootballData((FootballData) cycling);
        } else if (cycling instanceof BadmintonData) {
            receiver.onReceiveBadmintonData((BadmintonData) cycling);
        } else if (cycling instanceof VolleyballData) {
            receiver.onReceiveVolleyballData((VolleyballData) cycling);
        } else if (cycling instanceof PingPongData) {
            receiver.onReceivePingPongData((PingPongData) cycling);
        } else if (cycling instanceof YogaData) {
            receiver.onReceiveYogaData((YogaData) cycling);
        } else if (cycling instanceof GamingData) {
            receiver.onReceiveGamingData((GamingData) cycling);
        }
    }

    /**
     * Not called inside this class; conversion and logging run on the caller's thread, and only
     * the save task goes through runOnMainThread.
     */
    void handleLsWeightReceive(LSWeightData lsWeightData) {
        WeightData weightData = DataConverter.convertWeight(lsWeightData);
        FileLogger.info("DeviceDataHandler", "-->receive data: " + weightData.toString());
        SchedulerUtils.runOnMainThread(WeightDataSaveTask.create(this, weightData));
    }

    void handleLsBodyCompositionReceive(LSBodyCompositionData lsBodyCompositionData) {
        // Converts body composition into the same WeightData bean type as a plain weight reading.
        WeightData weightData = DataConverter.convertBodyComposition(lsBodyCompositionData);
        FileLogger.info("DeviceDataHandler", "-->receive data: " + weightData.toString());
        SchedulerUtils.runOnMainThread(WeightDataUpdateTask.create(this, weightData));
    }

    void handleLsWalkingReceive(LSWalkingData lsWalkingData) {
        // Band steps arrive here as LSWalkingData; phone steps skip this and go straight to
        // handleWalkingData.
        WalkingData walkingData = DataConverter.convertWalking(lsWalkingData);
        FileLogger.info("DeviceDataHandler", "-->receive data: " + walkingData.toString());
        SchedulerUtils.runOnMainThread(WalkingDataRunnable.create(this, walkingData));
    }

    void handleLsHeartRateReceive(LSHeartRateData lsHeartRateData) {
        // Heart rate samples end in onReceiveHeartRateData once the posted runnable runs.
        HeartRateData heartRateData = DataConverter.convertHeartRate(lsHeartRateData);
        FileLogger.info("DeviceDataHandler", "-->receive data: " + heartRateData.toString());
        SchedulerUtils.runOnMainThread(HeartRateDataRunnable.create(this, heartRateData));
    }

    void handleLsHrSectionReceive(LSHeartRateSectionData lsHeartRateSectionData) {
        // Heart rate section data becomes an HRSectionStatisticData for
        // onReceiveHRSectionStatisticData.
        HRSectionStatisticData sectionData = DataConverter.convertHeartRateSection(lsHeartRateSectionData);
        FileLogger.info("DeviceDataHandler", "-->receive data: " + sectionData.toString());
        SchedulerUtils.runOnMainThread(HRSectionStatisticDataRunnable.create(this, sectionData));
    }
}
