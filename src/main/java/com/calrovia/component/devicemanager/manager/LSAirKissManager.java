/*
 * Drives Wi-Fi provisioning of a device. configWifi asks the server to start matching, maps the
 * returned type to a provisioning method, and starts either SmartLink or AirKiss broadcasting.
 * Unless the method is Old, it then polls the server every 2 s for up to 130 s. The methods share
 * callback, startTime and pollGeneration: stop() bumps pollGeneration so that pending polls from
 * an earlier session drop themselves. startTime decides whether AirKiss callbacks or server
 * polling report the result. Each notify clears the callback on the main thread, so the caller
 * hears at most one outcome per session.
 */
package com.calrovia.component.devicemanager.manager;

import com.alibaba.fastjson.JSON;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.calrovia.common.airkiss.LSAirKiss;
import com.calrovia.common.airkiss.LSAirKissCode;
import com.calrovia.common.airkiss.LSAirKissDelegate;
import com.calrovia.component.devicemanager.bean.devicesetting.WiFiCfg;
import com.calrovia.component.devicemanager.callback.OperationCallback;
import com.calrovia.component.devicemanager.app.ContextProvider;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.manager.log.FileLogUtils;
import com.calrovia.component.devicemanager.net.DeviceNetManager;
import com.calrovia.component.devicemanager.net.MatchingWifiDelegate;
import com.calrovia.component.devicemanager.net.MatchingWifiInfoDelegate;
import com.calrovia.component.devicemanager.net.bean.GetMatchingWifiInfo;
import com.calrovia.component.devicemanager.net.bean.MatchingWifi;
import com.calrovia.component.devicemanager.scheduler.SchedulerUtils;
import com.calrovia.component.devicemanager.util.FileLogger;
import com.calrovia.util.StringUtils;

class LSAirKissManager {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile LSAirKissManager instance;

    private MulticastSmartLinker smartLink;
    private LSAirKiss airKiss;
    private OperationCallback callback;
    /**
     * A value of 0 means server polling has not begun. The AirKiss delegate acts only while it is
     * still 0 or less.
     */
    private long startTime = 0;
    /**
     * Incremented by stop(). Each poll round captures the value and quits if it has changed, which
     * invalidates every round already scheduled.
     */
    private volatile int pollGeneration = 0;

    static LSAirKissManager getInstance() {
        if (instance == null) {
            synchronized (LSAirKissManager.class) {
                if (instance == null) {
                    instance = new LSAirKissManager();
                }
            }
        }
        return instance;
    }

    private LSAirKissManager() {

    }


    /**
     * Calls stop() first, so an earlier session's link broadcast and pending polls end before the
     * new one starts. Resetting startTime to 0 lets the AirKiss delegate report again until
     * polling begins.
     */
    public void configWifi(final String deviceId, final String ssid, final String pwd, OperationCallback callback) {
        stop();
        clearLog();
        writeLog("-----------------start config wifi-----------------");
        this.startTime = 0;
        this.callback = callback;
        // 向服务端发送配网请求
        DeviceNetManager.getInstance().matchingWifi(deviceId, ssid, new MatchingWifiDelegate() {
            @Override
            public void onWifiMatched(MatchingWifi info) {
                // 服务端返回配网可以发起了
                LSEWifiConfigType[] cfgTypes = getConfigTypes(info.getWifiConfigType());
                writeLog(
                    "start matching wifi, server callback successs, wifiConfigType=" + info.getWifiConfigType()
                        + "\uff0callType=" + describeConfigTypes(cfgTypes)
                );
                // 选择合适的配网方式
                LSEWifiConfigType cfgType = chooseConfigType(cfgTypes);
                writeLog("use wifi config way, " + describeConfigTypes(cfgType));
                // 发起配网
                if (cfgType == LSEWifiConfigType.LSEWifiConfigTypeSmartLink) {
                    startSmartLink(ssid, pwd);
                } else if (cfgType != LSEWifiConfigType.LSEWifiConfigTypeEasyLink) {
                    startAirKiss(deviceId, ssid, pwd, cfgType);
                }
                // 开始向服务端轮询配网状态
                if (cfgType != LSEWifiConfigType.LSEWifiConfigTypeOld) {
                    pollWifiStatus(deviceId, ssid);
                }
            }

            @Override
            public void onFailed(String msg, int status) {
                writeLog("start matching wifi, server callback fail, errMsg = " + msg + ", errCode = " + status);
                notifyFailure(status, msg);
            }
        });
    }

    /**
     * Maps the server's wifiConfigType to candidate methods: 1 gives Airkiss, 2 gives SmartLink, 3
     * gives both, and 0 or any other value gives Old.
     */
    private LSEWifiConfigType[] getConfigTypes(int type) {
        LSEWifiConfigType[] cfgTypes;
        switch (type) {
            case 1:
                cfgTypes = new LSEWifiConfigType[]{LSEWifiConfigType.LSEWifiConfigTypeAirkiss};
                break;
            case 2:
                cfgTypes = new LSEWifiConfigType[]{LSEWifiConfigType.LSEWifiConfigTypeSmartLink};
                break;
            case 3:
                cfgTypes = new LSEWifiConfigType[]{LSEWifiConfigType.LSEWifiConfigTypeSmartLink, LSEWifiConfigType.LSEWifiConfigTypeAirkiss};
                break;
            case 0:
            default:
                cfgTypes = new LSEWifiConfigType[]{LSEWifiConfigType.LSEWifiConfigTypeOld};
        }
        return cfgTypes;
    }

