/*
 * Decides, for one product model and software version, whether a device supports a function and,
 * if so, builds the setting object that carries its default values or limits. getCapability is the
 * single entry point: it returns null for an Unknown model and otherwise dispatches on the
 * function to one private builder. Each builder tests the model, often with a minimum or maximum
 * version, and returns null when the function is unsupported. The two fields are set once in the
 * constructor and only read afterwards, so one instance answers consistently for every function
 * asked.
 */
package com.calrovia.component.device.capability;

import com.calrovia.component.device.constant.setting.LSDialStyle;
import com.calrovia.component.device.constant.setting.LSDistanceUnit;
import com.calrovia.component.device.constant.setting.LSHeartRateDetectMode;
import com.calrovia.component.device.constant.setting.LSReminderType;
import com.calrovia.component.device.constant.setting.LSScreenContent;
import com.calrovia.component.device.constant.setting.LSScreenDirection;
import com.calrovia.component.device.constant.setting.LSWearStyle;
import com.calrovia.component.device.model.legacy.LegacyConfig;
import com.calrovia.component.device.model.setting.CountSetting;
import com.calrovia.component.device.model.setting.DeviceSetting2;
import com.calrovia.component.device.model.setting.DialStyleSetting;
import com.calrovia.component.device.model.setting.DistanceUnitSetting;
import com.calrovia.component.device.model.setting.DualSwitchSetting;
import com.calrovia.component.device.model.setting.EmptySettingOne;
import com.calrovia.component.device.model.setting.EmptySettingTwo;
import com.calrovia.component.device.model.setting.EmptySettingThree;
import com.calrovia.component.device.model.setting.EmptySettingFour;
import com.calrovia.component.device.model.setting.EmptySettingFive;
import com.calrovia.component.device.model.setting.HeartRateDetectSetting;
import com.calrovia.component.device.model.setting.ListAndIntSetting;
import com.calrovia.component.device.model.setting.PairedValueSetting;
import com.calrovia.component.device.model.setting.ReminderSetting;
import com.calrovia.component.device.model.setting.ScreenContentSetting;
import com.calrovia.component.device.model.setting.ScreenDirectionSetting;
import com.calrovia.component.device.model.setting.SwitchSetting;
import com.calrovia.component.device.model.setting.ToggleSetting;
import com.calrovia.component.device.model.setting.TwoIntSetting;
import com.calrovia.component.device.model.setting.WearStyleSetting;
import com.calrovia.sdk.ble.model.constant.LSBDeviceFunction;
import com.calrovia.sdk.ble.model.constant.LSBProductModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>description：产品能力类；</p>
 */
public class ProductCapabilities {
    /**
     * Both fields are written only in the constructor, and every builder decides support from
     * these two values alone.
     */
    private LSBProductModel productModel;
    private int softwareVersion;


    public ProductCapabilities(LSBProductModel productModel, int softwareVersion){
        this.productModel = productModel;
        this.softwareVersion = softwareVersion;
    }

