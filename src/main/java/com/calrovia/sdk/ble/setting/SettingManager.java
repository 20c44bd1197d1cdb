/*
 * Turns app setting requests into protocol commands for a connected device and routes each result
 * back to the caller's callback. Every setter checks that the device is connected and in normal
 * mode, and usually that the model supports the feature. It then stores the callback under a fresh
 * key and posts a command event on the event bus. Early failures take the same route: they post a
 * result event rather than calling back directly, so callbacks run from onPushRespond on the main
 * thread. A clear event for a device fails and drops all of its pending callbacks.
 */
package com.calrovia.sdk.ble.setting;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.command2.settings.Toggle;
import com.calrovia.ble.protocol.command2.settings.ScreenContent;
import com.calrovia.ble.protocol.command2.settings.StepEncourage;
import com.calrovia.ble.protocol.command2.settings.Switch;
import com.calrovia.ble.protocol.model.DialStyle;
import com.calrovia.ble.protocol.model.DistanceUnit;
import com.calrovia.ble.protocol.model.HandSide;
import com.calrovia.ble.protocol.model.NotificationType;
import com.calrovia.ble.protocol.model.ScreenOrientation;
import com.calrovia.ble.protocol.model.SportType2;
import com.calrovia.ble.protocol.model.SwitchMode;
import com.calrovia.ble.protocol.model.WeightUnit;
import com.calrovia.ble.protocol.model2.UserInfo2;
import com.calrovia.ble.protocol.settings.AlarmClock;
import com.calrovia.ble.protocol.settings.Encourage;
import com.calrovia.ble.protocol.settings.HeartRateAlert;
import com.calrovia.ble.protocol.settings.HeartRateRange;
import com.calrovia.ble.protocol.settings.HeartRateSwitch;
import com.calrovia.ble.protocol.settings.IntHolder;
import com.calrovia.ble.protocol.settings.IntPair;
import com.calrovia.ble.protocol.settings.NightMode;
import com.calrovia.ble.protocol.settings.Reminder;
import com.calrovia.ble.protocol.settings.Sedentary;
import com.calrovia.ble.protocol.settings.Weather;
import com.calrovia.ble.protocol.weightunit.WeightUnitParam;
import com.calrovia.sdk.ble.BleApi;
import com.calrovia.sdk.ble.BleDataCollector;
import com.calrovia.sdk.ble.device.DeviceManager;
import com.calrovia.sdk.ble.device.mode.Mode;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.push.PushCmdEvent;
import com.calrovia.sdk.ble.event.push.PushKey;
import com.calrovia.sdk.ble.event.push.PushResult;
import com.calrovia.sdk.ble.callback.LSBSettingCallback;
import com.calrovia.sdk.ble.model.LSBDevice;
import com.calrovia.sdk.ble.model.constant.LSBConnectionState;
import com.calrovia.sdk.ble.model.constant.LSBDeviceFunction;
import com.calrovia.sdk.ble.model.constant.LSBStatusCode;
import com.calrovia.sdk.ble.product.LSBProductTools;
import com.calrovia.sdk.eventbus.LSSubscribe;
import com.calrovia.sdk.eventbus.LSThreadMode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * @Description: Set Device parameters,Device status Push
 */
public class SettingManager implements BleDataCollector {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile SettingManager instance;//单例
    /**
     * Synchronized map. Responses are handled on the main thread, but puts come from the caller's
     * thread.
     */
    private Map<String, LSBSettingCallback> pendingCallbacks = Collections.synchronizedMap(new HashMap<String, LSBSettingCallback>());
    /**
     * Shared by every device, so request keys stay unique even when one address makes many
     * requests.
     */
    private final AtomicLong requestCounter = new AtomicLong(0);

    private SettingManager() {
        // Registering here is what lets onPushRespond and onClearEvent receive events; with a
        // single instance, registration happens once.
        BleEventBus.getInstance().register(this);
    }

