/*
 * Answers capability questions for one family of devices, using the inherited device record, sale
 * type and firmware version. isSettingSupported is the main gate. It switches on the setting type
 * and, for most settings, requires product type code "04", a sale type from a per-setting list,
 * and sometimes a minimum parsed software version. The MESSAGE setting is handed to
 * isMessageSupported. The other overrides return fixed defaults or values picked by sale type and
 * firmware version, such as the default screen-content list, the screen-content limit and
 * vibration timing. Nothing is cached, so every call reads device, saleType and firmwareVersion
 * again.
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
 * Depends on the device, saleType and firmwareVersion fields of DeviceCapability; the constructor
 * only passes the device up to the parent.
 */
class MamboCapability extends DeviceCapability {
    public MamboCapability(Device device) {
        super(device);
    }

    /**
     * Starts from true and clears the flag when a case's condition fails, so every branch is
     * written as "if not (allowed) then false"; a setting type with no case ends in default and
     * reports false.
     */
    @Override
    public boolean isSettingSupported(DeviceSettingType settingType) {
        boolean isSupport = true;
        // Parsed once before the switch, even for cases that ignore it, so getSoftwareVersion is
        // read on every call; the hex thresholds below compare against this integer.
        int versionCode = HexUtils.parseCode(device.getSoftwareVersion());
        switch (settingType) {
            case MESSAGE:
                isSupport = isMessageSupported(settingType);
                break;
            case CALL:
            case ALARM_CLOCK:
                // Here support means product type code "04" and a sale type that is none of
                // Bonbon, BonbonC or Mambo, so any other sale type passes: MamboGold gives true,
                // Mambo gives false.
                if (!(device.getProductTypeCode().equals("04")
                        && !SaleType.Bonbon.equals(saleType)
                        && !SaleType.BonbonC.equals(saleType)
                        && !SaleType.Mambo.equals(saleType))) {
                    isSupport=false;
                }
                break;
            case SEDENTARY:
                // Same exclusion rule as CALL and ALARM_CLOCK, with MamboCall and MamboHR also
                // excluded, so a MamboHR device gets CALL but not SEDENTARY.
                if (!(device.getProductTypeCode().equals("04")
                        && !SaleType.Bonbon.equals(saleType)
                        && !SaleType.BonbonC.equals(saleType)
                        && !SaleType.Mambo.equals(saleType)
                        && !SaleType.MamboCall.equals(saleType)
                        && !SaleType.MamboHR.equals(saleType))) {
                    isSupport=false;
                }
                break;
            case HEARTRATE_MEATURE:
                // Only MamboWatch is version-gated here: it needs a parsed version of at least
                // 0x033b (827), so 0x033a gives false; the other listed sale types pass at any
                // version.
                if (!(device.getProductTypeCode().equals("04")
                        && (SaleType.MamboGold.equals(saleType) || SaleType.MamboMT.equals(saleType)
                        || (SaleType.MamboWatch.equals(saleType) && versionCode >= 0x033b)
                        || SaleType.MamboMid.equals(saleType) || SaleType.Mambo3.equals(saleType) || SaleType.MamboHRPlus.equals(saleType)))) {
                    isSupport=false;
                }
                break;
            case WEATHER:
            case DIAL_STYLE:
                if (!(device.getProductTypeCode().equals("04")
                        && (SaleType.MamboMid.equals(saleType) || SaleType.Mambo3.equals(saleType) || SaleType.MamboHRPlus.equals(saleType)))) {
                    isSupport=false;
                }
                break;

            case MSG_SMS:
            case MSG_WECHAT:
                if (!(device.getProductTypeCode().equals("04")
                        && (SaleType.MamboGold.equals(saleType) || SaleType.MamboMT.equals(saleType)))) {
                    isSupport=false;
                }
                break;
            case MSG_LINE:
            case MSG_GMAIL:
            case MSG_WHATSAPP:
                // Inside the parentheses MamboGold and MamboMT need a version of at least 0x43
                // (67), while MamboDD passes at any version; a MamboGold at 0x42 gives false.
                if (!(device.getProductTypeCode().equals("04")
                        && (((SaleType.MamboGold.equals(saleType) || SaleType.MamboMT.equals(saleType)) && (versionCode >= 0x43)) || SaleType.MamboDD.equals(saleType)))) {
                    isSupport=false;
                }
                break;
            case WRIST_WAY:
            case SCREEN_DIRECTION:
                if (!(device.getProductTypeCode().equals("04")
                        && (SaleType.MamboGold.equals(saleType) || SaleType.MamboMT.equals(saleType) || SaleType.MamboDD.equals(saleType)))) {
                    isSupport=false;
                }
                break;
            case ENCOURAGE_STEP:
                if (!(device.getProductTypeCode().equals("04")
                        && (SaleType.MamboWatch.equals(saleType)||SaleType.MamboMT.equals(saleType) ||
                        SaleType.MamboGold.equals(saleType) || SaleType.MamboDD.equals(saleType)||
                        SaleType.MamboMid.equals(saleType) || SaleType.MamboAir.equals(saleType)
                        || SaleType.Mambo3.equals(saleType) || SaleType.MamboHRPlus.equals(saleType)))) {
                    isSupport=false;
                }
                break;
            case TIME_FORMAT:
                if (!(device.getProductTypeCode().equals("04")
                        && (SaleType.MamboGold.equals(saleType)||SaleType.MamboMT.equals(saleType)||
                        SaleType.MamboDD.equals(saleType) || SaleType.MamboHRPlus.equals(saleType)))) { //时间格式
                    isSupport=false;
                }
                break;
            case NIGHT_MODE:
            case SCREEN_CONTENT:
                if (!(device.getProductTypeCode().equals("04")  //屏幕内容和夜间模式
                        && (SaleType.MamboGold.equals(saleType) || SaleType.MamboMT.equals(saleType)||  SaleType.MamboDD.equals(saleType) ||  SaleType.MamboMid.equals(saleType)||
                        SaleType.Mambo3.equals(saleType) || SaleType.MamboHRPlus.equals(saleType)))) {
                    isSupport=false;
                }
                break;
            case HEARTRATE_ALERT: //心率告警
                if (!(device.getProductTypeCode().equals("04") && (SaleType.MamboMid.equals(saleType)||SaleType.Mambo3.equals(saleType)))) {
                    isSupport=false;
                }
                break;
            case SWIMMING_INFO:
                // Because && binds tighter than ||, this reads as (MamboMid and version at least
                // 0x12, i.e. 18) or Mambo3 at any version: MamboMid at 0x11 fails, Mambo3 at 0x01
                // passes.
                if (!(device.getProductTypeCode().equals("04") && (SaleType.MamboMid.equals(saleType)&&(versionCode>=0x12)||SaleType.Mambo3.equals(saleType)))) {
                    isSupport=false;
                }
                break;
            case SPORTS_INFO:
                // Same grouping and threshold as SWIMMING_INFO.
                if (!(device.getProductTypeCode().equals("04") && (SaleType.MamboMid.equals(saleType)&&(versionCode>=0x12)||SaleType.Mambo3.equals(saleType)))) {
                    isSupport=false;
                }
                break;
            case MEASURE_UNIT:
                // Gold and MT keep the 0x43 version gate used for MSG_LINE, while DD, Mambo3,
                // HRPlus and Mid pass at any version.
                if (!(device.getProductTypeCode().equals("04") && (((SaleType.MamboGold.equals(saleType) || SaleType.MamboMT.equals(saleType)) && (versionCode >= 0x43)) || SaleType.MamboDD.equals(saleType)
                        || SaleType.Mambo3.equals(saleType) || SaleType.MamboHRPlus.equals(saleType) || SaleType.MamboMid.equals(saleType)))) {
                    isSupport=false;
                }
                break;
            case WEIGHT_UNIT:
            case WEIGHT_TARGET:
                // The only case that does not require "04": weight settings need product type code
                // "01" together with the InterConnection sale type.
                if (!(device.getProductTypeCode().equals("01") && SaleType.InterConnection.equals(saleType))) {
                    isSupport=false;
                }
                break;
            case HEART_RATE_RANGE:
                // Grouped as (MamboWatch with version at least 0x32a, i.e. 810) or MamboMid at any
                // version.
                if (!(device.getProductTypeCode().equals("04") && (SaleType.MamboWatch.equals(saleType) && versionCode >= 0x32a || SaleType.MamboMid.equals(saleType)))) {
                    isSupport=false;
                }
                break;
            case ENCOURAGE_CALORIE:
            case ENCOURAGE_DISTANCE:
                if (!(device.getProductTypeCode().equals("04") && (SaleType.MamboMid.equals(saleType)||SaleType.MamboAir.equals(saleType)
                        || SaleType.Mambo3.equals(saleType) || SaleType.MamboHRPlus.equals(saleType)))) {
                    isSupport=false;
                }
                break;
            case SPORT_TYPE: // 运动类型设置
                if (!(device.getProductTypeCode().equals("04") && SaleType.Mambo3.equals(saleType))) {  // mambo 3
                    isSupport=false;
                }
                break;
            default:
                isSupport=false;
        }
        return isSupport;
    }