    /**
     * Returns null when the model is Unknown, when the builder finds no support, or when the
     * function has no case here; Call, Message, MSG_SMS and MSG_WECHAT, for instance, are only
     * consulted inside getReminderCapability. The function must be non-null, because a switch on a
     * null enum throws NullPointerException.
     */
    public DeviceSetting2 getCapability(LSBDeviceFunction function){
        DeviceSetting2 capability = null;
        // Checked first, so no builder runs for an unrecognised model.
        if(productModel == LSBProductModel.Unknown) return capability;
        switch (function){
            case AlarmClock:
                capability = createAlarmClockCapability();
                break;
            case Sedentary:
                capability = createSedentaryCapability();
                break;
            case UserInfo:
                capability = createUserInfoCapability();
                break;
            case Reminder:
                // getReminderCapability checks the call, message, SMS and WeChat functions in
                // turn and merges the supported reminders.
                capability = getReminderCapability(LSBDeviceFunction.Reminder);
                break;
            case HeartRateMeasure:
                capability = createHeartRateMeasureCapability();
                break;
            case NightMode:
                capability = createNightModeCapability();
                break;
            case ScreenContent:
                capability = createScreenContentCapability();
                break;
            case WristStyle:
                capability = createWristStyleCapability();
                break;
            case ScreenDirection:
                capability = createScreenDirectionCapability();
                break;
            case Weather:
                capability = createWeatherCapability();
                break;
            case DialStyle:
                capability = createDialStyleCapability();
                break;
            case HeartRateAlert:
                capability = createHeartRateAlertCapability();
                break;
            case PaceParam:
                capability = createPaceParamCapability();
                break;
            case SwimParam:
                capability = createSwimParamCapability();
                break;

            case HeartRateRange:
                capability = createHeartRateRangeCapability();
                break;
            case WeightUnit:
                capability = createWeightUnitCapability();
                break;
            case Encourage:
                capability = createEncourageCapability();
                break;
            case GPSStatus:
                capability = createGpsStatusCapability();
                break;
            case HourSystem:
                capability = createHourSystemCapability();
                break;
            case DistanceUnit:
                capability = createDistanceUnitCapability();
                break;
        }

        return capability;
    }

    /**
     * Supported on MamboMT and MamboGold from software version 58 and on MamboMid at any version.
     * For example, MamboGold at 57 gives null and at 58 gives an enabled SwitchSetting.
     */
    private DeviceSetting2 createHourSystemCapability(){
        DeviceSetting2 capability = null;
        boolean support =(LSBProductModel.MamboMT.equals(productModel) && softwareVersion >= 58)
                || (LSBProductModel.MamboGold.equals(productModel) && softwareVersion >= 58)
        || LSBProductModel.MamboMid.equals(productModel);
        if (support){
            SwitchSetting switchSetting = new SwitchSetting();
            switchSetting.setEnabled(true);
            capability = switchSetting;
        }
        return capability;
    }

    /**
     * Uses the same model and version rule as createHourSystemCapability, with KM as the default
     * unit.
     */
    private DeviceSetting2 createDistanceUnitCapability(){
        DeviceSetting2 capability = null;
        boolean support =(LSBProductModel.MamboMT.equals(productModel) && softwareVersion >= 58)
                || (LSBProductModel.MamboGold.equals(productModel) && softwareVersion >= 58)
                || LSBProductModel.MamboMid.equals(productModel);
        if (support){
            DistanceUnitSetting switchSetting = new DistanceUnitSetting();
            switchSetting.setDistanceUnit(LSDistanceUnit.KM);
            capability = switchSetting;
        }
        return capability;
    }

    /**
     * Supported on MamboMid, MamboWatch, MamboMT and MamboGold regardless of version. Every one
     * gets item 1, and MamboMid also gets 2 and 3, so its list is [1, 2, 3] while the others get
     * [1].
     */
    private DeviceSetting2 createEncourageCapability(){
        DeviceSetting2 capability = null;
        boolean support = LSBProductModel.MamboMid.equals(productModel)
        || LSBProductModel.MamboWatch.equals(productModel)
        || LSBProductModel.MamboMT.equals(productModel)
        || LSBProductModel.MamboGold.equals(productModel);

        if (support){
            ListAndIntSetting switchSetting = new ListAndIntSetting();
            List<Integer> rangeList = new ArrayList<>();
            rangeList.add(1);

            if (LSBProductModel.MamboMid.equals(productModel)) {
                rangeList.add(2);
                rangeList.add(3);
            }
            switchSetting.setItems(rangeList);
            // The five integer fields receive the same fixed values for all four models; only the
            // item list differs between them.
            switchSetting.setFourth(1);
            switchSetting.setFifth(6000);
            switchSetting.setFirst(1000);
            switchSetting.setSecond(100);
            switchSetting.setThird(1000);
            capability = switchSetting;
        }
        return capability;
    }