    /**
     * Picks the last type in the input that appears in the supported list, with Old when none does
     * or the input is empty. For type 3, [SmartLink, Airkiss] first sets SmartLink and then
     * Airkiss, so Airkiss is chosen.
     */
    private LSEWifiConfigType chooseConfigType(LSEWifiConfigType[] types) {
        LSEWifiConfigType[] array = new LSEWifiConfigType[]{
            LSEWifiConfigType.LSEWifiConfigTypeSmartLink, LSEWifiConfigType.LSEWifiConfigTypeAirkiss, LSEWifiConfigType.LSEWifiConfigTypeOld
        };
        LSEWifiConfigType support = LSEWifiConfigType.LSEWifiConfigTypeOld;
        for (LSEWifiConfigType t: types) {
            for (LSEWifiConfigType candidate: array) {
                if (candidate == t) {
                    support = t;
                    break;
                }
            }
        }
        return support;
    }
    private void startSmartLink(String ssid, String pwd) {
        smartLink = MulticastSmartLinker.getInstance();
        // 2 * 60 * 1000 = 120000 ms before the SmartLink session times out.
        smartLink.setTimeoutPeriod(2 * 60 * 1000);
        smartLink.setOnlyFindOneDevice(true);
        try {
            // The listener only logs. Success or timeout here never calls back to the caller,
            // because polling decides the result.
            smartLink.setOnSmartLinkListener(new OnSmartLinkListener() {
                @Override
                public void onLinked(SmartLinkedModule module) {
                    writeLog("SmartLinker config onLinked");
                }

                @Override
                public void onCompleted() {
                    writeLog("SmartLinker config success");
                }

                @Override
                public void onTimeOut() {
                    writeLog("SmartLinker config timeout");
                }
            });
            smartLink.start(ContextProvider.getContext(), pwd, ssid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startAirKiss(String deviceId, String ssid, String pwd, LSEWifiConfigType type) {
        // Airkiss gets a timeout value of 120, while every other type reaching here, which in
        // practice is Old, gets 60.
        if (type == LSEWifiConfigType.LSEWifiConfigTypeAirkiss) {
            LSAirKiss.shared().setTimeout(120);
        } else {
            LSAirKiss.shared().setTimeout(60);
        }
        LSAirKissDelegate delegate = new LSAirKissDelegate() {
            @Override
            public void airKissCallBack(LSAirKiss airKiss, LSAirKissCode state) {
                writeLog("AirKiss callback, config wifi, state ="+ state);
                // 仅在尚未开始向服务端轮询时处理回调
                if (startTime <= 0) {
                    if (state.equals(LSAirKissCode.Success)) {
                        saveWifiConfig(deviceId, ssid);
                        notifySuccess();
                    } else if (callback != null){
                        notifyFailure(0, state.name());
                    }
                }
            }
        };
        // Keeping the shared instance lets stop() end this session later.
        airKiss = LSAirKiss.shared();
        LSAirKiss.shared().setDelegate(delegate);
        LSAirKiss.shared().startConfig(ssid, pwd);
    }

    /**
     * 轮询配网状态
     */
    private void pollWifiStatus(final String deviceId, final String ssid) {
        // Only the first call sets startTime. Recursive rounds keep the original value, so both
        // the 6 s wait and the 130 s deadline count from the first poll.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        // Captured once per round and checked again in the delayed task and in both server
        // callbacks.
        final int generation = pollGeneration;
        SchedulerUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                if (generation != pollGeneration) {
                    return;
                }
                // 6s前不进行轮询
                long diff = System.currentTimeMillis() - startTime;
                // Rounds fire every 2000 ms. Rounds at about 2 s and 4 s only reschedule, so the
                // first server query happens on a round at about 6 s or later.
                if (diff < 6 * 1000) {
                    pollWifiStatus(deviceId, ssid);
                    return;
                }
                // 开始轮询
                DeviceNetManager.getInstance().getMatchingWifiInfo(deviceId, new MatchingWifiInfoDelegate() {
                    @Override
                    public void onInfoFound(GetMatchingWifiInfo info) {
                        if (generation != pollGeneration) {
                            return;
                        }
                        int status = info.getWifiStatus();
                        writeLog("server callback, state=" + describeWifiStatus(status));
                        // 配网成功
                        if (status == 2) {
                            saveWifiConfig(deviceId, ssid);
                            // stop() runs before notifying, so no further round can fire after
                            // success.
                            stop();
                            notifySuccess();
                        }
                        // 未成功则继续轮询，130秒后超时
                        else {
                            // 130 * 1000 = 130000 ms after startTime. Before that, every
                            // non-success status schedules another round 2 s later.
                            if (System.currentTimeMillis() - LSAirKissManager.this.startTime < 130 * 1000) {
                                pollWifiStatus(deviceId, ssid);
                            } else {
                                stop();
                                // Code 201 marks the overall provisioning timeout. It is also used
                                // when the server keeps failing.
                                notifyFailure(201, "config wifi time out");
                            }
                        }
                    }

                    @Override
                    public void onFailed(String msg, int status) {
                        if (generation != pollGeneration) {
                            return;
                        }
                        writeLog("server callback fail, errMsg=" + msg + ", errCode=" + status);
                        // A failed request is retried on the same schedule as a pending status
                        // until the 130 s deadline.
                        if (System.currentTimeMillis() - LSAirKissManager.this.startTime < 130 * 1000) {
                            pollWifiStatus(deviceId, ssid);
                        } else {
                            stop();
                            notifyFailure(201, "config wifi time out");
                        }
                    }
                });
            }
        }, 2000);
    }

