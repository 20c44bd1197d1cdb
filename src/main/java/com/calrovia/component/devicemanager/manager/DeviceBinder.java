/*
 * Binds Bluetooth devices to a user through scanning, the SDK pairing handshake, server calls
 * (device id, bind, lookup, unbind) and a check that a bound device is reachable. SDK and server
 * callbacks go through SchedulerUtils and small runnables: database work moves to the IO thread
 * and caller callbacks to the main thread. A pairing walks InputDeviceId (ask the server for an
 * id), InputPairResult (bind on the server, store, confirm to the device) and InputRandom (hand
 * the step to the caller). The single instance keeps state between calls: the user's device list,
 * the pending connect listener and the connect timeout timer.
 */
package com.calrovia.component.devicemanager.manager;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.component.device.callback.PairCallback;
import com.calrovia.component.device.callback.PairSession;
import com.calrovia.component.device.constant.LSConnectionState;
import com.calrovia.component.device.constant.LSPairStep;
import com.calrovia.component.device.constant.LSPairingConfirm;
import com.calrovia.component.device.model.LSDeviceInfo;
import com.calrovia.component.devicemanager.app.ContextProvider;
import com.calrovia.component.device.model.ScanDevice;
import com.calrovia.component.devicemanager.callback.ActiveCallback;
import com.calrovia.component.devicemanager.callback.ConnectStateListener;
import com.calrovia.component.devicemanager.callback.DeviceCallback;
import com.calrovia.component.devicemanager.callback.DeviceResultCallback;
import com.calrovia.component.devicemanager.callback.DeviceUserCallback;
import com.calrovia.component.devicemanager.callback.SearchCallback;
import com.calrovia.component.devicemanager.callback.UnbindCallback;
import com.calrovia.component.devicemanager.bean.LSEDeviceInfo;
import com.calrovia.component.devicemanager.bean.LSEPairRespondData;
import com.calrovia.component.devicemanager.bean.devicesetting.CallReminderCfg;
import com.calrovia.component.devicemanager.constant.LSESearchDeviceType;
import com.calrovia.component.devicemanager.constant.PairRandomStatus;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.convert.DataConverter;
import com.calrovia.component.devicemanager.manager.convert.DeviceTypeResolver;
import com.calrovia.component.devicemanager.manager.log.FileLogUtils;
import com.calrovia.component.devicemanager.net.ApplyDeviceIdDelegate;
import com.calrovia.component.devicemanager.net.BindByDeviceIdDelegate;
import com.calrovia.component.devicemanager.net.BindDeviceDelegate;
import com.calrovia.component.devicemanager.net.DeviceNetManager;
import com.calrovia.component.devicemanager.net.DeviceQueryDelegate;
import com.calrovia.component.devicemanager.net.UnbindDeviceDelegate;
import com.calrovia.component.devicemanager.net.bean.ActiveDeviceRespond;
import com.calrovia.component.devicemanager.net.bean.BindRespondData;
import com.calrovia.component.devicemanager.scheduler.SchedulerUtils;
import com.calrovia.component.devicemanager.util.FileLogger;
import com.calrovia.component.devicemanager.util.MacUtils;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.StringUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 蓝牙设备绑定等交互逻辑
 */

class DeviceBinder {

    private static final String TAG = "DeviceBinder";

    /**
     * The one shared binder, built on the first getInstance call.
     */
    private static DeviceBinder instance;

    /**
     * Stored devices of the signed-in user. searchDevices resets it to null and the first scan
     * result reloads it. It stays null while no account is signed in.
     */
    List<Device> deviceList;
    /**
     * Listener of the pending connect attempt. notifyDeviceCallback sets it and every
     * notifyConnectionState call clears it, so an attempt reports through it at most once.
     */
    ConnectStateListener callback;
    /**
     * Timeout timer of connectDevice(); it is cancelled and nulled when a connection succeeds,
     * and cancelled when a new attempt starts its own timer.
     */
    Timer scanTimer;

    private DeviceBinder() {
    }