    /**
     * GPS status, like weather, dial style, heart-rate alert, pace parameters and swim parameters,
     * is offered only on MamboMid.
     */
    private DeviceSetting2 createGpsStatusCapability(){
        DeviceSetting2 capability = null;
        if (LSBProductModel.MamboMid.equals(productModel)){
            capability = new EmptySettingThree();
        }

        return capability;
    }

    /**
     * Only InterConnection gets this, as a LegacyConfig with no values set here.
     */
    private DeviceSetting2 createWeightUnitCapability(){
        DeviceSetting2 capability = null;
        if (LSBProductModel.InterConnection.equals(productModel)){
            capability = new LegacyConfig();
        }
        return capability;
    }

    /**
     * MamboWatch needs version 810 or later, while MamboMT, MamboGold and MamboMid qualify at any
     * version. The range is fixed to 0 through 255 for every supported model.
     */
    private DeviceSetting2 createHeartRateRangeCapability(){
        DeviceSetting2 capability = null;
        boolean isSupport = (LSBProductModel.MamboWatch.equals(productModel) && softwareVersion >= 810)
                || LSBProductModel.MamboMT.equals(productModel)
                || LSBProductModel.MamboGold.equals(productModel)
                || LSBProductModel.MamboMid.equals(productModel);

        if (isSupport){

            TwoIntSetting twoIntSetting = new TwoIntSetting();
            twoIntSetting.setFirst(0);
            twoIntSetting.setSecond(255);
            capability = twoIntSetting;
        }
        return capability;
    }

    private DeviceSetting2 createWeatherCapability(){
        DeviceSetting2 capability = null;
        if (LSBProductModel.MamboMid.equals(productModel)){
            CountSetting countSetting = new CountSetting();
            countSetting.setCount(7);
            capability = countSetting;
        }
        return capability;
    }

    private DeviceSetting2 createDialStyleCapability(){
        DeviceSetting2 capability = null;
        boolean isSupport = LSBProductModel.MamboMid.equals(productModel);
        if (isSupport){
            DialStyleSetting dialStyleSetting = new DialStyleSetting();
            dialStyleSetting.setDialStyle(LSDialStyle.ONE);
            capability = dialStyleSetting;
        }
        return capability;
    }

    private DeviceSetting2 createHeartRateAlertCapability(){
        DeviceSetting2 capability = null;
        if (LSBProductModel.MamboMid.equals(productModel)){
            capability = new EmptySettingFour();
        }
        return capability;
    }

    /**
     * MamboGold, MamboMT and MamboDD are supported at any version, each defaulting to Left.
     */
    private DeviceSetting2 createWristStyleCapability(){
        DeviceSetting2 capability = null;
        boolean isSupport = LSBProductModel.MamboGold.equals(productModel) || LSBProductModel.MamboMT.equals(productModel) || LSBProductModel.MamboDD.equals(productModel);
        if(isSupport){
            WearStyleSetting wearStyleSetting = new WearStyleSetting();
            wearStyleSetting.setWearStyle(LSWearStyle.Left);
            capability = wearStyleSetting;
        }
        return capability;
    }

    /**
     * Supported on MamboGold, MamboMT and MamboDD; the default direction then depends on the model
     * and the version.
     */
    private DeviceSetting2 createScreenDirectionCapability(){
        DeviceSetting2 capability = null;
        boolean isSupport = LSBProductModel.MamboGold.equals(productModel) || LSBProductModel.MamboMT.equals(productModel) || LSBProductModel.MamboDD.equals(productModel);
        if(isSupport){
            ScreenDirectionSetting screenDirectionSetting = new ScreenDirectionSetting();
            boolean isPortraitSupport = false;
            // MamboDD always gets Portrait, while MamboGold and MamboMT get Portrait from version
            // 45, so version 44 gives Landscape. No other model reaches this switch because of the
            // support check above.
            switch (productModel){
                case MamboDD:
                    isPortraitSupport = true;
                    break;
                case MamboGold:
                case MamboMT:
                    isPortraitSupport = softwareVersion >= 45;
                    break;
            }
            if (isPortraitSupport){
                screenDirectionSetting.setScreenDirection(LSScreenDirection.Portrait);
            } else {
                screenDirectionSetting.setScreenDirection(LSScreenDirection.Landscape);
            }
            capability = screenDirectionSetting;
        }
        return capability;
    }

