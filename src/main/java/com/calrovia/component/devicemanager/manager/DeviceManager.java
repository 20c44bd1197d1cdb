/*
 * Front door of the device layer. The static init does one-time setup of the context, the log
 * directory, the database session and the underlying com.calrovia.component.device.DeviceManager.
 * After that, the lazily created singleton passes search, binding, connection, OTA, settings and
 * sync calls on to helper singletons (DeviceBinder, DeviceConnectHelper, UpgradeManager,
 * DeviceSettingHelper, DeviceSettingReader) and to DeviceDbHelper. Slow work goes to the
 * SchedulerUtils IO scheduler, and callback results are posted back to the main thread. Two pieces
 * of state are shared across calls: deviceStatusMap caches the last battery status per device
 * ahead of the database, and pendingTask holds the one repeating battery read on the main-thread
 * Handler.
 */
package com.calrovia.component.devicemanager.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.devicemanager.app.ContextProvider;
import com.calrovia.component.devicemanager.bean.DeviceUserInfo;
import com.calrovia.component.devicemanager.bean.LSEDeviceInfo;
import com.calrovia.component.devicemanager.bean.LSEPairRespondData;
import com.calrovia.component.devicemanager.bean.SportType;
import com.calrovia.component.devicemanager.bean.SreenContentInfo;
import com.calrovia.component.devicemanager.bean.WeatherData;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.EncourageCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEHRRemindCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSESwimmingInfoCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.NightModeCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.SedentaryCfg;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.constant.LSEMsgReminderAlertType;
import com.calrovia.component.devicemanager.constant.LSESearchDeviceType;
import com.calrovia.component.devicemanager.constant.PairRandomStatus;
import com.calrovia.component.devicemanager.data.DeviceDataDispatcher;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.DaoSession;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceDao;
import com.calrovia.component.devicemanager.database.entity.DeviceStatus;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.database.entity.DeviceUserDao;
import com.calrovia.component.devicemanager.callback.DeviceUserCallback;
import com.calrovia.component.devicemanager.callback.ConnectStateListener;
import com.calrovia.component.devicemanager.callback.DataReceiver;
import com.calrovia.component.devicemanager.callback.DeviceStatusListener;
import com.calrovia.component.devicemanager.callback.DeviceResultCallback;
import com.calrovia.component.devicemanager.callback.DeviceInfoCallback;
import com.calrovia.component.devicemanager.callback.WifiConfigCallback;
import com.calrovia.component.devicemanager.callback.FirmwareUpdateCallback;
import com.calrovia.component.devicemanager.callback.DeviceListCallback;
import com.calrovia.component.devicemanager.callback.SearchCallback;
import com.calrovia.component.devicemanager.callback.OperationCallback;
import com.calrovia.component.devicemanager.callback.SyncDeviceInfoCallback;
import com.calrovia.component.devicemanager.callback.UnbindCallback;
import com.calrovia.component.devicemanager.callback.UpgradeCallback;
import com.calrovia.component.devicemanager.callback.VoltageListener;
import com.calrovia.component.devicemanager.manager.convert.DataConverter;
import com.calrovia.component.devicemanager.manager.convert.DeviceDataHandler;
import com.calrovia.component.devicemanager.manager.convert.ServerSyncHelper;
import com.calrovia.component.devicemanager.manager.log.FileLogUtils;
import com.calrovia.component.devicemanager.net.DeviceNetManager;
import com.calrovia.component.devicemanager.net.SyncDownloadDelegate;
import com.calrovia.component.devicemanager.net.UsedDevicesDelegate;
import com.calrovia.component.devicemanager.net.bean.SyncFromServerData;
import com.calrovia.component.devicemanager.scheduler.SchedulerUtils;
import com.calrovia.component.devicemanager.util.AppState;
import com.calrovia.component.devicemanager.util.FileLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目描述：设备管理类
 */

