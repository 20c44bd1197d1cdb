/*
 * Answers which device settings and features a device supports, and supplies default settings, for
 * more Mambo sale types than the Gold/MT pair: MamboDD, MamboMid, Mambo3, MamboHRPlus, MamboAir
 * and MamboWatch also appear in its rules. isSettingSupported maps each setting to a boolean rule.
 * Each rule uses the product type code, the inherited saleType field and the integer
 * HexUtils.parseCode returns for the software version. MESSAGE is handed to isMessageSupported.
 * Many Gold and MT version gates here use 67. filterScreenContents merges a caller's screen list
 * with per-sale-type defaults, and the other getters return fixed numbers or new default config
 * objects. No method writes a field, so calls can come in any order.
 */
package com.calrovia.component.devicemanager.manager.capability;

import com.calrovia.component.device.constant.setting.LSVibrationMode;
import com.calrovia.component.device.model.config.VibrationStyle;
import com.calrovia.component.devicemanager.bean.SreenContentInfo;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEHRRemindCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.NightModeCfg;
import com.calrovia.component.devicemanager.bean.devicesetting.SedentaryCfg;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.util.HexUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every rule here takes the sale type from the inherited saleType field. The product type code and
 * software version are read from the device on each call.
 */
class MamboDeviceCapability extends DeviceCapability {

    public MamboDeviceCapability(Device device) {
        super(device);
    }