    /**
     * Called from isSettingSupported with MESSAGE. With code "04", the six sale types in the first
     * test return true, MamboWatch depends on firmware, and any other type returns false. A null
     * device or a code other than "04" gives false, and the constant-first equals means a null
     * code also gives false.
     */
    boolean isMessageSupported(DeviceSettingType settingType) {
        boolean isSupported=true;
        if (device != null && "04".equals(device.getProductTypeCode())){
            if(SaleType.MamboGold != saleType && SaleType.MamboMT != saleType && SaleType.MamboDD != saleType
            && SaleType.MamboMid != saleType && SaleType.Mambo3 != saleType && SaleType.MamboHRPlus != saleType){
                if (SaleType.MamboWatch == saleType && settingType ==DeviceSettingType.MESSAGE) {
                    //MamboWatch 需要特殊判断
                    int firmwareVersion = HexUtils.parseCode(device.getSoftwareVersion());
                    // Reparses the software version; a parsed value of 4 gives false, and 5 or
                    // more gives true.
                    isSupported=(0x05 <= firmwareVersion ); //mambo 手表版本不低于5
                } else {
                    isSupported= false;
                }
            }
        }else{
            isSupported= false;
        }
        return isSupported;
    }

    /**
     * The decimal 67 here equals the 0x43 threshold used in isSettingSupported. MamboMid, Mambo3
     * and MamboHRPlus qualify at any version.
     */
    @Override
    public boolean supportsAdvancedSetup() {
        boolean isSupport = false;
        int versionCode = HexUtils.parseCode(device.getSoftwareVersion());
        if((saleType == SaleType.MamboMT && versionCode >= 67)|| (saleType == SaleType.MamboGold && versionCode >= 67)
                || (saleType == SaleType.MamboMid) || SaleType.Mambo3.equals(saleType) || SaleType.MamboHRPlus.equals(saleType)) {
            isSupport=true;
        }
        return isSupport;
    }