    /**
     * Safe to call when nothing is running. Bumping pollGeneration cancels pending poll rounds,
     * and the SmartLink listener is detached before stopping, so no late events are logged.
     */
    public void stop() {
        pollGeneration++;
        if (airKiss != null) {
            airKiss.stopConfig();
        }
        airKiss = null;
        if (smartLink != null) {
            smartLink.setOnSmartLinkListener(null);
            smartLink.stop();
        }
        smartLink = null;
    }

    /**
     * Looks up the stored WiFiCfg setting for this device, or creates one with a fresh UUID. It
     * then writes the SSID as JSON and queues the settings for sync; the password is not stored.
     */
    private void saveWifiConfig(String deviceId, String ssid) {
        WiFiCfg setting = new WiFiCfg();
        DeviceSetting dbSetting = DeviceDbHelper.getDeviceSetting(
            deviceId, WiFiCfg.class.getSimpleName()
        );
        if (dbSetting == null) {
            dbSetting = new DeviceSetting();
            dbSetting.setId(StringUtils.generateUuid());
            dbSetting.setDeviceId(deviceId);
        }
        dbSetting.setSettingClass(WiFiCfg.class.getSimpleName());
        setting.setSsid(ssid);
        dbSetting.update(JSON.toJSONString(setting));
        // 同步WiFiCfg
        SyncManager.addToQueue(DeviceSetting.class.getSimpleName());
    }

    /**
     * Delivers on the main thread. The callback is checked again there and cleared after use, so
     * if success and failure race, only the first one posted reaches the caller.
     */
    private void notifySuccess() {
        if (callback != null) {
            SchedulerUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (LSAirKissManager.this.callback != null) {
                        writeLog("wifi config callback success\r\n");
                        LSAirKissManager.this.callback.onSuccess();
                        LSAirKissManager.this.callback = null;
                    }
                }
            });
        }
    }

    /**
     * Follows the same once-only rule as notifySuccess. Codes come from the server's error status,
     * 0 for an AirKiss failure, or 201 for the polling timeout.
     */
    private void notifyFailure(final int code, final String msg) {
        if (callback != null) {
            SchedulerUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (LSAirKissManager.this.callback != null) {
                        writeLog("wifi config callback fail, " + msg + "\r\n");
                        LSAirKissManager.this.callback.onFailed(code, msg);
                        LSAirKissManager.this.callback = null;
                    }
                }
            });
        }
    }

    /**
     * Every line goes both to the general logger and to the matching-wifi log file.
     */
    private void writeLog(String log) {
        FileLogger.warn("writeLog:" + log );
        FileLogUtils.writeLog(FileLogUtils.Type.MATCHING_WIFI, log);
    }

    /**
     * Only expired entries are cleared, at the start of each configWifi session.
     */
    private void clearLog() {
        FileLogUtils.clearExpiredLog(FileLogUtils.Type.MATCHING_WIFI);
    }

    enum LSEWifiConfigType {
        LSEWifiConfigTypeOld,
        LSEWifiConfigTypeAirkiss,
        LSEWifiConfigTypeSmartLink,
        LSEWifiConfigTypeEasyLink
    }

    private String describeWifiStatus(int status) {
        String des = null;
        switch (status) {
            case 2:
                des = "wifi matching status : " + "success";
                break;
            default:
                des = "wifi matching status : " + status;
                break;
        }
        return des;
    }

    /**
     * Strips the common prefix and joins names with commas. For example, [SmartLink, Airkiss]
     * gives "SmartLink,Airkiss", and no arguments give an empty string.
     */
    private String describeConfigTypes(LSEWifiConfigType... types) {
        String temp = "";
        for (LSEWifiConfigType t: types) {
            temp += (temp.length() == 0 ? "" : ",") + t.name().replace("LSEWifiConfigType", "");
        }
        return temp;
    }

    static {
        // The native AirKiss library is loaded when the class is initialised, before getInstance
        // or any AirKiss call can run.
        System.loadLibrary("LSAirKiss");
    }
}