    /**
     * Double-checked locking: the outer test skips the lock once the binder exists, and the inner
     * test stops two threads that both saw null from each creating one.
     */
    static DeviceBinder getInstance() {
        if (instance == null) {
            synchronized (DeviceBinder.class) {
                if (instance == null) {
                    instance = new DeviceBinder();
                }
            }
        }
        return instance;
    }

    /**
     * 蓝牙搜索设备
     */
    void searchDevices(LSESearchDeviceType[] deviceTypes, SearchCallback callback) {
        // Dropping the cached list makes the next scan result reload it for whichever user is
        // signed in at that moment.
        if (deviceList != null) {
            deviceList = null;
        }

        // Scans through the SDK's DeviceManager, not the DeviceManager of this package. The
        // listener built here carries this binder, the caller callback and the type filter.
        com.calrovia.component.device.DeviceManager.getInstance().startScan(DeviceSearchListener.create(this, callback, deviceTypes));
    }

    /**
     * Runs once per scan result; results not matching deviceTypes are dropped, and nothing is
     * reported when callback is null.
     */
    static void notifySearchResult(DeviceBinder owner, SearchCallback callback, LSESearchDeviceType[] deviceTypes, ScanDevice scanResult) {
        // 首次回调时加载当前用户的设备列表
        if (owner.deviceList == null && LSAccountManager.getInstance().getAccountInfo() != null) {
            // The list is keyed by the user id in long form. A result that arrives while no
            // account is signed in leaves the list null, so a later result retries the load.
            owner.deviceList = DeviceManager.getInstance().getDevices(LSAccountManager.getInstance().getUserIdWithLong());
        }
        // The type filter is applied before any LSEDeviceInfo is built. The raw scan record is
        // passed to the caller next to it.
        if (callback != null && DeviceTypeResolver.matchesSearchType(deviceTypes, scanResult)) {
            callback.onSearchResult(new LSEDeviceInfo(scanResult), scanResult.getScanRecord());
        }
    }

    /**
     * 设备绑定:根据要绑定的用户id, 目标设备以及使用的设备通道，执行配对绑定流程
     */
    public void bindDevice(final long userId, LSEDeviceInfo lseDeviceInfo, final DeviceUserCallback callback) {
        // 参数检查
        if (callback == null) {
            // Without a callback there is nowhere to report, so nothing starts: the scan is not
            // stopped and no connection is attempted.
            return;
        }

        // 停止扫描
        com.calrovia.component.device.DeviceManager.getInstance().stopScan();

        FileLogger.info(TAG, "start bind device");
        // Connects by MAC address. The PairCallback below gets the SDK's pairing events and routes
        // each step either to a server call or to the caller.
        com.calrovia.component.device.DeviceManager.getInstance().connect(lseDeviceInfo.getMacAddress(),

                new PairCallback() {

                    @Override
                    public void onDeviceFound(LSDeviceInfo device) {
                        // Handed to the IO thread together with the user id and the caller
                        // callback.
                        SchedulerUtils.runOnIo(DeviceInfoRunnable.create(device, userId, callback));
                    }

                    @Override
                    public void onResultCode(int resultCode) {

                        FileLogger.info(TAG, "bind failed, code:" + resultCode);
                        // A failure goes straight to the caller on the SDK's callback thread,
                        // whereas the found case first goes through the IO thread.
                        callback.onFailure(resultCode);
                    }

                    @Override
                    public void onPairStep(LSDeviceInfo device, LSPairStep pairStep, PairSession session) {

                        FileLogger.info(TAG, "bind step --> " + pairStep.name());
                        // Steps without a case are only logged. InputRandom is the only step that
                        // reaches the caller, which gets the session it needs to answer.
                        switch (pairStep) {

                            case InputDeviceId:
                                requestDeviceId(device, session);
                                break;

                            case InputPairResult:
                                pairDevice(device, userId, session);
                                break;

                            case InputRandom:
                                callback.onPairStep(device, pairStep, session);
                                break;
                        }
                    }
                });
    }

    /**
     * 绑定流程中，如果设备已连接，向SDK发送断开指令
     */
    public void cancelBind(LSEDeviceInfo deviceInfo) {
        FileLogger.info(TAG, "cancel bind");
        // Calls the SDK's unbind with the MAC address. No server call or database record changes
        // here.
        com.calrovia.component.device.DeviceManager.getInstance().unbind(deviceInfo.getMacAddress());
    }