    /**
     * Reads the inherited firmwareVersion field rather than parsing the software version string;
     * only MamboMT and MamboGold at 0x2f (47) or above return true, and every other sale type
     * falls out of the switch with false.
     */
    @Override
    public boolean supportsLegacySetup() {
        boolean isSupport = false;
        switch (saleType) {
            case MamboMT:
            case MamboGold:
                if (firmwareVersion >= 0x2f) {
                    isSupport = true;
                }
                break;
        }
        return isSupport;
    }

    // 传入列表为空时返回该型号的默认屏幕内容
    @Override
    public List<SreenContentInfo> filterScreenContents(List<SreenContentInfo> contents) {
        // A non-empty input list is returned as the same reference, neither copied nor checked
        // against the model; the default list below is still built on every call and only used
        // when the input is null or empty.
        boolean isEmpty = contents == null || contents.size() == 0;
        List<SreenContentInfo> screenContents = new ArrayList<SreenContentInfo>();
        int versionCode = HexUtils.parseCode(device.getSoftwareVersion());
        // Entries are added in the order shown, not sorted, so callers see that order: Gold and MT
        // get 0,1,4,3,2,5, then 14 flagged false.
        switch (saleType) {
            case MamboGold:
            case MamboMT:
                screenContents.add(new SreenContentInfo(0, true));
                screenContents.add(new SreenContentInfo(1, true));
                screenContents.add(new SreenContentInfo(4, true));
                screenContents.add(new SreenContentInfo(3, true));
                screenContents.add(new SreenContentInfo(2, true));
                screenContents.add(new SreenContentInfo(5, true));
                screenContents.add(new SreenContentInfo(14, false));
                break;
            // MamboDD gets four entries in ascending order, all flagged true.
            case MamboDD:
                screenContents.add(new SreenContentInfo(0, true));
                screenContents.add(new SreenContentInfo(1, true));
                screenContents.add(new SreenContentInfo(2, true));
                screenContents.add(new SreenContentInfo(3, true));
                break;
            case MamboMid:
                screenContents.add(new SreenContentInfo(0, true));
                screenContents.add(new SreenContentInfo(11, true));
                screenContents.add(new SreenContentInfo(4, true));
                screenContents.add(new SreenContentInfo(6, true));
                screenContents.add(new SreenContentInfo(5, true));
                screenContents.add(new SreenContentInfo(12, true));
                screenContents.add(new SreenContentInfo(13, false));
                screenContents.add(new SreenContentInfo(14, false));
                break;
            // Mambo3 and MamboHRPlus differ only in entry 7, which Mambo3 has and MamboHRPlus
            // lacks; in both, entries 2 and 3 are flagged false.
            case Mambo3:
                screenContents.add(new SreenContentInfo(0, true));
                screenContents.add(new SreenContentInfo(1, true));
                screenContents.add(new SreenContentInfo(2, false));
                screenContents.add(new SreenContentInfo(3, false));
                screenContents.add(new SreenContentInfo(4, true));
                screenContents.add(new SreenContentInfo(5, true));
                screenContents.add(new SreenContentInfo(6, true));
                screenContents.add(new SreenContentInfo(7, true));
                screenContents.add(new SreenContentInfo(13, true));
                screenContents.add(new SreenContentInfo(12, true));
                screenContents.add(new SreenContentInfo(14, false));
                break;
            case MamboHRPlus:
                screenContents.add(new SreenContentInfo(0, true));
                screenContents.add(new SreenContentInfo(1, true));
                screenContents.add(new SreenContentInfo(2, false));
                screenContents.add(new SreenContentInfo(3, false));
                screenContents.add(new SreenContentInfo(4, true));
                screenContents.add(new SreenContentInfo(5, true));
                screenContents.add(new SreenContentInfo(6, true));
                screenContents.add(new SreenContentInfo(13, true));
                screenContents.add(new SreenContentInfo(12, true));
                screenContents.add(new SreenContentInfo(14, false));
                break;
            // Covers MamboWatch, MamboAir, MamboHR and any sale type without its own case, giving
            // five entries 0,1,4,3,2, all flagged true.
            case MamboWatch:
            case MamboAir:
            case MamboHR:
            default:
                screenContents.add(new SreenContentInfo(0, true));
                screenContents.add(new SreenContentInfo(1, true));
                screenContents.add(new SreenContentInfo(4, true));
                screenContents.add(new SreenContentInfo(3, true));
                screenContents.add(new SreenContentInfo(2, true));
        }
        return isEmpty ? screenContents : contents;
    }