    /**
     * Night mode starts off on MamboGold, MamboMT, MamboDD and MamboMid.
     */
    private DeviceSetting2 createNightModeCapability(){
        DeviceSetting2 capability = null;
        boolean isSupport = LSBProductModel.MamboGold.equals(productModel) 
                || LSBProductModel.MamboMT.equals(productModel) 
                || LSBProductModel.MamboDD.equals(productModel)
                || LSBProductModel.MamboMid.equals(productModel);
        if (isSupport){
            ToggleSetting toggleSetting = new ToggleSetting();
            toggleSetting.setEnabled(false);
            capability = toggleSetting;
        }
        return capability;
    }

    /**
     * Builds both the per-screen on/off map and the ordered list of screens for MamboDD,
     * MamboGold, MamboMT and MamboMid.
     */
    private DeviceSetting2 createScreenContentCapability(){
        DeviceSetting2 capability = null;
        boolean isSupport = LSBProductModel.MamboGold.equals(productModel) 
                || LSBProductModel.MamboMT.equals(productModel) 
                || LSBProductModel.MamboDD.equals(productModel)
                || LSBProductModel.MamboMid.equals(productModel);
        if (isSupport){
            ScreenContentSetting contentSetting = new ScreenContentSetting();
            // LinkedHashMap keeps insertion order, so the screen list set below follows the put
            // order of each case.
            Map<LSScreenContent, Boolean> contentStates = new LinkedHashMap<>();
            switch (productModel){
                case MamboDD:
                    contentStates.put(LSScreenContent.Time, true);
                    contentStates.put(LSScreenContent.Step, true);
                    contentStates.put(LSScreenContent.Calorie, true);
                    contentStates.put(LSScreenContent.Distance, true);
                    break;
                case MamboGold:
                case MamboMT:
                    contentStates.put(LSScreenContent.Time, true);
                    contentStates.put(LSScreenContent.Step, true);
                    contentStates.put(LSScreenContent.HeartRate, true);
                    contentStates.put(LSScreenContent.Distance, true);
                    contentStates.put(LSScreenContent.Calorie, true);
                    // Version gates for MamboGold and MamboMT: Running appears from 47, and
                    // Battery appears from 59 but is enabled only below 62. For example, version
                    // 60 lists Battery as true, version 62 lists it as false, and version 58 omits
                    // it.
                    if (softwareVersion >= 47) {
                        contentStates.put(LSScreenContent.Running, true);
                    }
                    if (softwareVersion >= 59){
                        contentStates.put(LSScreenContent.Battery, softwareVersion < 62);
                    }
                    break;
                case MamboMid:
                    contentStates.put(LSScreenContent.Time, true);
                    contentStates.put(LSScreenContent.Dailydata, true);
                    contentStates.put(LSScreenContent.HeartRate, true);
                    contentStates.put(LSScreenContent.BriskWalk, true);
                    contentStates.put(LSScreenContent.Running, true);
                    // MamboMid always lists StopWatch, enabled only from version 20; Weather and
                    // Battery are listed but off.
                    if (softwareVersion >= 20)
                        contentStates.put(LSScreenContent.StopWatch, true);
                    else 
                        contentStates.put(LSScreenContent.StopWatch, false);
                    contentStates.put(LSScreenContent.Weather, false);
                    contentStates.put(LSScreenContent.Battery, false);
                    break;
                default:
                    contentStates.put(LSScreenContent.Time, true);
                    contentStates.put(LSScreenContent.Step, true);
                    contentStates.put(LSScreenContent.HeartRate, true);
                    contentStates.put(LSScreenContent.Distance, true);
                    contentStates.put(LSScreenContent.Calorie, true);
                    break;
            }
            contentSetting.setContentStates(contentStates);
            // The list is copied from the map's keys, so it holds the same screens in the same
            // order as the state map.
            contentSetting.setScreenContents(new ArrayList<>(contentStates.keySet()));
            capability = contentSetting;
        }
        return capability;
    }