    /**
     * 校验配对随机码
     */
    public PairRandomStatus getPairRandomStatus(LSEPairRespondData pairData, String randomCode, String macAddress) {
        // Status codes: 1 is success, 2 is a random code mismatch, and every other value, 5 and 6
        // included, maps to OTHER. macAddress is not used.
        final int resultCode = pairData.getPairHandler().sendRandomCode(randomCode);
        final PairRandomStatus pairRandomStatus;
        // Example: a return of 2 gives FAIL_CHECK_RANDOM_CODE_ERR, while a return of 3 falls to
        // default and gives OTHER.
        switch (resultCode) {
            case 1: {
                pairRandomStatus = PairRandomStatus.SUCCESS;
                break;
            }
            case 2: {
                pairRandomStatus = PairRandomStatus.FAIL_CHECK_RANDOM_CODE_ERR;
                break;
            }
            case 5:
                pairRandomStatus = PairRandomStatus.OTHER;
                break;
            case 6: {
                pairRandomStatus = PairRandomStatus.OTHER;
                break;
            }
            default: {
                pairRandomStatus = PairRandomStatus.OTHER;
                break;
            }
        }
        return pairRandomStatus;
    }

    /**
     * 请求设备id
     */
    private void requestDeviceId(final LSDeviceInfo device, final PairSession session) {

        // If the server issues an id, the id goes back to the device through the session. If it
        // does not, the server error code is passed to session.bindDevice as the bind result.
        DeviceNetManager.getInstance().questDeviceId(device, new ApplyDeviceIdDelegate() {
            @Override
            public void onFailed(String errMsg, int errorCode) {
                FileLogger.verbose(TAG, "request device id failed, code=" + errMsg + " msg:" + errMsg);
                session.bindDevice(device, errorCode);
            }

            @Override
            public void onIdApplied(String code, String device) {
                FileLogger.info(TAG, "request device id success, id=" + code);
                session.sendDeviceId(code);
            }
        });
    }


    /**
     * 动作:配对绑定
     */
    private void pairDevice(final LSDeviceInfo device, final long userId, final PairSession session) {
        // Binds the device id to the user on the server. BindHandler gives the callback access to
        // this binder, which is needed for handleBindResult.
        DeviceNetManager.getInstance().pairDevice(device.getId(), userId, new BindHandler(this) {
            @Override
            public void onFailed(String errMsg, int errorCode) {

                FileLogger.verbose(TAG, "bind device by id failed, code:" + errMsg + ", msg:" + errMsg);
                session.bindDevice(device, errorCode);
            }

            @Override
            public void onBound(BindRespondData bindRespondData) {

                if (bindRespondData == null) {
                    // A null response ends the flow silently: the session gets neither a confirm
                    // nor a failure.
                    return;
                }

                // Storing and confirming are handed to the IO thread, together with this handler
                // and the session.
                SchedulerUtils.runOnIo(BindRespondRunnable.create(this, bindRespondData, session));
            }

        });
    }

    /**
     * 动作:获取设备信息 (通过二维码)
     */
    public void getDeviceByCode(final String qrCode, final DeviceResultCallback callback) {

        FileLogger.info(TAG, "--------------- getDeviceByCode -------------");

        // A null or blank code fails with 400 on the calling thread, before any server call. The
        // failure is reported only while an application object is held.
        if (!isNotBlank(qrCode)) {
            FileLogger.verbose(TAG, "Error for qrCode ,call back failed toBodyCompositionData getDeviceByCode>>" + qrCode + "\r\n");
            if (ApplicationHolder.getApplication() != null) {
                callback.onFailure(400, "非法的二维码");
            }
            return;
        }

        // Both answers are posted to the main thread before they reach the caller.
        DeviceNetManager.getInstance().getDeviceByCode(qrCode, new DeviceQueryDelegate() {
            @Override
            public void onFailed(String errMsg, int errorCode) {

                FileLogger.verbose(TAG, "getDeviceByCode respondData  errmsg<<<:" + errMsg
                        + " errcode:" + errorCode + "\r\n\r\n");

                SchedulerUtils.runOnMainThread(ErrorRunnable.create(callback, errorCode, errMsg));
            }

            @Override
            public void onDeviceFound(Device device) {

                FileLogger.info(TAG, "getDeviceByCode respondData  <<< device:" + device + "\r\n\r\n");
                if (callback != null) {
                    SchedulerUtils.runOnMainThread(ConnectDeviceRunnable.create(callback, device));
                }
            }
        });
    }

