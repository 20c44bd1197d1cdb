/*
 * Decides, for one Device, which settings and display options it supports, using the inherited
 * device, saleType and firmwareVersion plus a version code parsed from the device's software
 * version string. Each decision combines a product type code ("04" for most settings, "01" for the
 * weight settings), the sale type and minimum version thresholds such as 47, 67, 810 or 827. The
 * other methods return fixed defaults or build config objects whose values depend on the same sale
 * type and version checks.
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
 * 设备设置能力检测
 */
class DeviceSettingSupport extends DeviceCapability {
    public DeviceSettingSupport(Device device) {
        super(device);
    }

    /**
     * The software version code is parsed up front, so device must be non-null for every setting
     * type. Each case then replaces the initial true, and types without a case fall to default and
     * yield false.
     */
    @Override
    public boolean isSettingSupported(DeviceSettingType deviceSettingType) {
        boolean flag = true;
        int softwareVersionCode = HexUtils.parseCode(device.getSoftwareVersion());
        switch (deviceSettingType) {
            // CALL, ALARM_CLOCK and SEDENTARY use an exclusion list: any sale type on product "04"
            // qualifies unless it is listed, so a new sale type is supported by default here,
            // unlike the inclusion lists used by most other cases.
            case CALL:
                flag = device.getProductTypeCode().equals("04") &&
                        ((!SaleType.Bonbon.equals(saleType) 
                        && !SaleType.BonbonC.equals(saleType) 
                        && !SaleType.Mambo.equals(saleType)));
                break;
            case ALARM_CLOCK:
                flag = device.getProductTypeCode().equals("04") && 
                        (!SaleType.Bonbon.equals(saleType) 
                        && !SaleType.BonbonC.equals(saleType) 
                        && !SaleType.Mambo.equals(saleType));
                break;
            case HEARTRATE_ALERT:
                flag = device.getProductTypeCode().equals("04") && SaleType.MamboMid.equals(saleType);
                break;
            // MamboMid qualifies at any version, but MamboWatch only from code 810: a MamboWatch
            // with code 809 gives false, and with code 810 gives true.
            case HEART_RATE_RANGE:
                flag = device.getProductTypeCode().equals("04") && ((SaleType.MamboWatch.equals(saleType) && softwareVersionCode >= 810)
                        || SaleType.MamboMid.equals(saleType));
                break;
            // Only the weight settings check product type "01" and InterConnection; WEIGHT_TARGET
            // below uses the same rule.
            case WEIGHT_UNIT:
                flag = device.getProductTypeCode().equals("01") && SaleType.InterConnection.equals(saleType);
                break;
            case DIAL_STYLE:
                flag = device.getProductTypeCode().equals("04") && SaleType.MamboMid.equals(saleType);
                break;
            case ENCOURAGE_STEP:
                flag = device.getProductTypeCode().equals("04") && ((SaleType.MamboWatch.equals(saleType) 
                        || SaleType.MamboMT.equals(saleType) 
                        || SaleType.MamboGold.equals(saleType) 
                        || SaleType.MamboDD.equals(saleType))
                        || SaleType.MamboMid.equals(saleType));
                break;
            case ENCOURAGE_DISTANCE:
                flag = device.getProductTypeCode().equals("04") && SaleType.MamboMid.equals(saleType);
                break;
            case ENCOURAGE_CALORIE:
                flag = device.getProductTypeCode().equals("04") && SaleType.MamboMid.equals(saleType);
                break;
            // SEDENTARY also excludes MamboCall and MamboHR, which CALL and ALARM_CLOCK still
            // allow.
            case SEDENTARY:
                flag = device.getProductTypeCode().equals("04") 
                        && (!SaleType.Bonbon.equals(saleType) 
                        && !SaleType.BonbonC.equals(saleType) 
                        && !SaleType.Mambo.equals(saleType) 
                        && !SaleType.MamboCall.equals(saleType) 
                        && !SaleType.MamboHR.equals(saleType));
                break;
            // MESSAGE delegates to isMessageSupported, the only case here in which MamboWatch can
            // get message support.
            case MESSAGE:
                flag = isMessageSupported(deviceSettingType);
                break;
            // Gmail, Line and WhatsApp share one rule: MamboGold or MamboMT need code 67 or
            // higher, while MamboDD qualifies at any version. SMS and WeChat instead allow
            // MamboGold and MamboMT at any version and exclude MamboDD.
            case MSG_GMAIL:
                flag = device.getProductTypeCode().equals("04") 
                        && (((SaleType.MamboGold.equals(saleType)
                        || SaleType.MamboMT.equals(saleType)) && softwareVersionCode >= 67)
                        || SaleType.MamboDD.equals(saleType));
                break;
            case MSG_SMS:
                flag = device.getProductTypeCode().equals("04") 
                        && (SaleType.MamboGold.equals(saleType) 
                        || SaleType.MamboMT.equals(saleType));
                break;
            case MSG_WECHAT:
                flag = device.getProductTypeCode().equals("04") 
                        && (SaleType.MamboGold.equals(saleType) 
                        || SaleType.MamboMT.equals(saleType));
                break;
            case MSG_LINE:
                flag = device.getProductTypeCode().equals("04") 
                        && (((SaleType.MamboGold.equals(saleType) 
                        || SaleType.MamboMT.equals(saleType)) && softwareVersionCode >= 67)
                        || SaleType.MamboDD.equals(saleType));
                break;
            case MSG_WHATSAPP:
                flag = device.getProductTypeCode().equals("04") 
                        && (((SaleType.MamboGold.equals(saleType) 
                        || SaleType.MamboMT.equals(saleType)) && softwareVersionCode >= 67)
                        || SaleType.MamboDD.equals(saleType));
                break;
            case NIGHT_MODE:
                flag = device.getProductTypeCode().equals("04") && 
                        (SaleType.MamboGold.equals(saleType) 
                        || SaleType.MamboMT.equals(saleType) 
                        || SaleType.MamboDD.equals(saleType) 
                        || SaleType.MamboMid.equals(saleType));
                break;
            // Since && binds tighter than ||, the version check applies only to MamboWatch:
            // MamboGold, MamboMT and MamboMid pass at any version, while MamboWatch needs code 827
            // or higher.
            case HEARTRATE_MEATURE:
                flag = device.getProductTypeCode().equals("04") 
                        && (SaleType.MamboGold.equals(saleType) 
                        || SaleType.MamboMT.equals(saleType) 
                        || SaleType.MamboWatch.equals(saleType) && softwareVersionCode >= 827 
                        || SaleType.MamboMid.equals(saleType));
                break;
            case SCREEN_CONTENT:
                flag = device.getProductTypeCode().equals("04") 
                        && (SaleType.MamboGold.equals(saleType) 
                        || SaleType.MamboMT.equals(saleType) 
                        || SaleType.MamboDD.equals(saleType) 
                        || SaleType.MamboMid.equals(saleType));
                break;
            case SCREEN_DIRECTION:
                flag = device.getProductTypeCode().equals("04") && 
                        (SaleType.MamboGold.equals(saleType) || 
                        SaleType.MamboMT.equals(saleType) || 
                        SaleType.MamboDD.equals(saleType));
                break;
            // Like the Gmail rule, except that MamboMid is also accepted at any version.
            case MEASURE_UNIT:
                flag = device.getProductTypeCode().equals("04") 
                        && (((SaleType.MamboGold.equals(saleType) || SaleType.MamboMT.equals(saleType)) 
                        && softwareVersionCode >= 67) || SaleType.MamboDD.equals(saleType) || SaleType.MamboMid.equals(saleType));
                break;
            // Written as an if/else, but it is equivalent to assigning the condition: true only
            // for product "04" with one of the four listed sale types.
            case TIME_FORMAT:
                if (device.getProductTypeCode().equals("04")
                        && (SaleType.MamboGold.equals(device.getSaleType()) 
                        || SaleType.MamboMT.equals(device.getSaleType())
                        || SaleType.MamboDD.equals(saleType) 
                        || SaleType.MamboMid.equals(saleType))) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case WRIST_WAY:
                flag = device.getProductTypeCode().equals("04")
                        && (SaleType.MamboGold.equals(saleType)
                        || SaleType.MamboMT.equals(saleType)
                        || SaleType.MamboDD.equals(saleType));
                break;
            case WEATHER:
                flag = device.getProductTypeCode().equals("04")
                        && SaleType.MamboMid.equals(saleType);
                break;
            case WEIGHT_TARGET:
                flag = device.getProductTypeCode().equals("01")
                        && SaleType.InterConnection.equals(saleType);
                break;
            default:
                flag = false;
                break;
        }
        return flag;
    }

