/*
 * Implements the device settings API. Each setting is turned into the BLE protocol model and sent
 * through the BLE data collector, addressed by the device's MAC. Every setter follows the same
 * order. It resolves the device id to a MAC through DeviceRegistry, and if there is none it
 * reports DEVICE_NOT_EXIST and stops. Otherwise it converts the value and hands the collector a
 * relay that carries the caller's callback. On the unbound path the callback hears about it before
 * the method returns. Otherwise the result arrives later, through the relay. The service keeps no
 * state of its own: the registry and the BleApi singleton hold it.
 */
package com.calrovia.component.device.callback2;

import android.text.TextUtils;

import com.calrovia.ble.protocol.model.DialStyle;
import com.calrovia.ble.protocol.model.DistanceUnit;
import com.calrovia.ble.protocol.model.HandSide;
import com.calrovia.ble.protocol.model.ScreenOrientation;
import com.calrovia.ble.protocol.model.SwitchMode;
import com.calrovia.component.device.DeviceSettingsApi;
import com.calrovia.component.device.callback.ProgressCallback;
import com.calrovia.component.device.constant.setting.LSDialStyle;
import com.calrovia.component.device.constant.setting.LSDistanceUnit;
import com.calrovia.component.device.constant.setting.LSHeartRateDetectMode;
import com.calrovia.component.device.constant.setting.LSScreenContent;
import com.calrovia.component.device.constant.setting.LSScreenDirection;
import com.calrovia.component.device.constant.setting.LSWearStyle;
import com.calrovia.component.device.constant.setting.LSWeightUnit;
import com.calrovia.component.device.converter.DeviceConverter;
import com.calrovia.component.device.connection.DeviceRegistry;
import com.calrovia.component.device.model.LSDevice;
import com.calrovia.component.device.model.config.AlarmClockCfg2;
import com.calrovia.component.device.model.config.EncourageCfg2;
import com.calrovia.component.device.model.config.NightModeCfg2;
import com.calrovia.component.device.model.config.ReminderCfg;
import com.calrovia.component.device.model.config.SedentaryCfg2;
import com.calrovia.component.device.model.config.SportHeartRateAlertCfg;
import com.calrovia.component.device.model.config.SwimmingCfg;
import com.calrovia.component.device.model.config.WeatherCfg;
import com.calrovia.sdk.ble.BleApi;
import com.calrovia.sdk.ble.BleDataCollector;
import com.calrovia.sdk.ble.model.constant.LSBStatusCode;

import java.util.List;

class DeviceSettingService implements DeviceSettingsApi {
    
    @Override
    public void setReminder(final String deviceId, final ReminderCfg reminderCfg, final ProgressCallback callback) {
        // An id missing from the registry, and a registered device whose MAC is null or empty,
        // both lead to the early return below. In either case nothing is sent to the BLE layer.
        final String mac = getMacAddress(deviceId);
        if (TextUtils.isEmpty(mac)) {
            reportError(callback);
            return ;
        }
        // The config is converted only after the MAC check, so an unbound device never reaches
        // DeviceConverter.
        getService().setReminder(mac, DeviceConverter.toProtocolReminder(reminderCfg), SettingResultRelayOne.create(this, callback));
    }
    
    @Override
    public void setAlarmClock(final String deviceId, final AlarmClockCfg2 alarmClockCfg, final ProgressCallback callback) {
        final String mac = getMacAddress(deviceId);
        if (TextUtils.isEmpty(mac)) {
            reportError(callback);
            return ;
        }
        getService().setAlarmClock(mac, DeviceConverter.toProtocolAlarmClock(alarmClockCfg), SettingResultRelayThree.create(this, callback));
    }
    
    @Override
    public void setSedentary(final String deviceId, final SedentaryCfg2 sedentaryCfg, final ProgressCallback callback) {
        final String mac = getMacAddress(deviceId);
        if (TextUtils.isEmpty(mac)) {
            reportError(callback);
            return ;
        }
        getService().setSedentary(mac, DeviceConverter.toProtocolSedentary(sedentaryCfg), SettingResultRelayFour.create(this, callback));
    }
    