    /**
     * Each case returns directly. A setting with no case reaches the default branch and returns
     * false.
     */
    @Override
    public boolean isSettingSupported(DeviceSettingType settingType) {
        boolean support = false;
        // Parsed once up front. The same code feeds the thresholds for heart rate, messages,
        // measure unit and sports info.
        int softwareCode = HexUtils.parseCode(device.getSoftwareVersion());
        switch (settingType) {
            // Dial style and weather are offered only for MamboMid, Mambo3 and MamboHRPlus, with
            // no version gate.
            case DIAL_STYLE:
            case WEATHER:
                return device.getProductTypeCode().equals("04") &&
                        (SaleType.MamboMid.equals(saleType) ||
                                SaleType.Mambo3.equals(saleType) ||
                                saleType == SaleType.MamboHRPlus);
            case HEARTRATE_ALERT:
                return device.getProductTypeCode().equals("04") &&
                        (SaleType.MamboMid.equals(saleType) ||
                                SaleType.Mambo3.equals(saleType));
            // MamboMid, Mambo3 and MamboHRPlus are added without a version gate, while MamboWatch
            // still needs software code 827.
            case HEARTRATE_MEATURE:
                return device.getProductTypeCode().equals("04") &&
                        (SaleType.MamboGold.equals(saleType) ||
                                SaleType.MamboMT.equals(saleType) ||
                                (SaleType.MamboWatch.equals(saleType) && softwareCode >= 827) ||
                                SaleType.MamboMid.equals(saleType) || SaleType.Mambo3.equals(saleType) || saleType == SaleType.MamboHRPlus);
            // Exclusion list: under code "04", every sale type other than Bonbon, BonbonC and
            // Mambo passes, MamboMid and MamboAir included.
            case ALARM_CLOCK:
            case CALL:
                return device.getProductTypeCode().equals("04")
                        && !SaleType.Bonbon.equals(saleType) &&
                        !SaleType.BonbonC.equals(saleType) &&
                        !SaleType.Mambo.equals(saleType);
            // MamboMid qualifies at any version, and MamboWatch only from software code 810.
            case HEART_RATE_RANGE:
                return device.getProductTypeCode().equals("04") &&
                        ((SaleType.MamboWatch.equals(saleType) && softwareCode >= 810) ||
                                SaleType.MamboMid.equals(saleType));
            // Same exclusion style as ALARM_CLOCK, with MamboCall and MamboHR also rejected.
            case SEDENTARY:
                return device.getProductTypeCode().equals("04")
                        && !SaleType.Bonbon.equals(saleType) &&
                        !SaleType.BonbonC.equals(saleType) &&
                        !SaleType.Mambo.equals(saleType) &&
                        !SaleType.MamboCall.equals(saleType) &&
                        !SaleType.MamboHR.equals(saleType);
            // Night mode and screen content share one list of six sale types, with no version
            // gate.
            case NIGHT_MODE:
            case SCREEN_CONTENT:
                return device.getProductTypeCode().equals("04") &&
                        (SaleType.MamboGold.equals(saleType) ||
                                SaleType.MamboMT.equals(saleType) ||
                                SaleType.MamboDD.equals(saleType) ||
                                SaleType.MamboMid.equals(saleType) ||
                                SaleType.Mambo3.equals(saleType) ||
                                saleType == SaleType.MamboHRPlus);
            // SMS and WeChat have no version gate here, unlike the three channels below.
            case MSG_SMS:
            case MSG_WECHAT:
                return device.getProductTypeCode().equals("04") &&
                        (SaleType.MamboGold.equals(saleType)
                                || SaleType.MamboMT.equals(saleType));
            // The inner && groups first: MamboGold or MamboMT need software code 67, while MamboDD
            // passes at any version. For example, MamboMT at 66 gives false.
            case MSG_LINE:
            case MSG_GMAIL:
            case MSG_WHATSAPP:
                return device.getProductTypeCode().equals("04") &&
                        (((SaleType.MamboGold.equals(saleType) || SaleType.MamboMT.equals(saleType)) && softwareCode >= 67) || SaleType.MamboDD.equals(saleType));
            case WRIST_WAY:
                return device.getProductTypeCode().equals("04") &&
                        (SaleType.MamboGold.equals(saleType) ||
                                SaleType.MamboMT.equals(saleType) ||
                                SaleType.MamboDD.equals(saleType));
            case SCREEN_DIRECTION:
                return device.getProductTypeCode().equals("04") &&
                        (SaleType.MamboGold.equals(saleType) ||
                                SaleType.MamboMT.equals(saleType) ||
                                SaleType.MamboDD.equals(saleType));
            // Step encouragement admits eight sale types, MamboWatch and MamboAir included, with
            // no version gate.
            case ENCOURAGE_STEP:
                return device.getProductTypeCode().equals("04") &&
                        (SaleType.MamboWatch.equals(saleType)
                                || SaleType.MamboMT.equals(saleType)
                                || SaleType.MamboGold.equals(saleType)
                                || SaleType.MamboDD.equals(saleType)
                                || SaleType.MamboMid.equals(saleType)
                                || SaleType.MamboAir.equals(saleType) || SaleType.Mambo3.equals(saleType) || saleType == SaleType.MamboHRPlus);
            // Distance and calorie encouragement keep only MamboMid, MamboAir, Mambo3 and
            // MamboHRPlus from the step list.
            case ENCOURAGE_DISTANCE:
            case ENCOURAGE_CALORIE:
                return device.getProductTypeCode().equals("04") &&
                        (SaleType.MamboMid.equals(saleType) || SaleType.MamboAir.equals(saleType) || SaleType.Mambo3.equals(saleType) || saleType == SaleType.MamboHRPlus);
            case MESSAGE:
                return isMessageSupported(settingType);
            // Gold and MT need software code 67, while DD, Mambo3 and HRPlus pass at any version.
            // MamboMid is not in this list.
            case MEASURE_UNIT:
                return device.getProductTypeCode().equals("04") &&
                        (((SaleType.MamboGold.equals(saleType) ||
                                SaleType.MamboMT.equals(saleType)) && softwareCode >= 67) ||
                                SaleType.MamboDD.equals(saleType) || SaleType.Mambo3.equals(saleType) || saleType == SaleType.MamboHRPlus);
            case TIME_FORMAT:
                return device.getProductTypeCode().equals("04") &&
                        (SaleType.MamboGold.equals(saleType) ||
                                SaleType.MamboMT.equals(saleType) ||
                                SaleType.MamboDD.equals(saleType) || saleType == SaleType.MamboHRPlus);
            // Only product code "01" with the InterConnection sale type supports the weight
            // settings.
            case WEIGHT_TARGET:
            case WEIGHT_UNIT:
                return device.getProductTypeCode().equals("01") &&
                        SaleType.InterConnection.equals(saleType);
            // Because && binds tighter than ||, this means MamboMid at code 18 or above, or Mambo3
            // at any code. MamboMid at 17 gives false.
            case SPORTS_INFO:
                return device.getProductTypeCode().equals("04") &&
                        (SaleType.MamboMid.equals(saleType) && softwareCode >= 18 || SaleType.Mambo3.equals(saleType));
            // Same rule as SPORTS_INFO.
            case SWIMMING_INFO:
                return device.getProductTypeCode().equals("04") &&
                        (SaleType.MamboMid.equals(saleType) && softwareCode >= 18 || SaleType.Mambo3.equals(saleType));
            // Sport type is offered for Mambo3 only.
            case SPORT_TYPE:
                return device.getProductTypeCode().equals("04") &&
                        (SaleType.Mambo3.equals(saleType));
            default:
                break;
        }
        return support;
    }