    /**
     * Package-private helper for the MESSAGE case. Unlike isSettingSupported, it accepts a null
     * device and returns false for it, and also for any product type other than "04".
     */
    boolean isMessageSupported(DeviceSettingType deviceSettingType) {
        boolean flag = true;
        // 高低版本信息支持不一样，版本低的的不支持
        if (device == null || !"04".equals(device.getProductTypeCode())) {
            flag = false;
        } else {
            // MamboGold, MamboMT, MamboDD and MamboMid keep the initial true at any version.
            // Otherwise only a MamboWatch asked about MESSAGE can pass, and only with version code
            // 5 or higher: code 4 gives false and code 5 gives true.
            if (!(SaleType.MamboGold == saleType || SaleType.MamboMT == saleType || SaleType.MamboDD == saleType
                    || SaleType.MamboMid == saleType)) {
                if (SaleType.MamboWatch == saleType && deviceSettingType == DeviceSettingType.MESSAGE) {
                    int version = HexUtils.parseCode(device.getSoftwareVersion());
                    if (version >= 5) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                } else {
                    flag = false;
                }

            }
        }
        return flag;
    }

    /**
     * True for MamboMT or MamboGold with software version code 67 or higher, and for MamboMid at
     * any version; isHighVersion applies the same rule to the inherited firmwareVersion instead.
     */
    @Override
    public boolean supportsAdvancedSetup() {
        int softwareVersionCode = HexUtils.parseCode(device.getSoftwareVersion());
        return (saleType == SaleType.MamboMT && softwareVersionCode >= 67) 
                || (saleType == SaleType.MamboGold && softwareVersionCode >= 67) 
                || saleType == SaleType.MamboMid;
    }