    /**
     * 动作:获取设备信息(通过设备SN码)
     */
    public void getDeviceBySn(String snCode, final DeviceResultCallback callback) {

        // The bind-device file log is cleared first. Unlike getDeviceByCode, the SN is passed on
        // without a blank check.
        FileLogUtils.clearBindDeviceLog();

        DeviceNetManager.getInstance().getDeviceBySn(snCode, new DeviceQueryDelegate() {
            @Override
            public void onFailed(String errMsg, int errorCode) {

                FileLogger.info(TAG, "getDeviceBySn respondData  <<< errmsg :" + errMsg
                        + " errcode:" + errorCode + "\r\n\r\n");

                if (callback != null) {
                    SchedulerUtils.runOnMainThread(FailureRunnable.create(callback, errorCode, errMsg));
                }
            }

            @Override
            public void onDeviceFound(Device device) {
                FileLogger.info(TAG, "getDeviceBySn respondData  <<< device:" + device + "\r\n\r\n");
                if (callback != null) {
                    // A found device is posted to the main thread only when a callback was given.
                    // Otherwise the lookup result is only logged.
                    SchedulerUtils.runOnMainThread(DisconnectDeviceRunnable.create(callback, device));
                }
            }
        });
    }

    /**
     * 动作:绑定设备(通过二维码)
     */
    public void bindDeviceByCode(long userId, String qrCode, final DeviceUserCallback callback) {

        // A blank code fails with 400 on the calling thread, before any server call, and only
        // while an application object is held.
        if (!isNotBlank(qrCode)) {
            FileLogger.info(TAG, "--------------- bindDevice -------------\nError for qrCode ,call back failed toBodyCompositionData bind>>" + qrCode + "\r\n");
            if (ApplicationHolder.getApplication() != null) {
                callback.onFailure(400);
            }
            return;
        }

        // Success goes to the IO thread for storing and failure goes to the main thread for the
        // caller. The handler carries this binder for handleBindResult.
        DeviceNetManager.getInstance().bindDevice(userId, qrCode, 0, new BindResultHandler(this) {
            @Override
            public void onFailed(String errMsg, int errorCode) {

                FileLogger.info(TAG, "bindDevice respondData  <<< errmsg:" + errMsg
                        + " errcode:" + errorCode + "\r\n\r\n");

                if (callback != null) {
                    SchedulerUtils.runOnMainThread(BindFailureRunnable.create(callback, errorCode, errMsg));
                }
            }

            @Override
            public void onBound(BindRespondData bindRespondData) {

                // The handler itself is passed on so that the runnable can reach the binder that
                // stores the result.
                SchedulerUtils.runOnIo(BindResultRunnable.create(this, bindRespondData, callback));
            }
        });
    }


    /**
     * 动作:解绑定(通过设备中心设备Id，用户Id)
     */
    public void unbindDevice(final long userId, final String deviceId, final UnbindCallback callback) {

        // Success moves to the IO thread for the database update. Failure moves to the main
        // thread, but only when a callback is given.
        DeviceNetManager.getInstance().unbindDevice(userId, deviceId, new UnbindDeviceDelegate() {

            @Override
            public void onUnbound(ActiveDeviceRespond activeDeviceRespond) {

                SchedulerUtils.runOnIo(ActiveDeviceRunnable.create(deviceId, userId, activeDeviceRespond, callback));
            }

            @Override
            public void onFailed(String message, int statusCode) {

                if (callback != null) {
                    SchedulerUtils.runOnMainThread(ActiveFailureRunnable.create(callback, statusCode, message));
                }
            }
        });
    }