    @Override
    public void setHeartRateDetectMode(final String deviceId, final LSHeartRateDetectMode lsHeartRateDetectMode, final ProgressCallback callback) {
        final String mac = getMacAddress(deviceId);
        if (TextUtils.isEmpty(mac)) {
            reportError(callback);
            return ;
        }
        // SwitchMode starts as Close, and the default branch also picks Close, so every mode other
        // than Open turns detection off. A null mode throws NullPointerException at the switch,
        // but only after the MAC check has passed.
        SwitchMode swMode = SwitchMode.Close;
        switch (lsHeartRateDetectMode) {
            case Open:
                swMode = SwitchMode.Open;
                break;
            case Close:
            default:
                swMode = SwitchMode.Close;
        }
        getService().setHeartRateDetectMode(mac, swMode, SettingResultRelayFive.create(this, callback));
    }
    
    @Override
    public void setHeartRateAlert(final String deviceId, final SportHeartRateAlertCfg sportHeartRateAlertCfg, final ProgressCallback callback) {
        final String mac = getMacAddress(deviceId);
        if (TextUtils.isEmpty(mac)) {
            reportError(callback);
            return ;
        }
        getService().setHeartRateAlert(mac, DeviceConverter.toProtocolHeartRateAlert(sportHeartRateAlertCfg), SettingResultRelaySix.create(this, callback));
    }
    
    @Override
    public void setEncourage(final String deviceId, final EncourageCfg2 encourageCfg, final ProgressCallback callback) {
        final String mac = getMacAddress(deviceId);
        if (TextUtils.isEmpty(mac)) {
            reportError(callback);
            return ;
        }
        getService().setEncourage(mac, DeviceConverter.toProtocolEncourage(encourageCfg), SettingResultRelaySeven.create(this, callback));
    }
    
    @Override
    public void setNightMode(final String deviceId, final NightModeCfg2 nightModeCfg, final ProgressCallback callback) {
        final String mac = getMacAddress(deviceId);
        if (TextUtils.isEmpty(mac)) {
            reportError(callback);
            return ;
        }
        // AlarmSettingCallback only forwards the code to notifyResult, so this setter reports its
        // outcome through the same success and failure mapping as the others that use a forwarding
        // relay.
        getService().setNightMode(mac, DeviceConverter.toProtocolNightMode(nightModeCfg), AlarmSettingCallback.create(this, callback));
    }
    
    @Override
    public void setWearStyle(final String deviceId, final LSWearStyle style, final ProgressCallback callback) {
        final String mac = getMacAddress(deviceId);
        if (TextUtils.isEmpty(mac)) {
            reportError(callback);
            return ;
        }
        // The == comparison means every value other than Right is sent as the left hand, null
        // included. For example, LSWearStyle.Left and null both give HandSide.Left, and neither
        // throws.
        HandSide side = HandSide.Left;
        if (LSWearStyle.Right == style) side = HandSide.Right;
        getService().setWearingStyle(mac, side, WearStyleSettingCallback.create(this, callback));
    }
    
    @Override
    public void setScreenDirection(final String deviceId, final LSScreenDirection direction, final ProgressCallback callback) {
        final String mac = getMacAddress(deviceId);
        if (TextUtils.isEmpty(mac)) {
            reportError(callback);
            return ;
        }
        // Only Portrait selects portrait. Every other value, including null, keeps the Landscape
        // default.
        ScreenOrientation orientation = ScreenOrientation.Landscape;
        if (LSScreenDirection.Portrait == direction) orientation = ScreenOrientation.Portrait;
        getService().setScreenDirection(mac, orientation, DialSettingCallback.create(this, callback));
    }
    
    @Override
    public void setScreenContent(final String deviceId, final List<LSScreenContent> contents, final ProgressCallback callback) {
        final String mac = getMacAddress(deviceId);
        if (TextUtils.isEmpty(mac)) {
            reportError(callback);
            return ;
        }
        getService().setScreenContent(mac, DeviceConverter.toDisplayContents(contents), ScreenContentCallback.create(this, callback));
    }
    