    /**
     * Switching on saleType requires it to be non-null. Only MamboMT and MamboGold with
     * firmwareVersion 47 or higher return true.
     */
    @Override
    public boolean supportsLegacySetup() {
        boolean result = false;
        switch (saleType) {
            case MamboMT:
            case MamboGold:
                if (firmwareVersion >= 47) {
                    result = true;
                }
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Returns either the caller's list or a newly built default list for the sale type. A null or
     * empty input always yields the defaults, and for MamboDD, MamboMid and other sale types a
     * non-empty input is returned unchanged.
     */
    @Override
    public List<SreenContentInfo> filterScreenContents(List<SreenContentInfo> sreenContentInfos) {
        boolean useDefault = sreenContentInfos == null || sreenContentInfos.size() == 0;
        List<SreenContentInfo> defaultList = new ArrayList<>();
        int softwareVersionCode = HexUtils.parseCode(device.getSoftwareVersion());
        switch (saleType) {
            case MamboMT:
            case MamboGold:
                defaultList.add(new SreenContentInfo(0, true));
                defaultList.add(new SreenContentInfo(1, true));
                defaultList.add(new SreenContentInfo(4, true));
                defaultList.add(new SreenContentInfo(3, true));
                defaultList.add(new SreenContentInfo(2, true));
                // The MamboMT/MamboGold default grows with the version: five entries below 47, six
                // from 47, and seven from 67, the seventh constructed with false.
                if (softwareVersionCode >= 47) {
                    defaultList.add(new SreenContentInfo(5, true));
                }
                if (softwareVersionCode >= 67) {
                    defaultList.add(new SreenContentInfo(14, false));
                }
                if (!useDefault) {
                    // From code 67 the caller's list is repaired rather than replaced: each
                    // default entry that contains, which relies on SreenContentInfo equality, does
                    // not find is appended by type with false. For example, a six-entry list with
                    // no entry equal to the type-14 default gets a type-14 entry appended with
                    // false.
                    if (softwareVersionCode >= 67) {
                        if (defaultList.size() != sreenContentInfos.size()) {
                            List<SreenContentInfo> extraInfos = new ArrayList<>();
                            for (SreenContentInfo sreenContentInfoDefault : defaultList) {
                                if (!sreenContentInfos.contains(sreenContentInfoDefault)) {
                                    extraInfos.add(new SreenContentInfo(sreenContentInfoDefault.getType(), false));
                                }
                            }
                            // addAll changes the caller's list in place, so the caller sees the
                            // appended entries and the list must be modifiable.
                            sreenContentInfos.addAll(extraInfos);
                        }
                        // Keeps the caller's non-empty list in use, since the default list is not
                        // returned on this path.
                        useDefault = false;
                        break;
                    }
                    // 数据缺失
                    if (defaultList.size() != sreenContentInfos.size()) {
                        useDefault = true;
                    }
                }
                break;
            case MamboDD:
                defaultList.add(new SreenContentInfo(0, true));
                defaultList.add(new SreenContentInfo(1, true));
                defaultList.add(new SreenContentInfo(2, true));
                defaultList.add(new SreenContentInfo(3, true));
                break;
            // The MamboMid default has eight entries, the last two constructed with false.
            case MamboMid:
                defaultList.add(new SreenContentInfo(0, true));
                defaultList.add(new SreenContentInfo(11, true));
                defaultList.add(new SreenContentInfo(4, true));
                defaultList.add(new SreenContentInfo(6, true));
                defaultList.add(new SreenContentInfo(5, true));
                defaultList.add(new SreenContentInfo(12, true));
                defaultList.add(new SreenContentInfo(13, false));
                defaultList.add(new SreenContentInfo(14, false));
                break;
            default:
                defaultList.add(new SreenContentInfo(0, true));
                defaultList.add(new SreenContentInfo(1, true));
                defaultList.add(new SreenContentInfo(4, true));
                defaultList.add(new SreenContentInfo(3, true));
                defaultList.add(new SreenContentInfo(2, true));
                break;
        }
        return useDefault ? defaultList : sreenContentInfos;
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

    @Override
    public NightModeCfg getNightModeCfg() {
        return new NightModeCfg();
    }

    /**
     * Checks firmwareVersion rather than the parsed software version code, so it can disagree with
     * supportsAdvancedSetup when those two values differ.
     */
    public boolean isHighVersion() {
        return (saleType == SaleType.MamboMT && firmwareVersion >= 67)
                || (saleType == SaleType.MamboGold && firmwareVersion >= 67)
                || saleType == SaleType.MamboMid;
    }

    /**
     * Returns 1 only for a non-null device that is MamboDD, or MamboMT/MamboGold with
     * firmwareVersion from 45 through 66. Firmware 67 returns 0, as does any other sale type.
     */
    @Override
    public int getDialStyleMode() {
        boolean result = false;
        if (device != null) {
            switch (saleType) {
                case MamboMT:
                case MamboGold:
                    if (firmwareVersion >= 45 && firmwareVersion < 67) {
                        result = true;
                    }
                    break;
                case MamboDD:
                    result = true;
                    break;
                default:
                    result = false;
                    break;
            }
        }
        return result ? 1 : 0;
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
     * MamboMid gets unit mode 5, and every other sale type gets 1.
     */
    @Override
    public int getUnitMode() {
        return saleType == SaleType.MamboMid ? 5 : 1;
    }

    /**
     * Returns 5 when isHighVersion holds and 3 otherwise; for example, MamboMT with firmware 66
     * gets 3, and with firmware 67 gets 5.
     */
    @Override
    public int getScreenContentLimit() {
        return isHighVersion() ? 5 : 3;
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
     * The Weak2Strong mode and the intensities 6 and 9 are fixed; only delay and duration vary.
     * They are 6 and 14 for MamboDD and for MamboMT/MamboGold from firmware 67, and 3 and 8
     * otherwise.
     */
    @Override
    public VibrationStyle getVibrationCfg() {
        VibrationStyle vibrationStyle = new VibrationStyle();
        vibrationStyle.setMode(LSVibrationMode.Weak2Strong);
        vibrationStyle.setIntensity1(6);
        vibrationStyle.setIntensity2(9);
        switch (saleType) {
            case MamboMT:
            case MamboGold:
                if (firmwareVersion >= 67) {
                    vibrationStyle.setDelay(6);
                    vibrationStyle.setDuration(14);
                } else {
                    vibrationStyle.setDelay(3);
                    vibrationStyle.setDuration(8);
                }
                break;
            case MamboDD:
                vibrationStyle.setDelay(6);
                vibrationStyle.setDuration(14);
                break;
            default:
                vibrationStyle.setDelay(3);
                vibrationStyle.setDuration(8);
                break;
        }
        return vibrationStyle;
    }
}