    /**
     * Six sale types pass without a version check. MamboWatch passes only for the MESSAGE setting
     * itself with software code 5 or above, so code 4 gives false. A null device, or a type code
     * other than "04", yields false because the code is compared with "04".equals.
     */
    boolean isMessageSupported(DeviceSettingType settingType){
        boolean support = false;
        if (device != null) {
            if ("04".equals(device.getProductTypeCode())) {
                if (SaleType.MamboGold == saleType ||
                        SaleType.MamboMT == saleType ||
                        SaleType.MamboDD == saleType ||
                        SaleType.MamboMid == saleType ||
                        SaleType.Mambo3 == saleType ||
                        saleType == SaleType.MamboHRPlus) {
                    support = true;
                } else if (SaleType.MamboWatch == saleType){
                    if (settingType == DeviceSettingType.MESSAGE) {
                        String soft = device.getSoftwareVersion();
                        int softCode = HexUtils.parseCode(soft);
                        support =  softCode >= 5;
                    }
                }
            }
        }

        return support;
    }

    /**
     * MamboMid, Mambo3 and MamboHRPlus always qualify. MamboMT and MamboGold need software code
     * 67, so MamboGold at 66 gives false.
     */
    @Override
    public boolean supportsAdvancedSetup() {
        int softwareCode = HexUtils.parseCode(device.getSoftwareVersion());
        return saleType == SaleType.MamboMT && softwareCode >= 67
                || saleType == SaleType.MamboGold && softwareCode >= 67
                || saleType == SaleType.MamboMid || SaleType.Mambo3.equals(saleType) || saleType == SaleType.MamboHRPlus;
    }

    /**
     * Uses the firmwareVersion field with a gate of 47. Sale types other than MamboGold and
     * MamboMT always get false.
     */
    @Override
    public boolean supportsLegacySetup() {
        boolean support = false;
        switch (saleType) {
            case MamboGold:
            case MamboMT:
                support = firmwareVersion >= 47;
                break;

        }
        return support;
    }