    @Override
    public NightModeCfg getNightModeCfg() {
        // Returns a new default-constructed config on each call, so changes a caller makes are not
        // kept here; getHeartRateRemindCfg and getSedentaryCfg below do the same.
        return new NightModeCfg();
    }

    @Override
    public int getWristMode() {
        return 0x01;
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
     * Same sale types and threshold of 67 as supportsAdvancedSetup, but it reads the
     * firmwareVersion field instead of parsing the software version string.
     */
    public boolean hasExtendedScreenLimit() {
        boolean isSupport = false;
        if((saleType == SaleType.MamboMT && firmwareVersion >= 67)|| (saleType == SaleType.MamboGold && firmwareVersion >= 67)
                || (saleType == SaleType.MamboMid) || SaleType.Mambo3.equals(saleType) || SaleType.MamboHRPlus.equals(saleType)) {
            isSupport=true;
        }
        return isSupport;
    }

    @Override
    public int getDialStyleMode() {
        // The switch has only a default branch, so every path returns 0 whatever the device or
        // sale type.
        if(null != device) {
            switch (saleType) {
                default:
                    break;
            }
        }
        return 0;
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
     * Only MamboMid gets 0x05; every other sale type, including ones from other families, gets
     * 0x01.
     */
    @Override
    public int getUnitMode() {
        int unitMode = 0x01;
        if (saleType == SaleType.MamboMid) {
            unitMode = 0x05;
        }
        return unitMode;
    }

    @Override
    public int getScreenContentLimit() {
        // A MamboMT with firmware 67 gets 5 and with firmware 66 gets 3; MamboMid, Mambo3 and
        // MamboHRPlus always get 5.
        return hasExtendedScreenLimit() ? 5 : 3;
    }

    @Override
    public boolean supportsAlarmClock() {
        return false;
    }

    /**
     * Returns null rather than an empty list, so a caller that iterates the result must check for
     * null first.
     */
    @Override
    public List<AlarmClockCfg> getAlarmClockCfgs() {
        return null;
    }

    /**
     * Mode and both intensities (6 and 9) are the same for every device; only delay and duration
     * depend on sale type and firmware.
     */
    @Override
    public VibrationStyle getVibrationCfg() {
        VibrationStyle setting = new VibrationStyle();
        setting.setMode(LSVibrationMode.Weak2Strong);
        setting.setIntensity1(6);
        setting.setIntensity2(9);
        switch (saleType) {
            case MamboGold:
            case MamboMT:
                // MamboGold or MamboMT at firmware 67 or above gets delay 6 and duration 0x0e
                // (14); older firmware falls back to 3 and 8, the same as the default branch.
                if (firmwareVersion >= 67) {
                    setting.setDelay(6);
                    setting.setDuration(0x0e);
                } else {
                    setting.setDelay(3);
                    setting.setDuration(8);
                }
                break;
            // MamboDD gets the longer 6 and 14 timing at any firmware version.
            case MamboDD:
                setting.setDelay(6);
                setting.setDuration(0x0e);
                break;
            default:
                setting.setDelay(0x03);
                setting.setDuration(0x08);
                break;
        }
        return setting;
    }
}