    /**
     * 根据连接回调向SDK发起连接操作
     */
    public void connectDevice(final Device device, ConnectStateListener stateCallback) {

        // Returns at once; the listener is stored and the connect check runs later on the IO
        // thread.
        SchedulerUtils.runOnIo(DeviceCallbackRunnable.create(this, stateCallback, device));
    }

    static void notifyDeviceCallback(DeviceBinder owner, ConnectStateListener stateCallback, Device device) {
        // Any earlier listener is replaced without being notified, so only the latest attempt
        // hears a result.
        owner.callback = stateCallback;
        FileLogger.info(TAG, "--------------- checkPedometerConnection -------------\ntarget device >> "
                + device.toString() + "\r\n");
        // The scan starts before the connected check. If the device is already connected, success
        // is reported at once and the listener is cleared, so a later scan match reaches no
        // listener.
        com.calrovia.component.device.DeviceManager.getInstance().startScan(ModelCallbackListener.create(owner, device));
        // The address from getMacConvert is compared with the Android Bluetooth addresses using
        // equals, so case must match.
        if (owner.isDeviceConnected(device.getMacConvert())) {
            owner.notifyConnectionState(true);
        } else {
            // 15秒内未扫描到目标设备则视为连接失败
            if (owner.scanTimer != null) {
                owner.scanTimer.cancel();
            }
            owner.scanTimer = new Timer();
            owner.scanTimer.schedule(new ScanTimeoutTask(owner), 15000L);
        }
    }

    static void notifyModelCallback(DeviceBinder owner, Device device, ScanDevice scanResult) {
        // The scanned MAC is normalized by MacUtils and compared with the stored MAC ignoring
        // case. Scan results for other devices are ignored.
        if (MacUtils.toMacAddress(scanResult.getMacAddress()).equalsIgnoreCase(device.getMac())) {
            // Reported on the main thread. Repeated matches call notifyConnectionState again,
            // which then finds callback null and only stops the search.
            SchedulerUtils.runOnMainThread(() -> {
                FileLogger.info(TAG, "success toBodyCompositionData bind device callback.....\r\n");
                owner.notifyConnectionState(true);
            });
        }
    }

    /**
     * Scan timeout of connectDevice(): reports the failed connection.
     */
    static void cleanup(DeviceBinder owner) {
        owner.notifyConnectionState(false);
    }

    /**
     * 实现设备连接状态监听
     */
    void notifyConnectionState(boolean isSuccess) {

        // The search is stopped on both outcomes, even when no listener is set.
        DeviceManager.getInstance().stopSearch();

        if (callback != null) {

            if (isSuccess) {

                callback.onConnectStateChanged(DataConverter.convertConnectionState(LSConnectionState.CONNECTED));
                // Only success cancels and drops the timer, so it cannot report a failure after a
                // success has been reported.
                if (scanTimer != null) {
                    scanTimer.cancel();
                    scanTimer = null;
                }
            } else {

                callback.onConnectStateChanged(DataConverter.convertConnectionState(LSConnectionState.DISCONNECT));
            }
        }
        callback = null;
    }