    /**
     * A null or empty input always yields the defaults for the sale type. Only the Gold/MT branch
     * looks at or changes a non-empty caller list; every other branch returns it unchanged.
     */
    @Override
    public List<SreenContentInfo> filterScreenContents(List<SreenContentInfo> infos) {
        boolean useDefault = infos == null || infos.size() == 0;
        int softwareCode = HexUtils.parseCode(device.getSoftwareVersion());
        List<SreenContentInfo> defaultList = new ArrayList<>();
        switch (saleType) {
            case MamboGold:
            case MamboMT:
                defaultList.add(new SreenContentInfo(0, true));
                defaultList.add(new SreenContentInfo(1, true));
                defaultList.add(new SreenContentInfo(4, true));
                defaultList.add(new SreenContentInfo(3, true));
                defaultList.add(new SreenContentInfo(2, true));
                // Gold/MT defaults have five entries below code 47, six from 47, and seven from 67
                // with entry 14 disabled. Example with a caller list of types 0,1,2,3,4: at code
                // 67 it gains disabled 5 and 14; at code 60 it is replaced by the six defaults; at
                // code 40 it is kept.
                if (softwareCode >= 47) defaultList.add(new SreenContentInfo(5, true));
                if (softwareCode >= 67) defaultList.add(new SreenContentInfo(14, false));
                if (!useDefault) {
                    if (softwareCode >= 67) {
                        if (defaultList.size() != infos.size()) {
                            // keep the given list and append the missing defaults as disabled
                            List<SreenContentInfo> newList = new ArrayList<>();
                            for (SreenContentInfo info:defaultList) {
                                if (!infos.contains(info)){
                                    newList.add(new SreenContentInfo(info.getType(), false));
                                }
                            }
                            infos.addAll(newList);
                            // A non-empty list is always kept from code 67 onward.
                            useDefault = false;
                        } else {
                            useDefault = false;
                        }
                    } else {
                        // Below code 67 only the sizes are compared, so a same-length list with
                        // different entries is returned as given.
                        if (defaultList.size() != infos.size()) {
                            useDefault = true;
                        }
                    }
                }
                break;
            // MamboDD uses four enabled defaults, types 0 to 3 in order.
            case MamboDD:
                defaultList.add(new SreenContentInfo(0, true));
                defaultList.add(new SreenContentInfo(1, true));
                defaultList.add(new SreenContentInfo(2, true));
                defaultList.add(new SreenContentInfo(3, true));
                break;
            // MamboMid has five enabled entries followed by 12, 13 and 14 disabled.
            case MamboMid:
                defaultList.add(new SreenContentInfo(0, true));
                defaultList.add(new SreenContentInfo(11, true));
                defaultList.add(new SreenContentInfo(4, true));
                defaultList.add(new SreenContentInfo(6, true));
                defaultList.add(new SreenContentInfo(5, true));
                defaultList.add(new SreenContentInfo(12, false));
                defaultList.add(new SreenContentInfo(13, false));
                defaultList.add(new SreenContentInfo(14, false));
                break;
            // The Mambo3 and MamboHRPlus lists differ only by entry 7, which exists, enabled, for
            // Mambo3 alone. Both start with 2, 3 and 14 disabled.
            case Mambo3:
                defaultList.add(new SreenContentInfo(0, true));
                defaultList.add(new SreenContentInfo(1, true));
                defaultList.add(new SreenContentInfo(2, false));
                defaultList.add(new SreenContentInfo(3, false));
                defaultList.add(new SreenContentInfo(4, true));
                defaultList.add(new SreenContentInfo(5, true));
                defaultList.add(new SreenContentInfo(6, true));
                defaultList.add(new SreenContentInfo(7, true));
                defaultList.add(new SreenContentInfo(13, true));
                defaultList.add(new SreenContentInfo(12, true));
                defaultList.add(new SreenContentInfo(14, false));
                break;
            case MamboHRPlus:
                defaultList.add(new SreenContentInfo(0, true));
                defaultList.add(new SreenContentInfo(1, true));
                defaultList.add(new SreenContentInfo(2, false));
                defaultList.add(new SreenContentInfo(3, false));
                defaultList.add(new SreenContentInfo(4, true));
                defaultList.add(new SreenContentInfo(5, true));
                defaultList.add(new SreenContentInfo(6, true));
                defaultList.add(new SreenContentInfo(13, true));
                defaultList.add(new SreenContentInfo(12, true));
                defaultList.add(new SreenContentInfo(14, false));
                break;
            // Any other sale type gets five enabled defaults.
            default:
                defaultList.add(new SreenContentInfo(0, true));
                defaultList.add(new SreenContentInfo(1, true));
                defaultList.add(new SreenContentInfo(4, true));
                defaultList.add(new SreenContentInfo(3, true));
                defaultList.add(new SreenContentInfo(2, true));
                break;
        }
        return useDefault ? defaultList : infos;
    }