public class DeviceManager {
    /**
     * Set once init has finished its setup. Later init calls skip everything, so a different
     * context or log directory passed afterwards has no effect.
     */
    private static boolean initialized = false;
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile DeviceManager instance = null;
    //是否有效
    private boolean enabled = false;
    /**
     * Cached copy of the account user id. fetchUserId refreshes it and stopDeviceManager resets it
     * to 0.
     */
    private long userId;
    public static boolean debugMode = false;
    /**
     * The single repeating battery-read Runnable, or null when none is scheduled. At most one
     * exists, because scheduleDelayedRequest cancels the previous one before creating another.
     */
    private Runnable pendingTask;
    /**
     * Last DeviceStatus per device id. updateDeviceStatus compares against it to drop unchanged
     * battery levels, and getDeviceStatus reads it before the database.
     */
    private Map<String,DeviceStatus> deviceStatusMap = new HashMap<>();
    /**
     * Bound to the main looper, so pendingTask always runs on the main thread.
     */
    private Handler mainHandler;

    /**
     * Registers the DeviceDataHandler singleton as the underlying SDK's connection listener, so
     * connection events reach it from the first getInstance call onward.
     */
    private DeviceManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        com.calrovia.component.device.DeviceManager.getInstance().setConnectionListener(DeviceDataHandler.getInstance());
    }

    /**
     * Setup order: context provider, then log directory, then the database session, then the
     * underlying SDK with the same context and log directory.
     */
    public static void init(Context context, String appKey, String logDir) {
        if (!initialized) {
            ContextProvider.init(context);
            FileLogUtils.setLogDirectory(logDir);
            // Called only for its side effect; the returned session is discarded.
            DeviceDbHelper.getDaoSession();
            com.calrovia.component.device.DeviceManager.initialize(context,logDir);
            initialized = true;
        }
    }

    /**
     * Double-checked locking: the unsynchronized null check keeps later calls cheap, and the
     * second check inside the lock stops two threads from both constructing an instance.
     */
    public static DeviceManager getInstance() {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }

    public void saveUserInfo(final DeviceUserInfo userInfo) {
        // Returns at once; AppState stores the info later on the IO scheduler.
        SchedulerUtils.runOnIo(UserInfoTask.create(userInfo));
    }

    public void startDeviceManager() {
        FileLogger.info("DeviceManager", "-------->startDeviceManger\n-------->UserId=" + LSAccountManager.getInstance().getUserIdWithLong());
        // StartDeviceTask does the real work on IO: it checks login, then starts DeviceService
        // when BLE is supported.
        SchedulerUtils.runOnIo(StartDeviceTask.create(this));
    }

    /**
     * Acts only when the step sensor is available (see isServiceRunning). It then marks the app
     * active and calls startService again, which Android delivers to an already running service as
     * a new start command.
     */
    public void resumeDeviceService() {
        if (isServiceRunning()) {
            Context context = ContextProvider.getContext();
            AppState.setAppActive(true);
            context.startService(new Intent(context, DeviceService.class));
        }
    }

    public void pauseDeviceService() {
        // The app is marked inactive before the sensor check, so this happens even when no step
        // sensor exists.
        AppState.setAppActive(false);
        if (isServiceRunning()) {
            MobileStepCounter.getInstance().unregisterSensor();
        }
    }

    /**
     * Touches no connection; it only flushes the phone step counter's pending step data.
     */
    public void stopAutoConnect() {
        MobileStepCounter.getInstance().flushStepDatas();
    }

    public void stopDeviceManager() {
        FileLogger.info("DeviceManager", "-------->stopDeviceManger");
        // Clears the cached user id, then asks DeviceConnectHelper to drop every connection. The
        // step counter and DeviceService are left as they are.
        userId = 0;
        DeviceConnectHelper.getInstance().disconnectAll();
    }

    public boolean isSupportBle() {
        return com.calrovia.component.device.DeviceManager.getInstance().isSupportBle();
    }

    /**
     * Reports whether Bluetooth is currently switched on, as the underlying SDK sees it, rather
     * than hardware support.
     */
    public boolean isDeviceSupportBle() {
        return com.calrovia.component.device.DeviceManager.getInstance().isBluetoothEnabled();
    }

    /**
     * Switches Bluetooth on and returns the result of BluetoothAdapter.enable() on the default
     * adapter, or false on hardware without Bluetooth, where getDefaultAdapter() returns null.
     */
    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.enable();
    }

    /**
     * True when the phone has a step sensor; the service itself is not queried.
     */
    public boolean isServiceRunning() {
        return MobileStepCounter.isStepSensorAvailable();
    }

    public PairRandomStatus pairRandom(LSEPairRespondData pairRespondData, String randomCode, String macAddress) {
        return DeviceBinder.getInstance().getPairRandomStatus(pairRespondData, randomCode, macAddress);
    }

    public void searchDevice(LSESearchDeviceType[] searchTypes, SearchCallback callback) {
        FileLogger.info("DeviceManager", "start search device");
        DeviceBinder.getInstance().searchDevices(searchTypes, callback);

    }

    public void bindDevice(long userId, LSEDeviceInfo deviceInfo, DeviceUserCallback callback) {
        DeviceBinder.getInstance().bindDevice(userId, deviceInfo, callback);

    }

    /**
     * Calls DeviceBinder.cancelBind with the given info, the same call cancelBind makes.
     */
    public void registerDevice(LSEDeviceInfo ldi) {
        DeviceBinder.getInstance().cancelBind(ldi);
    }

    public void stopSearch() {
        FileLogger.info("DeviceManager", "stop search");
        com.calrovia.component.device.DeviceManager.getInstance().stopScan();
    }

    public void connectDevice(Device device, ConnectStateListener listener) {
        DeviceBinder.getInstance().connectDevice(device, listener);
    }

    /**
     * Returns null for a serial with no stored device. Otherwise it maps the underlying SDK's
     * state for that serial through DataConverter.
     */
    public DeviceConnectState getConnectState(String sn) {
        Device device = getDevice(sn);
        if (device == null)return  null;
        return DataConverter.convertConnectionState(com.calrovia.component.device.DeviceManager.getInstance().getConnectionState(sn));
    }

    /**
     * Delegates to DeviceBinder.getDeviceByCode.
     */
    public void getDeviceByCode(String qrCode, DeviceResultCallback callback) {
        DeviceBinder.getInstance().getDeviceByCode(qrCode, callback);
    }

    /**
     * Delegates to DeviceBinder.getDeviceBySn.
     */
    public void getDeviceBySn(String sn, DeviceResultCallback callback) {
        DeviceBinder.getInstance().getDeviceBySn(sn, callback);
    }

    public void startPairing(long userId, String deviceCode, DeviceUserCallback callback) {
        DeviceBinder.getInstance().bindDeviceByCode(userId, deviceCode, callback);
    }

    /**
     * Delegates to DeviceBinder.unbindDevice.
     */
    public void unbindDevice(long userId, String deviceCode, UnbindCallback callback) {
        DeviceBinder.getInstance().unbindDevice(userId, deviceCode, callback);
    }

    public void startOta(Activity context, String sn, String downloadUrl, UpgradeCallback callback) {
        UpgradeManager.getInstance().startUpgrade(context, sn, downloadUrl, callback);
    }

    public DeviceUpgradeStatus getOtaStatus(String sn) {
        // Logged at error level on every call, whatever the status.
        DeviceUpgradeStatus status = UpgradeManager.getInstance().getUpgradeStatus(sn);
        Log.e("ota >>>", "get device ota status >>" + status);
        return status;
    }

    /**
     * Delegates to UpgradeManager.stopUpgrade.
     */
    public void stopUpgrade(@NonNull Device device) {
        UpgradeManager.getInstance().stopUpgrade(device);
    }

    public void checkFirmwareUpdate(String sn, FirmwareUpdateCallback listener) {
        // The check runs on IO. FirmwareCheckTask looks up the device and posts each result to the
        // main thread.
        SchedulerUtils.runOnIo(FirmwareCheckTask.create(this, sn, listener));
    }

    public void addDataListener(DataReceiver listener) {
        DeviceDataDispatcher.getInstance().setListener(listener);
    }

    /**
     * Only a device seen for the first time, or a changed battery level, is cached, saved and
     * announced. For example, with 80 cached, a new status of 80 returns silently even if other
     * fields differ, while 75 is stored, saved and passed to onDeviceStatusChange. A null status
     * is ignored.
     */
    public void updateDeviceStatus(DeviceStatus deviceStatus) {
        if (deviceStatus == null) return;
        if (deviceStatusMap.get(deviceStatus.getDeviceId()) == null || deviceStatusMap.get(deviceStatus.getDeviceId()).getBattery() != deviceStatus.getBattery()) {
            deviceStatusMap.put(deviceStatus.getDeviceId(), deviceStatus);
            DeviceDbHelper.saveDeviceStatuses(deviceStatus);
        } else {
            return;
        }
        // Runs after the database save, on the caller's thread.
        DeviceDataHandler.getInstance().getDataReceiver().onDeviceStatusChange(deviceStatus);
    }

    public void registerCallback(DeviceStatusListener listener) {
        DeviceDataHandler.getInstance().setListener(listener);
    }

    /********************************************************
     数据库操作
     *******************************************************/

    public Device getDevice(String deviceSn) {
        return DeviceDbHelper.getDevice(deviceSn);
    }

    /**
     * False for both a null and an empty device list.
     */
    public boolean hasDevices(long userId) {
        List<Device> devices = getDevices(userId);
        if (devices != null && devices.size() > 0) {
            return true;
        }
        return false;
    }

    public List<Device> getDevicesByType(long userId) {
        // Queries with the fixed type string "04". hasBleDevices and getActiveDevice both build on
        // this list.
        return DeviceDbHelper.getDevices(userId, "04");
    }

    public boolean hasBleDevices(long userId) {
        List<Device> devices = getDevicesByType(userId);
        return devices != null && !devices.isEmpty();
    }

    /**
     * Returns the first device with isActive set, in the order DeviceDbHelper returns them, or
     * null when none is active or the list is empty.
     */
    public Device getActiveDevice(long userId) {
        List<Device> devices = getDevicesByType(userId);
        if (devices != null && devices.size() > 0) {
            for (Device device : devices) {
                if (device.isActive()) {
                    return device;
                }
            }

        }
        return null;
    }

    public List<Device> getDevices(long userId) {
        return DeviceDbHelper.getDevices(userId);
    }

    /**
     * Both outcomes are posted to the main thread, and a null callback drops the result. The
     * delegate supplies (msg, code), while the callback receives (code, msg).
     */
    public void fetchHistoryDevices(long userId, final DeviceListCallback callback) {
        DeviceNetManager.getInstance().getHistoryDevices(userId, new UsedDevicesDelegate() {
            @Override
            public void onDevicesLoaded(final List<Device> devices) {
                if (callback != null) {
                    SchedulerUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(devices);
                        }
                    });
                }
            }

            @Override
            public void onFailed(final String msg, final int code) {
                if (callback != null) {
                    SchedulerUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(code, msg);
                        }
                    });
                }
            }
        });
    }

    public List<DeviceUser> getDeviceUsers(String deviceSn) {
        return DeviceDbHelper.getDeviceUsers(deviceSn);
    }

    public DeviceUser getDeviceUser(String deviceSn, long userId) {
        return DeviceDbHelper.getDeviceUser(deviceSn, userId);
    }

    /**
     * Runs on IO with no callback. Every DeviceUser row of the user gets the same weight and is
     * saved in one batch; with no rows, nothing is written.
     */
    public void setUserWeight(final long userId, final double weight) {
        SchedulerUtils.runOnIo(new Runnable() {
            @Override
            public void run() {
                List<DeviceUser> deviceUsers = DeviceDbHelper.getDeviceUsers(userId);
                if (deviceUsers != null && deviceUsers.size() > 0) {
                    for (DeviceUser user : deviceUsers) {
                        user.setWeight(weight);
                    }
                    DeviceDbHelper.saveDeviceUsers(deviceUsers);
                }
            }
        });
    }

    /**
     * Memory first. The database is read when the device is not cached or its cached battery is
     * negative; for example, a cached battery of -1 falls through to DeviceDbHelper.
     */
    public DeviceStatus getDeviceStatus(String deviceId) {
        DeviceStatus status = deviceStatusMap.get(deviceId);
        if (status == null || status.getBattery() < 0) {
            return DeviceDbHelper.getDeviceStatuses(deviceId);
        }
        return status;
    }

    public void syncAll() {
        SyncManager.syncAll();
    }

    public void syncFromServer(final SyncDeviceInfoCallback callback) {
        // The last sync id stored for the current account marks where the download starts.
        final long sid = AppState.getLastSyncTime(fetchUserId());
        DeviceNetManager.getInstance().syncDownload(sid, new SyncDownloadDelegate() {
            @Override
            public void onDownloaded(SyncFromServerData data) {
                FileLogger.info("DeviceManager", "sync from server success");
                // applySyncData writes the downloaded changes and returns the sync id they reach.
                long curSid = ServerSyncHelper.applySyncData(data);
                // The stored id only moves forward or stays the same. With sid 500, a result of
                // 480 is not stored and 520 is; this keeps a stale reply from rewinding the sync
                // point.
                if (curSid >= sid) {
                    AppState.setLastSyncTime(fetchUserId(), curSid);
                }
                // Reconnection of all devices is requested before the caller hears of success.
                DeviceConnectHelper.getInstance().connectAll();
                if (callback != null) {
                    SchedulerUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                }
            }

            @Override
            public void onFailed(final String msg, final int code) {
                if (callback != null) {
                    SchedulerUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(code, msg);
                        }
                    });
                }
            }
        });
    }

    public void setCallReminder(String sn, boolean onFlag, final OperationCallback callback) {
        DeviceSettingHelper.setCallReminder(sn, onFlag, callback);
    }

    public boolean isCallReminderEnabled(String sn) {
        return DeviceSettingReader.isCallReminderEnabled(sn);
    }

    /**
     * All three alarm calls go through setAlarmClock, with the third argument selecting the
     * operation: add passes 0, update 1, delete 2.
     */
    public void addAlarmClock(String sn, @NonNull AlarmClockCfg clock, OperationCallback callback) {
        DeviceSettingHelper.setAlarmClock(sn, clock, 0, callback);
    }

    public void updateAlarmClock(String sn, @NonNull AlarmClockCfg clock, OperationCallback callback) {
        DeviceSettingHelper.setAlarmClock(sn, clock, 1, callback);
    }

    public void deleteAlarmClock(String sn, @NonNull AlarmClockCfg clock, OperationCallback callback) {
        DeviceSettingHelper.setAlarmClock(sn, clock, 2, callback);
    }

    public List<AlarmClockCfg> getAlarmClocks(String sn) {
        return DeviceSettingReader.getAlarmClocks(sn);
    }

    public int getAlarmClockLimit(String sn) {
        return DeviceSettingReader.getAlarmClockLimit(sn);
    }

    public void setDialType(String sn, int value, OperationCallback callback) {
        DeviceSettingHelper.setDialType(sn, value, callback);
    }

    public int getDialType(String sn) {
        return DeviceSettingReader.getDialType(sn);
    }

    public void setSedentaryCfg(String sn, SedentaryCfg cfg, OperationCallback callback) {
        DeviceSettingHelper.setSedentary(sn, cfg, callback);
    }

    public SedentaryCfg getSedentaryCfg(String sn) {
        return DeviceSettingReader.getSedentaryCfg(sn);
    }

    /**
     * Passes the given code as the device key, where the neighbouring setters take a serial.
     */
    public void setWeather(String code, WeatherData weather, OperationCallback callback) {
        DeviceSettingHelper.setWeather(code, weather, callback);
    }

    /**
     * Delegates to setHeartRateSwitch. getHeartRateSwitchType reads back the matching switch type.
     */
    public void setHeartRateSwitch(String sn, int mode, OperationCallback callback) {
        DeviceSettingHelper.setHeartRateSwitch(sn, mode, callback);
    }

    public int getHeartRateSwitchType(String sn) {
        return DeviceSettingReader.getHeartrateSwitchType(sn);
    }

    public void setHeartRateRemind(String sn, LSEHRRemindCfg cfg, OperationCallback callback) {
        DeviceSettingHelper.setHeartRateRemind(sn, cfg, callback);
    }

    public LSEHRRemindCfg getHeartRateRemind(String sn) {
        return DeviceSettingReader.getHeartRateRemindCfg(sn);
    }

    /**
     * Delegates to setWearState. getWearState reads back the matching wear-state type.
     */
    public void setWearState(String sn, int wearState, OperationCallback callback) {
        DeviceSettingHelper.setWearState(sn, wearState, callback);
    }

    public int getWearState(String sn) {
        return DeviceSettingReader.getWearStateType(sn);
    }

    /**
     * Delegates to setScreenDirection. getScreenDirection reads back the screen direction type.
     */
    public void setScreenDirection(String sn, int direction, OperationCallback callback) {
        DeviceSettingHelper.setScreenDirection(sn, direction, callback);
    }

    public int getScreenDirection(String sn) {
        return DeviceSettingReader.getScreenDirectionType(sn);
    }

    public void setDistanceUnit(String code, int mode, OperationCallback callback) {
        DeviceSettingHelper.setDistanceUnit(code, mode, callback);
    }

    public void setTimeFormat(String code, int mode, OperationCallback callback) {
        DeviceSettingHelper.setTimeFormat(code, mode, callback);
    }

    /**
     * Delegates to setWeightUnit. getWeightUnit reads back the device unit.
     */
    public void setWeightUnit(String code, int mode, OperationCallback callback) {
        DeviceSettingHelper.setWeightUnit(code, mode, callback);
    }

    public int getWeightUnit(String sn) {
        return DeviceSettingReader.getDeviceUnit(sn);
    }

    public void setNightMode(String sn, NightModeCfg cfg, OperationCallback callback) {
        DeviceSettingHelper.setNightMode(sn, cfg, callback);
    }

    public NightModeCfg getNightMode(String sn) {
        return DeviceSettingReader.getNightModeCfg(sn);
    }

    public void setScreenContents(String deviceCode, List<SreenContentInfo> screenContents, OperationCallback callback) {
        DeviceSettingHelper.setScreenContent(deviceCode, screenContents, callback);
    }

    public boolean isScreenContentEnabled(String sn) {
        // Answers with DeviceSettingReader.isFeatureSupported for the serial.
        return DeviceSettingReader.isFeatureSupported(sn);
    }

    public List<SreenContentInfo> getScreenContents(String sn) {
        return DeviceSettingReader.getScreenContents(sn);
    }


    public int getTimeFormat(String sn) {
        return DeviceSettingReader.getTimeFormatType(sn);
    }

    public void setEncourageCfg(String sn, EncourageCfg cfg, OperationCallback callback) {
        DeviceSettingHelper.setEncourage(sn, cfg, callback);
    }

    public EncourageCfg getEncourageCfg(String sn) {
        return DeviceSettingReader.getEncourageCfg(sn);
    }

    public void setSportTypes(String sn, List<SportType> sportTypes, OperationCallback callback) {
        DeviceSettingHelper.setSportItems(sn, sportTypes, callback);
    }

    public List<SportType> getSportTypes(String sn) {
        return DeviceSettingReader.getSportItems(sn);
    }

    public LSESwimmingInfoCfg getSwimmingInfo(String sn) {
        return DeviceSettingReader.getSwimmingInfoCfg(sn);
    }

    public void startAirKiss(String deviceCode, String ssid, String password, OperationCallback callback) {
        // Wi-Fi setup goes to LSAirKissManager; configWifi routes here as well.
        LSAirKissManager.getInstance().configWifi(deviceCode, ssid, password, callback);
    }

    public String getWifiSsid(String sn) {
        return DeviceSettingReader.getWifiSsid(sn);
    }

    public void setMsgReminderAll(String sn, boolean reminder, final OperationCallback callback) {
        // Same call as setMsgReminder, with the ALL alert type.
        DeviceSettingHelper.setMessageReminder(sn, reminder, LSEMsgReminderAlertType.ALL, callback);
    }

    public void setMsgReminder(String sn, boolean reminder, LSEMsgReminderAlertType type, final OperationCallback callback) {
        DeviceSettingHelper.setMessageReminder(sn, reminder, type, callback);
    }

    public boolean isMsgReminderEnabled(String sn, LSEMsgReminderAlertType type) {
        return DeviceSettingReader.isMessageReminderEnabled(sn, type);
    }

    public boolean isSettingTypeEnabled(String sn, DeviceSettingType type) {
        return DeviceSettingReader.isDeviceSettingEnabled(sn, type);
    }

    /**
     * Every call reads the account again and overwrites the cached userId, so it always returns
     * the current login.
     */
    protected long fetchUserId() {
        userId = LSAccountManager.getInstance().getUserIdWithLong();
        return userId;
    }

    public String getSdkVersion() {
        return com.calrovia.component.device.DeviceManager.getVersion();
    }

    public void onStateChanged(boolean supportBle, boolean isOpen) {

    }

    public void logMessage(String msg) {
        FileLogger.info("DeviceManager", msg);
    }

    /**
     * Returns false for a null or empty serial, or when no device is stored for it. True only
     * means DeviceConnectHelper received the connect request, not that a connection was made.
     */
    public boolean connectDevice(String deviceSn) {
        if (deviceSn == null || deviceSn.equals("")) return false;
        Device device = getDevice(deviceSn);
        if (device == null) {
            return false;
        }
        DeviceConnectHelper.getInstance().connectDevice(device);
        return true;
    }

    /**
     * Only the string is checked; any non-empty code returns true, stored or not.
     */
    public boolean disconnectDevice(String deviceCode) {
        if (deviceCode == null || deviceCode.equals("")) {
            return false;
        }
        DeviceConnectHelper.getInstance().disconnectDevice(deviceCode);
        return true;
    }

    public boolean isAllMessageReminderEnabled(String sn) {
        return DeviceSettingReader.isAllMessageReminderEnabled(sn);
    }

    /**
     * Removes whichever battery read is pending, whatever device it was scheduled for, since only
     * one is held.
     */
    public void cancelDelayedRequest(String deviceSn){
        if ( pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
            pendingTask = null;
        } }


    /**
     * Cancels any earlier schedule, then posts a Runnable that reposts itself each time it runs.
     * With a delay of 5000, reads happen at 5 s, 10 s, 15 s and so on until cancelDelayedRequest
     * runs.
     */
    public void scheduleDelayedRequest(final String deviceSn, final VoltageListener callback, final long delay){
        cancelDelayedRequest(deviceSn);
        pendingTask = new Runnable() {
            @Override
            public void run() {
                // Re-posts itself so the request repeats until cancelled
                if (pendingTask != null) {
                    mainHandler.postDelayed(pendingTask, delay);
                }
                sendRequest(deviceSn,callback);
            }
        };

        mainHandler.postDelayed(pendingTask, delay);
    }

    public void sendRequest(final String deviceSn, final VoltageListener callback){
        // The battery read runs on IO; the thread the VoltageListener is called on is decided by
        // DeviceSettingHelper.
        SchedulerUtils.runOnIo(new Runnable() {
            @Override
            public void run() {
                DeviceSettingHelper.readBatteryState(deviceSn, callback);
            }
        });
    }

    /**
     * The firmware check found no stored device for the id it was given.
     */
    void onFirmwareCheckFinished(FirmwareUpdateCallback callback) {
        // The callback must not be null; there is no check here.
        callback.onFailed(101, "Device Not Found !");
    }

    /********************************************************
     Forms the screens call (device screens, DeviceHelper)
     *******************************************************/

    /**
     * The devices bound to the user now: those linked to the user by a device user that is not
     * deleted, the device itself not deleted either.
     */
    public List<Device> getBoundDevicesByUserId(long userId) {
        // Same query as getDevices.
        return DeviceDbHelper.getDevices(userId);
    }

    /**
     * Every device the user has a record of, including those since unbound (link or device marked
     * deleted): the user's device history. Null when there is none.
     */
    public List<Device> getDevicesByUserId(long userId) {
        // Stays null when there are no links or a query throws; the exception is only printed.
        List<Device> devices = null;
        try {
            DaoSession session = DeviceDbHelper.getDaoSession();
            // This first query matches every link of the user, deleted or not.
            List<DeviceUser> deviceUsers = session.getDeviceUserDao().queryBuilder()
                    .where(DeviceUserDao.Properties.UserId.eq(userId)).list();
            if (deviceUsers != null && deviceUsers.size() > 0) {
                // The collected ids are used in an IN filter, so several links to one device still
                // return that device once.
                List<String> deviceIds = new ArrayList<>();
                for (DeviceUser deviceUser : deviceUsers) {
                    deviceIds.add(deviceUser.getDeviceId());
                }
                // Newest first by creation time. If the ids match no device rows, the result is an
                // empty list rather than null.
                devices = session.getDeviceDao().queryBuilder()
                        .where(DeviceDao.Properties.Id.in(deviceIds))
                        .orderDesc(DeviceDao.Properties.Created).list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return devices;
    }

    /**
     * The Wi-Fi network a Wi-Fi scale was set up on; null until its Wi-Fi has been configured,
     * which tells the screens that setup is still due.
     */
    public String getCompanyId(String deviceId) {
        return DeviceSettingReader.getWifiSsid(deviceId);
    }

    public void bindDeviceByQrcode(long userId, String qrcode, DeviceUserCallback callback) {
        DeviceBinder.getInstance().bindDeviceByCode(userId, qrcode, callback);
    }

    public void getDeviceByQrcode(String qrcode, DeviceInfoCallback callback) {
        // The DeviceInfoCallback is wrapped so DeviceBinder can report through its own
        // DeviceResultCallback type.
        DeviceBinder.getInstance().getDeviceByCode(qrcode, toResultCallback(callback));
    }

    public void getDeviceBySn(String sn, DeviceInfoCallback callback) {
        DeviceBinder.getInstance().getDeviceBySn(sn, toResultCallback(callback));
    }

    /**
     * Passes success and failure on unchanged, in the same argument order. The callback must not
     * be null, and results arrive on whichever thread DeviceBinder uses.
     */
    private static DeviceResultCallback toResultCallback(final DeviceInfoCallback callback) {
        return new DeviceResultCallback() {
            @Override
            public void onSuccess(Device device) {
                callback.onSuccess(device);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailed(code, message);
            }
        };
    }

    public void configWifi(String deviceId, String ssid, String password, WifiConfigCallback callback) {
        // WifiConfigCallback goes straight to startAirKiss, which takes it as an
        // OperationCallback.
        startAirKiss(deviceId, ssid, password, callback);
    }

    /**
     * Hands the steps that the phone itself counted (the phone as step device) on to the app; the
     * database work runs on the IO scheduler.
     */
    public void refreshLocalDevice() {
        SchedulerUtils.runOnIo(() -> MobileStepCounter.getInstance().flushStepDatas());
    }

    /**
     * Leaves the pairing of a device found by a search (the device is disconnected if it is).
     */
    public void cancelBind(LSEDeviceInfo deviceInfo) {
        DeviceBinder.getInstance().cancelBind(deviceInfo);
    }
}