    @Override
    public void setDialStyle(final String deviceId, final LSDialStyle style, final ProgressCallback callback) {
        final String mac = getMacAddress(deviceId);
        if (TextUtils.isEmpty(mac)) {
            reportError(callback);
            return ;
        }
        // The switch has no default branch, so a style outside ONE to SIX keeps DialStyle.One. A
        // null style throws NullPointerException at the switch, after the MAC check.
        DialStyle dialStyle = DialStyle.One;
        switch (style) {
            case ONE:
                dialStyle = DialStyle.One;
                break;
            case TWO:
                dialStyle = DialStyle.Two;
                break;
            case THREE:
                dialStyle = DialStyle.Three;
                break;
            case FOUR:
                dialStyle = DialStyle.Four;
                break;
            case FIVE:
                dialStyle = DialStyle.Five;
                break;
            case SIX:
                dialStyle = DialStyle.Six;
                break;
        }
        getService().setDialStyle(mac, dialStyle, ScreenDirectionCallback.create(this, callback));
    }
    
    @Override
    public void setWeather(final String deviceId, final WeatherCfg weatherCfg, final ProgressCallback callback) {
        final String mac = getMacAddress(deviceId);
        if (TextUtils.isEmpty(mac)) {
            reportError(callback);
            return ;
        }
        getService().setWeather(mac, DeviceConverter.toProtocolWeather(weatherCfg), HeartRateSettingCallback.create(this, callback));
    }
    
    @Override
    public void setHourSystem(final String deviceId, final boolean is24HourSystem, final ProgressCallback callback) {
        final String mac = getMacAddress(deviceId);
        if (TextUtils.isEmpty(mac)) {
            reportError(callback);
            return ;
        }
        getService().setHourSystem(mac, is24HourSystem, DistanceUnitCallback.create(this, callback));
    }
    
    @Override
    public void setDistanceUnit(final String deviceId, final LSDistanceUnit unit, final ProgressCallback callback) {
        final String mac = getMacAddress(deviceId);
        if (TextUtils.isEmpty(mac)) {
            reportError(callback);
            return ;
        }
        // Only KM maps to kilometres. Any other unit, null included, is sent as miles.
        DistanceUnit distanceUnit = unit == LSDistanceUnit.KM ? DistanceUnit.KM : DistanceUnit.Mile;
        getService().setDistanceUnit(mac, distanceUnit, WeightUnitCallback.create(this, callback));
    }
    
    @Override
    public void setSwimParam(final String deviceId, final SwimmingCfg swimmingCfg, final ProgressCallback callback) {
        final String mac = getMacAddress(deviceId);
        if (TextUtils.isEmpty(mac)) {
            reportError(callback);
            return ;
        }
        getService().setSwimParam(mac, DeviceConverter.toProtocolSwimParam(swimmingCfg), UserProfileCallback.create(this, callback));
    }
    
    @Override
    public void setWeightUnit(final String deviceId, final LSWeightUnit unit, final ProgressCallback callback) {
        final String mac = getMacAddress(deviceId);
        if (TextUtils.isEmpty(mac)) {
            reportError(callback);
            return ;
        }
        getService().setWeightUnit(mac, DeviceConverter.toProtocolWeightUnit(unit), SettingResultRelayTwo.create(this, callback));
    }
    
    /**
     * Returns null when the id is not registered. A registered device's MAC is returned exactly as
     * stored, which is why callers test with TextUtils.isEmpty rather than a plain null check.
     */
    private String getMacAddress(final String deviceId) {
        LSDevice device = DeviceRegistry.getDevice(deviceId);
        return device != null ? device.getMacAddress() : null;
    }
    
    /**
     * An unbound device is reported as code 2004 through onFailure. A null callback is ignored.
     */
    private void reportError(final ProgressCallback callback) {
        if (callback != null) callback.onFailure(LSBStatusCode.DEVICE_NOT_EXIST);
    }
    
    /**
     * Code 2000 becomes onSuccess. Every other code, including 2004 from reportError, goes to
     * onFailure unchanged. A null callback is ignored. It is package-visible so the relays in
     * this package can call it.
     */
    final void notifyResult(int code, final ProgressCallback callback) {
        if (callback != null) {
            if (code == LSBStatusCode.SUCCESS) {
                callback.onSuccess();
            } else {
                callback.onFailure(code);
            }
        }
    }
    
    /**
     * The collector is fetched from the BleApi singleton on every call rather than cached. Each
     * setter therefore uses whatever collector the singleton holds at that moment.
     */
    private BleDataCollector getService() {
        return BleApi.getInstance().getDataCollector();
    }
}