    /**
     * MamboGold, MamboMT and MamboMid qualify at any version, and MamboWatch from 828. OR-ing in
     * isHeartRateDetectLimited (MamboWatch up to 827) lets MamboWatch qualify at every version:
     * 827 through the limited test, 828 through the first.
     */
    private DeviceSetting2 createHeartRateMeasureCapability(){
        DeviceSetting2 capability = null;
        boolean isSupport = LSBProductModel.MamboGold.equals(productModel) || LSBProductModel.MamboMT.equals(productModel)
            || LSBProductModel.MamboMid.equals(productModel)
                || (LSBProductModel.MamboWatch.equals(productModel) && softwareVersion >= 828);
        isSupport = isSupport | isHeartRateDetectLimited();
        if(isSupport){
            HeartRateDetectSetting detectSetting = new HeartRateDetectSetting();
            detectSetting.setDetectMode(LSHeartRateDetectMode.Open);
            capability = detectSetting;
        }
        return capability;
    }

    /**
     * A setting is built only when at least one reminder type was recorded, and a type put on
     * several passes keeps its last value. For example, MamboWatch at 810 ends with CallRemind
     * true and All false, while Bonbon records nothing and gets null.
     */
    private DeviceSetting2 getReminderCapability(LSBDeviceFunction function){
        DeviceSetting2 capability = null;
        boolean isSupport = false;
        Map<LSReminderType, Boolean> states = new HashMap<>();

        // Each pass checks one function; the reminders supported by any pass are collected.
        for(LSBDeviceFunction deviceFunction: new LSBDeviceFunction[]{LSBDeviceFunction.Call, LSBDeviceFunction.Message, LSBDeviceFunction.MSG_SMS, LSBDeviceFunction.MSG_WECHAT}){
            // The Call pass adds CallRemind, enabled, for every model except Bonbon, BonbonC,
            // Mambo and InterConnection.
            if (deviceFunction == LSBDeviceFunction.Call){
                isSupport = (!LSBProductModel.Bonbon.equals(productModel) && !LSBProductModel.BonbonC.equals(productModel) 
                        && !LSBProductModel.Mambo.equals(productModel) && !LSBProductModel.InterConnection.equals(productModel));
                if (isSupport){
                    states.put(LSReminderType.CallRemind, true);
                }

            } else {

                // On each of the Message, MSG_SMS and MSG_WECHAT passes these four models put All,
                // SMS and Wechat as disabled, so the three identical passes leave the same three
                // entries.
                if (LSBProductModel.MamboGold.equals(productModel) 
                        || LSBProductModel.MamboMT.equals(productModel)
                        || LSBProductModel.MamboMid.equals(productModel)
                        || LSBProductModel.MamboDD.equals(productModel)) {
                    isSupport = true;
                    states.put(LSReminderType.All,  false);
                    states.put(LSReminderType.SMS, false);
                    states.put(LSReminderType.Wechat, false);
                } else if (LSBProductModel.MamboWatch.equals(productModel) && deviceFunction == LSBDeviceFunction.Message){
                    isSupport = softwareVersion >= 810;
                    if (isSupport) {
                        states.put(LSReminderType.All, false);
                    }
                } else {
                    isSupport = false;
                }
            }

        }
        if (!states.isEmpty()){
            ReminderSetting reminderSetting = new ReminderSetting();
            // The order of the reminder list comes from HashMap key iteration, not from the order
            // in which the types were added.
            reminderSetting.setReminders(new ArrayList<>(states.keySet()));

            // Each type's flag is copied from the map, so a type recorded as false is listed but
            // disabled.
            for (LSReminderType type: states.keySet()){
                reminderSetting.setReminderEnabled(type, states.get(type));
            }

            capability = reminderSetting;
        }

        return capability;
    }