    /**
     * 判断当前设备是否已连接
     */
    private boolean isDeviceConnected(String address) {
        // Asks the system BluetoothManager for the devices that currently have GATT connections.
        BluetoothManager btManager = (BluetoothManager) ContextProvider.getContext().getSystemService(Context.BLUETOOTH_SERVICE);

        List<BluetoothDevice> connectedDevices = btManager.getConnectedDevices(BluetoothGatt.GATT);
        for (BluetoothDevice btDevice : connectedDevices) {
            if (btDevice.getAddress().equals(address)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNotBlank(String val) {
        return !StringUtils.isBlank(val);
    }

    /**
     * 绑定设备信息内容入库
     */
    private void handleBindResult(BindRespondData bindRespondData, DeviceUserCallback callback) {

        Device device = bindRespondData.getDevice();
        device.setUploadFlag(true);//表示不需要上传到服务器
        // Old user rows for this device id are deleted before the new rows are saved, so rows the
        // server no longer returns do not remain.
        List<DeviceUser> userList = DeviceDbHelper.getDeviceUsers(device.getId());
        if (userList != null && userList.size() > 0) {
            DeviceDbHelper.clearupDeviceUsers(device.getId());
        }

        List<DeviceUser> deviceUser = bindRespondData.getDeviceUsers();
        if (deviceUser != null && deviceUser.size() > 0) {
            for (DeviceUser user : deviceUser) {
                user.setUploadFlag(true);
            }
        }

        // Settings are replaced the same way: the stored rows are deleted and the response's rows
        // are saved.
        List<DeviceSetting> deviceSettings = DeviceDbHelper.getDeviceSettings(device.getId());
        if (deviceSettings != null && deviceSettings.size() > 0) {
            DeviceDbHelper.deleteDeviceSettings(deviceSettings);
        }

        boolean hasCallConfig = false;
        List<DeviceSetting> deviceSetting = bindRespondData.getDeviceSettings();
        // Example: if the response includes a setting whose class name is CallReminderCfg, the
        // default reminder below is skipped; a null or empty list leaves hasCallConfig false and
        // the default is set.
        if (deviceSetting != null && deviceSetting.size() > 0) {
            for (DeviceSetting setting : deviceSetting) {
                if (setting.getSettingClass() != null && setting.getSettingClass().equals(CallReminderCfg.class.getSimpleName())) {
                    hasCallConfig = true;
                }
                setting.setUploadFlag(true);//表示不需要上传到服务器
            }
            DeviceDbHelper.saveDeviceSettings(deviceSetting);
        }
        if (!hasCallConfig) {
            //没有来电提醒配置时,默认打开来电提醒开关
            DeviceManager.getInstance().setCallReminder(device.getId(), true, null);
            try {
                // Pauses for 50 ms after the reminder is set. An interruption is only printed, and
                // the save continues.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        // The device, its users and the active-device info are saved last. deviceUser is passed as
        // is, even when the response had no users.
        DeviceDbHelper.saveDevice(device);
        DeviceDbHelper.saveDeviceUsers(deviceUser);
        DeviceDbHelper.saveActiveDeviceInfos(bindRespondData.getDeviceUserExts());
        if (callback != null) {
            // With a null callback, as in the pairing path, the result is only stored and no one
            // is told.
            SchedulerUtils.runOnMainThread(ListCallbackRunnable.create(callback, device, deviceUser));
        }
    }

    @SuppressWarnings("unchecked")
    static void notifyListCallback(DeviceUserCallback callback, Device device, List deviceUsers) {
        callback.onSuccess(device, deviceUsers);
    }

    /**
     * Runs on the Timer's own thread, so it posts the failure to the main thread instead of
     * calling the listener directly.
     */
    private static class ScanTimeoutTask extends TimerTask {
        final DeviceBinder owner;

        ScanTimeoutTask(DeviceBinder owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void run() {
            FileLogger.info(TAG, "scan time out");
            SchedulerUtils.runOnMainThread(CleanupRunnable.create(owner));
        }
    }

    /**
     * Steps of a bind: reads the bound device on the IO thread and reports it on the main thread.
     */
    static final class InfoHelper {

        /**
         * Reads the bound device by its SDK id and the device users of userId, then posts both to
         * the caller. A null device from the database is passed on as is.
         */
        static void queryDeviceInfo(LSDeviceInfo device, long userId, DeviceUserCallback callback) {
            FileLogger.info(TAG, "bind success");
            Device boundDevice = DeviceDbHelper.getDevice(device.getId());
            List<DeviceUser> deviceUsers = DeviceDbHelper.getDeviceUsers(userId);
            SchedulerUtils.runOnMainThread(DeviceListRunnable.create(callback, boundDevice, deviceUsers));
            // All devices are reconnected on the IO thread after a delay of 3000, once the report
            // has been posted.
            SchedulerUtils.runOnIoDelayed(() -> DeviceConnectHelper.getInstance().connectAll(), 3000L);
        }

        @SuppressWarnings("unchecked")
        static void notifyDeviceList(DeviceUserCallback callback, Device device, List deviceUsers) {
            callback.onSuccess(device, deviceUsers);
        }

        static void stopAll() {
            DeviceConnectHelper.getInstance().disconnectAll();
        }
    }

    /**
     * Server side of a pairing by device id: stores the binding, then confirms the pairing.
     */
    abstract static class BindHandler implements BindByDeviceIdDelegate {
        final DeviceBinder binder;

        BindHandler(DeviceBinder binder) {
            this.binder = binder;
        }

        /**
         * The binding is stored, with no caller callback, before the device is told the pairing
         * succeeded with code 1 and Success. bindRespondData must be non-null.
         */
        static void handleBindRespond(BindHandler owner, BindRespondData bindRespondData, PairSession session) {
            FileLogger.info(TAG, "bind device by id success");
            owner.binder.handleBindResult(bindRespondData, null);
            session.sendConfirmResult(1, LSPairingConfirm.Success);
            FileLogger.info(TAG, "questDeviceId respondData  <<< deviceStatus:" + bindRespondData.getDeviceStatus()
                    + " device:" + bindRespondData.getDevice() + "\r\n\r\n");
        }
    }

    /**
     * Result of a bind by QR code.
     */
    abstract static class BindResultHandler implements BindDeviceDelegate {
        final DeviceBinder binder;

        BindResultHandler(DeviceBinder binder) {
            this.binder = binder;
        }

        /**
         * Stores the result and reports it to the caller through handleBindResult, then reconnects
         * all devices from the current thread.
         */
        static void notifyBindResult(BindResultHandler owner, BindRespondData bindRespondData, DeviceUserCallback callback) {
            FileLogger.info(TAG, "bindDevice respondData  <<< data :" + bindRespondData + "\r\n\r\n");
            owner.binder.handleBindResult(bindRespondData, callback);
            DeviceConnectHelper.getInstance().connectAll();
        }

        static void notifyBindFailure(DeviceUserCallback callback, int errorCode, String errMsg) {
            callback.onFailure(errorCode, errMsg);
        }
    }

    /**
     * Answers of the lookup by QR code.
     */
    static final class ConnectHandler {

        static void notifyConnected(DeviceCallback callback, Device device) {
            callback.onSuccess(device);
        }

        static void notifyError(DeviceCallback callback, int errorCode, String errMsg) {
            callback.onFailure(errorCode, errMsg);
        }
    }

    /**
     * Answers of the lookup by SN.
     */
    static final class DisconnectHandler {

        static void notifyDisconnected(DeviceCallback callback, Device device) {
            callback.onSuccess(device);
        }

        static void notifyFailure(DeviceCallback callback, int errorCode, String errMsg) {
            callback.onFailure(errorCode, errMsg);
        }
    }

    /**
     * Result of an unbind, which the server answers with the user's active devices.
     */
    static final class ActiveHandler {

        static void notifyActive(String deviceId, long userId, ActiveDeviceRespond activeDeviceRespond, ActiveCallback callback) {
            FileLogger.info(TAG, "unbind device success, id=" + deviceId);
            // Only the rows of this device and this user are deleted; other users of the same
            // device keep theirs.
            List<DeviceUser> deviceUsers = DeviceDbHelper.getDeviceUsers(deviceId, userId);
            if (deviceUsers != null && deviceUsers.size() > 0) {
                DeviceDbHelper.deleteDeviceUsers(deviceUsers);
            }
            // A null response or list leaves the active-device info untouched, but the reconnect
            // and the success report still happen.
            if (activeDeviceRespond != null && activeDeviceRespond.getList() != null) {
                DeviceDbHelper.saveActiveDeviceInfos(activeDeviceRespond.getList());
            }
            DeviceConnectHelper.getInstance().connectAll();
            if (callback != null) {
                SchedulerUtils.runOnMainThread(NotifyRunnable.create(callback));
            }
        }

        static void notifyActiveFailure(ActiveCallback callback, int statusCode, String message) {
            callback.onFailure(statusCode, message);
        }
    }

    /**
     * A handler whose start is reported on the thread the notice is posted to.
     */
    abstract static class StartHandler {

        abstract void onStart();

        static void notifyStart(StartHandler owner) {
            owner.onStart();
        }
    }
}