    /**
     * Each call returns a new default object, so callers can change it freely.
     */
    @Override
    public NightModeCfg getNightModeCfg() {
        return new NightModeCfg();
    }

    @Override
    public int getWristMode() {
        return 1;
    }

    @Override
    public int getWearMode() {
        return 0;
    }

    @Override
    public boolean supportsHeartRateRange() {
        return false;
    }

    /**
     * Same sale-type rule as supportsAdvancedSetup, but tested against firmwareVersion instead of
     * the parsed software code.
     */
    public boolean supportsNewFirmwareFeatures() {
        return saleType == SaleType.MamboMT && firmwareVersion >= 67 || saleType == SaleType.MamboGold && firmwareVersion >= 67 || saleType == SaleType.MamboMid || SaleType.Mambo3.equals(saleType) || saleType == SaleType.MamboHRPlus;
    }

    /**
     * MamboDD always gets 1. MamboGold or MamboMT get 1 only for firmware 45 to 66, so 67 gives 0.
     * All other sale types get 0.
     */
    @Override
    public int getDialStyleMode() {
        boolean support = false;
        if (device != null) {
            switch (saleType) {
                case MamboGold:
                case MamboMT:
                    if (firmwareVersion >= 45 && firmwareVersion < 67) {
                        support = true;
                    }
                    break;
                case MamboDD:
                    support = true;
                    break;
            }
        }
        return support ? 1 : 0;
    }

    @Override
    public int getCallMode() {
        return 0;
    }

    @Override
    public LSEHRRemindCfg getHeartRateRemindCfg() {
        return new LSEHRRemindCfg();
    }

    @Override
    public int getSedentaryMode() {
        return 2;
    }

    @Override
    public SedentaryCfg getSedentaryCfg() {
        return new SedentaryCfg();
    }

    /**
     * MamboMid reports unit mode 5, and every other sale type reports 1.
     */
    @Override
    public int getUnitMode() {
        return saleType == SaleType.MamboMid ? 5 : 1;
    }

    /**
     * Gives 5 for MamboMid, Mambo3, MamboHRPlus, and Gold/MT at firmware 67 or above; otherwise 3.
     */
    @Override
    public int getScreenContentLimit() {
        return supportsNewFirmwareFeatures() ? 5 : 3;
    }

    @Override
    public boolean supportsAlarmClock() {
        return false;
    }

    /**
     * Returns null rather than an empty list, so callers must check for null.
     */
    @Override
    public List<AlarmClockCfg> getAlarmClockCfgs() {
        return null;
    }

    /**
     * The mode and intensities are fixed. MamboDD, and Gold/MT at firmware 67 or above, get delay
     * 6 and duration 14; all others get 3 and 8. For example, MamboMT at 66 gets 3 and 8.
     */
    @Override
    public VibrationStyle getVibrationCfg() {
        VibrationStyle config = new VibrationStyle();
        config.setMode(LSVibrationMode.Weak2Strong);
        config.setIntensity1(6);
        config.setIntensity2(9);
        switch (saleType) {
            case MamboGold:
            case MamboMT:
                if (firmwareVersion >= 67) {
                    config.setDelay(6);
                    config.setDuration(14);
                } else {
                    config.setDelay(3);
                    config.setDuration(8);
                }
                break;
            case MamboDD:
                config.setDelay(6);
                config.setDuration(14);
                break;
            default:
                config.setDelay(3);
                config.setDuration(8);
                break;
        }
        return config;
    }

}