    /**
     * Supported for every model except Mambo, Bonbon, BonbonC and InterConnection; MamboCall needs
     * version 52 or later.
     */
    private DeviceSetting2 createUserInfoCapability(){
        DeviceSetting2 userInfoSetting = null;
        boolean isSupport = !LSBProductModel.Mambo.equals(productModel) && !LSBProductModel.Bonbon.equals(productModel) && !LSBProductModel.BonbonC.equals(productModel)
                && (!LSBProductModel.MamboCall.equals(productModel) || softwareVersion >= 52)
                && !LSBProductModel.InterConnection.equals(productModel);

        if(isSupport){
            userInfoSetting = new EmptySettingOne();
        }

        return userInfoSetting;
    }

    /**
     * Excludes Bonbon, BonbonC, Mambo, MamboCall, MamboHR and InterConnection, and both switches
     * start off.
     */
    private DeviceSetting2 createSedentaryCapability(){
        DeviceSetting2 depend = null;
        boolean isSupport = !LSBProductModel.Bonbon.equals(productModel) && !LSBProductModel.BonbonC.equals(productModel)
                && !LSBProductModel.Mambo.equals(productModel) && !LSBProductModel.MamboCall.equals(productModel)
                && !LSBProductModel.MamboHR.equals(productModel) && !LSBProductModel.InterConnection.equals(productModel);
        if(isSupport){
            DualSwitchSetting dualSwitchSetting = new DualSwitchSetting();
            dualSwitchSetting.setFirstEnabled(false);
            dualSwitchSetting.setSecondEnabled(false);
            depend = dualSwitchSetting;
        }
        return depend;
    }

    /**
     * Offered when the model is outside Bonbon, BonbonC, Mambo and InterConnection, or when
     * isAlarmSupported holds. isAlarmSupported sets the enabled flag and the second value: MamboMT
     * at 58 gives enabled false with values 0 and 2, while at 59 it gives enabled true with values
     * 0 and 4.
     */
    private DeviceSetting2 createAlarmClockCapability(){
        DeviceSetting2 depend = null;
        boolean isSupport = !LSBProductModel.Bonbon.equals(productModel) && !LSBProductModel.BonbonC.equals(productModel) 
                && !LSBProductModel.Mambo.equals(productModel) && !LSBProductModel.InterConnection.equals(productModel);
        boolean alarmSupported = isAlarmSupported();
        if(isSupport || alarmSupported){
            PairedValueSetting pairedValueSetting = new PairedValueSetting();
            pairedValueSetting.setEnabled(alarmSupported);
            pairedValueSetting.setFirstValue(0);
            pairedValueSetting.setSecondValue(alarmSupported?4:2);
            depend = pairedValueSetting;
        }
        return depend;
    }

    private DeviceSetting2 createPaceParamCapability(){
        DeviceSetting2 capability = null;
        if (LSBProductModel.MamboMid.equals(productModel)){
            capability = new EmptySettingFive();
        }
        return capability;
    }

    private DeviceSetting2 createSwimParamCapability(){
        DeviceSetting2 capability = null;
        if (LSBProductModel.MamboMid.equals(productModel)){
            capability = new EmptySettingTwo();
        }
        return capability;
    }

    /**
     * True for MamboMT and MamboGold from version 59 and for MamboMid at any version;
     * createAlarmClockCapability also reads it.
     */
    public boolean isAlarmSupported(){
        return (LSBProductModel.MamboMT.equals(productModel) && softwareVersion >= 59)
                || (LSBProductModel.MamboGold.equals(productModel) && softwareVersion >= 59 ) || LSBProductModel.MamboMid.equals(productModel);
    }

    /**
     * True only for MamboWatch at version 827 or below; createHeartRateMeasureCapability uses it
     * to widen its support.
     */
    public boolean isHeartRateDetectLimited(){
        return LSBProductModel.MamboWatch.equals(productModel) && softwareVersion <= 827;
    }
}