    public static SettingManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads from each building one.
        if (instance == null) {
            synchronized (SettingManager.class) {
                if (instance == null) {
                    instance = new SettingManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void setReminder(String macAddress, Reminder remind, LSBSettingCallback settingCallback) {
        // A failure at either check reports its code and ends the call, so SetRemind is posted
        // only for a connected device with the needed function.
        if (!checkConnected(macAddress, settingCallback)) {
            return;
        }
        // Call reminders are gated on the Call function; every other target is gated on a message
        // function picked from the target, with Message kept for All and for any target not
        // listed.
        if (remind.getTarget().equals(NotificationType.CallRemind)) {
            if (!checkFunctionSupported(macAddress, LSBDeviceFunction.Call, settingCallback)) {
                return;
            }
        } else {
            LSBDeviceFunction function = LSBDeviceFunction.Message;
            switch (remind.getTarget()) {
                case All:
                    function = LSBDeviceFunction.Message;
                    break;
                case Line:
                    function = LSBDeviceFunction.MSG_LINE;
                    break;
                case SMS:
                    function = LSBDeviceFunction.MSG_SMS;
                    break;
                case Wechat:
                    function = LSBDeviceFunction.MSG_WECHAT;
                    break;
                case WhatsApp:
                    function = LSBDeviceFunction.MSG_WECHAT;
                    break;
                case Gmail:
                    function = LSBDeviceFunction.MSG_GMAIL;
                    break;
                default:
                    break;
            }
            if (!checkFunctionSupported(macAddress, function, settingCallback)) {
                return;
            }
        }
        sendProtocolCommand(macAddress, CommandType.SetRemind, remind, settingCallback);
    }

    @Override
    public void setAlarmClock(String macAddress, AlarmClock alarmClock, LSBSettingCallback settingCallback) {
        if (!checkConnected(macAddress, settingCallback)) {
            return;
        }
        // Alarm indexes start at 1, so 0 or a negative index is answered with INVALID_PARAM before
        // anything is sent.
        if (alarmClock.getIndex() < 1) {
            sendResultCode(macAddress, LSBStatusCode.INVALID_PARAM, settingCallback);
            return;
        }
        // Models and software versions that support alarm labels get the EventRemind command
        // without the AlarmClock function check; the rest need that function and get the
        // AlarmClock command.
        if (isAlarmClockSupported(macAddress)) {
            sendProtocolCommand(macAddress, CommandType.EventRemind, alarmClock, settingCallback);
        } else {
            if (!checkFunctionSupported(macAddress, LSBDeviceFunction.AlarmClock, settingCallback)) {
                return;
            }
            sendProtocolCommand(macAddress, CommandType.AlarmClock, alarmClock, settingCallback);
        }

    }

    @Override
    public void setDialStyle(String macAddress, DialStyle dialStyle, LSBSettingCallback settingCallback) {
        if (!checkConnected(macAddress, settingCallback)) {
            return;
        }
        if (!checkFunctionSupported(macAddress, LSBDeviceFunction.DialStyle, settingCallback)) {
            return;
        }
        sendProtocolCommand(macAddress, CommandType.DialStyle, dialStyle, settingCallback);
    }

    @Override
    public void setWeather(String macAddress, Weather weather, LSBSettingCallback settingCallback) {
        if (!checkConnected(macAddress, settingCallback)) {
            return;
        }
        if (!checkFunctionSupported(macAddress, LSBDeviceFunction.Weather, settingCallback)) {
            return;
        }
        sendProtocolCommand(macAddress, CommandType.Weather, weather, settingCallback);
    }

    @Override
    public void setSedentary(String macAddress, Sedentary sedentary, LSBSettingCallback settingCallback) {
        if (!checkConnected(macAddress, settingCallback)) {
            return;
        }
        if (!checkFunctionSupported(macAddress, LSBDeviceFunction.Sedentary, settingCallback)) {
            return;
        }
        sendProtocolCommand(macAddress, CommandType.Sedentary, sedentary, settingCallback);
    }

    @Override
    public void setHeartRateDetectMode(String macAddress, SwitchMode detectMode, LSBSettingCallback settingCallback) {
        if (!checkConnected(macAddress, settingCallback)) {
            return;
        }
        // Where the heart-rate switch is supported, the mode is reduced to on or off over a
        // full-day window from 00:00 to 24:00, and any mode other than Close turns it on. Other
        // devices need HeartRateMeasure and receive the mode as is.
        if (isHeartRateSwitchSupported(macAddress)) {
            HeartRateSwitch heartRateSwitch = new HeartRateSwitch();
            heartRateSwitch.setEnable(detectMode != SwitchMode.Close);
            heartRateSwitch.setStartHour(0);
            heartRateSwitch.setStartMin(0);
            heartRateSwitch.setEndHour(24);
            heartRateSwitch.setEndMin(0);
            sendProtocolCommand(macAddress, CommandType.HeartRateSwitch, heartRateSwitch, settingCallback);
        } else {
            if (!checkFunctionSupported(macAddress, LSBDeviceFunction.HeartRateMeasure, settingCallback)) {
                return;
            }
            sendProtocolCommand(macAddress, CommandType.HeartRateDetectMode, detectMode, settingCallback);
        }
    }

    @Override
    public void setHeartRateRange(String macAddress, HeartRateRange heartRateRange, LSBSettingCallback settingCallback) {
        if (!checkConnected(macAddress, settingCallback)) {
            return;
        }
        if (!checkFunctionSupported(macAddress, LSBDeviceFunction.HeartRateRange, settingCallback)) {
            return;
        }
        sendProtocolCommand(macAddress, CommandType.HeartRateRange, heartRateRange, settingCallback);
    }

    @Override
    public void setHeartRateAlert(String macAddress, HeartRateAlert heartRateAlert, LSBSettingCallback settingCallback) {
        if (!checkConnected(macAddress, settingCallback)) {
            return;
        }
        if (!checkFunctionSupported(macAddress, LSBDeviceFunction.HeartRateAlert, settingCallback)) {
            return;
        }
        sendProtocolCommand(macAddress, CommandType.HeartRateAlert, heartRateAlert, settingCallback);
    }

    @Override
    public void setWearingStyle(String macAddress, HandSide handSide, LSBSettingCallback settingCallback) {
        if (!checkConnected(macAddress, settingCallback)) {
            return;
        }
        if (!checkFunctionSupported(macAddress, LSBDeviceFunction.WristStyle, settingCallback)) {
            return;
        }
        sendProtocolCommand(macAddress, CommandType.WearingStyle, handSide, settingCallback);
    }

    @Override
    public void setScreenDirection(String macAddress, ScreenOrientation direction, LSBSettingCallback settingCallback) {
        if (!checkConnected(macAddress, settingCallback)) {
            return;
        }
        if (!checkFunctionSupported(macAddress, LSBDeviceFunction.ScreenDirection, settingCallback)) {
            return;
        }
        sendProtocolCommand(macAddress, CommandType.ScreenDirection, direction, settingCallback);
    }

    @Override
    public void setScreenContent(String macAddress, List<SportType2> sports, LSBSettingCallback settingCallback) {
        if (!checkConnected(macAddress, settingCallback)) {
            return;
        }
        if (!checkFunctionSupported(macAddress, LSBDeviceFunction.ScreenContent, settingCallback)) {
            return;
        }
        // The sports list is wrapped as given; its length and order are not checked here.
        ScreenContent content = new ScreenContent(sports);
        sendProtocolCommand(macAddress, CommandType.ScreenContent, content, settingCallback);
    }

    @Override
    public void setNightMode(String macAddress, NightMode nightMode, LSBSettingCallback settingCallback) {
        if (!checkConnected(macAddress, settingCallback)) {
            return;
        }
        if (!checkFunctionSupported(macAddress, LSBDeviceFunction.NightMode, settingCallback)) {
            return;
        }
        sendProtocolCommand(macAddress, CommandType.NightMode, nightMode, settingCallback);
    }

    @Override
    public void setUserInfo(String macAddress, UserInfo2 userInfo, LSBSettingCallback settingCallback) {
        if (!checkConnected(macAddress, settingCallback)) {
            return;
        }
        if (!checkFunctionSupported(macAddress, LSBDeviceFunction.UserInfo, settingCallback)) {
            return;
        }
        sendProtocolCommand(macAddress, CommandType.PushUserInfo, userInfo, settingCallback);
    }

    @Override
    public void setEncourage(String macAddress, Encourage encourage, LSBSettingCallback settingCallback) {
        if (!checkConnected(macAddress, settingCallback)) {
            return;
        }
        // Type 1 goes out as the step-specific command only when the device supports
        // StepEncourage. Every other case, including type 1 on a device without it, needs the
        // general Encourage function.
        if (encourage.getType() == 1 && isFunctionSupported(macAddress, LSBDeviceFunction.StepEncourage)) {
            // The step command carries only the enable flag and value; the type is not passed on.
            StepEncourage stepEncourage = new StepEncourage(encourage.getEnable(), encourage.getValue());
            sendProtocolCommand(macAddress, CommandType.StepEncourage, stepEncourage, settingCallback);
        } else {
            if (!checkFunctionSupported(macAddress, LSBDeviceFunction.Encourage, settingCallback)) {
                return;
            }
            sendProtocolCommand(macAddress, CommandType.Encourage, encourage, settingCallback);
        }
    }

    @Override
    public void setGpsStatus(String macAddress, boolean isOpen, LSBSettingCallback settingCallback) {
        if (!checkConnected(macAddress, settingCallback)) {
            return;
        }
        if (!checkFunctionSupported(macAddress, LSBDeviceFunction.GPSStatus, settingCallback)) {
            return;
        }
        // true means open; the flag is wrapped as the command's parameter object.
        Switch gps = new Switch(isOpen);
        sendProtocolCommand(macAddress, CommandType.UpdateGPSStatus, gps, settingCallback);
    }

    @Override
    public void setHourSystem(String macAddress, boolean is24HourSystem, LSBSettingCallback settingCallback) {
        if (!checkConnected(macAddress, settingCallback)) {
            return;
        }
        if (!checkFunctionSupported(macAddress, LSBDeviceFunction.HourSystem, settingCallback)) {
            return;
        }
        // true selects the 24-hour system.
        Toggle parameter = new Toggle(is24HourSystem);
        sendProtocolCommand(macAddress, CommandType.HourSystem, parameter, settingCallback);
    }

    @Override
    public void setWeightUnit(String macAddress, WeightUnit unitType, LSBSettingCallback settingCallback) {
        if (!checkConnected(macAddress, settingCallback)) {
            return;
        }
        // Only the connection is checked here; no function support check runs before the weight
        // unit is sent.
        WeightUnitParam param = new WeightUnitParam();
        param.setUnitType(unitType);
        sendProtocolCommand(macAddress, CommandType.WeightUnit, param, settingCallback);
    }

    @Override
    public void setDistanceUnit(String macAddress, DistanceUnit distanceUnit, LSBSettingCallback settingCallback) {
        if (!checkConnected(macAddress, settingCallback)) {
            return;
        }
        if (!checkFunctionSupported(macAddress, LSBDeviceFunction.DistanceUnit, settingCallback)) {
            return;
        }
        sendProtocolCommand(macAddress, CommandType.DistanceUnit, distanceUnit, settingCallback);
    }

    @Override
    public void setPaceParam(String macAddress, IntPair paceParam, LSBSettingCallback settingCallback) {
        if (!checkConnected(macAddress, settingCallback)) {
            return;
        }
        if (!checkFunctionSupported(macAddress, LSBDeviceFunction.PaceParam, settingCallback)) {
            return;
        }
        sendProtocolCommand(macAddress, CommandType.PaceParam, paceParam, settingCallback);
    }

    @Override
    public void setSwimParam(String macAddress, IntHolder swimParam, LSBSettingCallback settingCallback) {
        if (!checkConnected(macAddress, settingCallback)) {
            return;
        }
        if (!checkFunctionSupported(macAddress, LSBDeviceFunction.SwimParam, settingCallback)) {
            return;
        }
        sendProtocolCommand(macAddress, CommandType.SwimParam, swimParam, settingCallback);

    }


    /**
     * 取消未处理的设置事件
     *
     * @param key 设备的物理地址
     */
    private void cancelPendingCallbacks(String key) {
        // Iterating a synchronized map's key set needs the map's own lock held by hand, or a put
        // from another thread could break the loop.
        synchronized (pendingCallbacks) {
            if (!pendingCallbacks.isEmpty()) {
                Iterator<String> cacheKeys = pendingCallbacks.keySet().iterator();
                while (cacheKeys.hasNext()) {
                    String tempKey = cacheKeys.next();
                    // Matching is by substring, so any key containing the address counts; keys are
                    // the address plus a counter, so every request from that address matches.
                    if (!tempKey.contains(key)) {
                        continue;
                    }
                    // The map's lock is reentrant, so get can take it again inside this block.
                    LSBSettingCallback callback = pendingCallbacks.get(tempKey);
                    // Each matched caller gets FAIL, and removal goes through the iterator so the
                    // loop can go on.
                    callback.onResult(LSBStatusCode.FAIL);
                    cacheKeys.remove();
                }
            }
        }
    }

    /**
     * 检查设备连接状态
     *
     * @param macAddress 设备的物理地址
     * @return 成功|失败
     */
    private boolean checkConnected(String macAddress, LSBSettingCallback settingCallback) {
        // Two checks in order: the link must be CONNECTED, or DISCONNECT is reported; then the
        // device must be in NORMAL mode, or DEVICE_BUSY is reported. Either failure goes through
        // sendResultCode, so the callback fires later on the main thread.
        if (!BleApi.getInstance().getConnectionState(macAddress).equals(LSBConnectionState.CONNECTED)) {
            sendResultCode(macAddress, LSBStatusCode.DISCONNECT, settingCallback);
            return false;
        }
        if (!DeviceManager.getInstance().getDevice(macAddress).getConnection().equals(Mode.NORMAL)) {
            sendResultCode(macAddress, LSBStatusCode.DEVICE_BUSY, settingCallback);
            return false;
        }
        return true;
    }


    private boolean isFunctionSupported(String macAddress, LSBDeviceFunction function) {
        // Asks the product tables whether the device record for this address lists the function.
        return LSBProductTools.isSupportFunction(function, DeviceManager.getInstance().getDevice(macAddress));
    }

    private boolean checkFunctionSupported(String macAddress, LSBDeviceFunction function, LSBSettingCallback settingCallback) {
        // When the function is missing, UNSUPPORT is reported through the event bus and false
        // tells the setter to stop.
        boolean supported = isFunctionSupported(macAddress, function);
        if (!supported) {
            sendResultCode(macAddress, LSBStatusCode.UNSUPPORT, settingCallback);
        }
        return supported;
    }

    private boolean isAlarmClockSupported(String macAddress) {
        LSBDevice device = DeviceManager.getInstance().getDevice(macAddress);
        // Decided from the device's model and software version rather than from its function list.
        return LSBProductTools.isSupportAlarmClockLabel(device.getModel(), device.getSoftwareVersion());
    }

    private boolean isHeartRateSwitchSupported(String macAddress) {
        LSBDevice device = DeviceManager.getInstance().getDevice(macAddress);
        // Like isAlarmClockSupported, decided by model and software version.
        return LSBProductTools.isSupportHeartRateSwitch(device.getModel(), device.getSoftwareVersion());
    }

    /**
     * 给入参加一序号，以保证相同mac地址的入参是唯一的。
     * @param key mac地址
     */
    private String nextRequestId(String key) {
        // For example address AA:BB:CC:DD:EE:FF with counter value 7 gives AA:BB:CC:DD:EE:FF7; the
        // counter is shared, so no two requests get the same key.
        return key + requestCounter.incrementAndGet();
    }

    /**
     * 发送错误码
     *
     * @param macAddress 设备的物理地址
     * @param code       错误码
     */
    private void sendResultCode(String macAddress, int code, LSBSettingCallback settingCallback) {
        String key = nextRequestId(macAddress);
        // Even a local failure is stored and posted as a PushResult, so the callback is called
        // only from onPushRespond on the main thread, not on the caller's thread.
        pendingCallbacks.put(key, settingCallback);
        BleEventBus.getInstance().post(new PushResult(key, code));
    }

    /**
     * 发送设置请求到协议层
     *
     * @param macAddress 设备的物理地址
     * @param cmd        命令
     * @param param      命令对应的参数值
     */
    private void sendProtocolCommand(String macAddress, CommandType cmd, Object param, LSBSettingCallback settingCallback) {
        String key = nextRequestId(macAddress);
        // The callback must be stored before posting, since the result may reach the main thread
        // right after post and a key with no entry is ignored.
        pendingCallbacks.put(key, settingCallback);
        // The key travels with the command so whichever layer answers can post a PushResult with
        // the same key.
        PushCmdEvent cmdEvent = new PushCmdEvent(key, macAddress, cmd, param);
        BleEventBus.getInstance().post(cmdEvent);
    }


    /**
     * 接收设置响应(事件总线)
     *
     * @param pushResult 设置下行的结果
     */
    @LSSubscribe(threadMode = LSThreadMode.MAIN)
    public void onPushRespond(PushResult pushResult) {
        // Runs on the main thread for every PushResult, whether from a device answer or a local
        // failure code. A key with no entry is ignored, for example one already failed and removed
        // by onClearEvent.
        LSBSettingCallback callback = pendingCallbacks.get(pushResult.key);
        if (callback != null) {
            callback.onResult(pushResult.code);
            // Removing the entry after the call means each callback runs at most once per key.
            pendingCallbacks.remove(pushResult.key);
        }
    }

    /**
     * 清除缓存
     *
     * @param cacheKey 设备的物理地址
     */
    @LSSubscribe(threadMode = LSThreadMode.MAIN)
    public void onClearEvent(PushKey cacheKey) {
        // PushKey carries a device address here; every pending request whose key contains it is
        // failed and dropped.
        cancelPendingCallbacks(cacheKey.key);
    }
}
