/*
 * Answers which device settings and features a device supports, and supplies default settings,
 * from the device's product type code, sale type and version numbers. isSettingSupported maps each
 * setting type to a boolean rule. Most rules need product type code "04" and the MamboGold or
 * MamboMT sale type, and MESSAGE is handed to isMessageSupported. Version gates compare either the
 * integer HexUtils.parseCode returns for the software version or the inherited firmwareVersion
 * value. filterScreenContents merges a caller's screen list with the defaults, and the other
 * getters return fixed numbers or new default config objects. No method here writes a field, so
 * calls need no particular order.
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
 * Capability rules in which nearly every positive answer is limited to MamboGold or MamboMT
 * devices under product type code "04". The exceptions are the exclusion-style rules for alarm,
 * call and sedentary settings, the MamboWatch version gates and the weight settings.
 */
class BasicDeviceCapability extends DeviceCapability {

    public BasicDeviceCapability(Device device) {
        super(device);
    }

    /**
     * Each case returns directly. A setting with no case reaches the default branch and returns
     * false.
     */
    @Override
    public boolean isSettingSupported(DeviceSettingType settingType) {
        boolean support = false;
        int softCode = HexUtils.parseCode(device.getSoftwareVersion());
        switch (settingType) {
            // These three settings are reported as unsupported for every device handled here.
            case HEARTRATE_ALERT:
            case DIAL_STYLE:
            case WEATHER:
                return false;
            // MamboWatch qualifies only from software code 827: code 826 gives false, while
            // MamboGold or MamboMT pass at any version.
            case HEARTRATE_MEATURE:
                return device.getProductTypeCode().equals("04") &&
                        (SaleType.MamboGold.equals(device.getSaleType()) ||
                                SaleType.MamboMT.equals(device.getSaleType()) ||
                                (SaleType.MamboWatch.equals(device.getSaleType()) && softCode >= 827));
            // Exclusion list: under code "04", every sale type other than Bonbon, BonbonC and
            // Mambo passes.
            case ALARM_CLOCK:
            case CALL:
                return device.getProductTypeCode().equals("04")
                        && !SaleType.Bonbon.equals(device.getSaleType()) &&
                        !SaleType.BonbonC.equals(device.getSaleType()) &&
                        !SaleType.Mambo.equals(device.getSaleType());
            // Only a MamboWatch at software code 810 or above qualifies.
            case HEART_RATE_RANGE:
                return device.getProductTypeCode().equals("04") &&
                        (SaleType.MamboWatch.equals(device.getSaleType()) && softCode >= 810);
            // Same exclusion style as ALARM_CLOCK, with MamboCall and MamboHR also rejected.
            case SEDENTARY:
                return device.getProductTypeCode().equals("04")
                        && !SaleType.Bonbon.equals(device.getSaleType()) &&
                        !SaleType.BonbonC.equals(device.getSaleType()) &&
                        !SaleType.Mambo.equals(device.getSaleType()) &&
                        !SaleType.MamboCall.equals(device.getSaleType()) &&
                        !SaleType.MamboHR.equals(device.getSaleType());
            case SCREEN_CONTENT:
                return device.getProductTypeCode().equals("04") &&
                        (SaleType.MamboGold.equals(device.getSaleType()) ||
                                SaleType.MamboMT.equals(device.getSaleType()));
            // All five message channels share one rule: MamboGold or MamboMT at software code 60
            // or above. For example, MamboMT at 59 gives false.
            case MSG_SMS:
            case MSG_WECHAT:
            case MSG_LINE:
            case MSG_GMAIL:
            case MSG_WHATSAPP:
                return device.getProductTypeCode().equals("04") &&
                        (SaleType.MamboGold.equals(device.getSaleType())
                                || SaleType.MamboMT.equals(device.getSaleType())) && softCode >= 60;
            case NIGHT_MODE:
            case WRIST_WAY:
                return device.getProductTypeCode().equals("04") &&
                        (SaleType.MamboGold.equals(device.getSaleType()) ||
                                SaleType.MamboMT.equals(device.getSaleType()));
            case SCREEN_DIRECTION:
                return device.getProductTypeCode().equals("04") &&
                        (SaleType.MamboGold.equals(device.getSaleType()) ||
                                SaleType.MamboMT.equals(device.getSaleType()));
            // Delegated so that the MamboWatch version check in isMessageSupported applies.
            case MESSAGE:
                return isMessageSupported(settingType);
            case MEASURE_UNIT:
            case TIME_FORMAT:
                return device.getProductTypeCode().equals("04") &&
                        (SaleType.MamboGold.equals(device.getSaleType()) ||
                                SaleType.MamboMT.equals(device.getSaleType()));
            // Weight settings are gated on product code "01" and the InterConnection sale type
            // only.
            case WEIGHT_TARGET:
            case WEIGHT_UNIT:
                return device.getProductTypeCode().equals("01") &&
                        SaleType.InterConnection.equals(device.getSaleType());
            default:
                break;
        }
        return support;
    }

    /**
     * Reads the inherited saleType field, not device.getSaleType(). It compares with "04".equals,
     * so a null device or null type code yields false. MamboWatch passes only when asked about
     * MESSAGE itself with software code 5 or above, so code 4 gives false.
     */
    boolean isMessageSupported(DeviceSettingType settingType){
        boolean support = false;
        if (device != null) {
            if ("04".equals(device.getProductTypeCode())) {
                if (SaleType.MamboGold == saleType ||
                        SaleType.MamboMT == saleType) {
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
     * The local saleType comes from the device and shadows the inherited field. MamboGold or
     * MamboMT at software code 60 or above qualify, so MamboGold at 59 gives false.
     */
    @Override
    public boolean supportsAdvancedSetup() {
        SaleType saleType = device.getSaleType();
        int softwareCode = HexUtils.parseCode(device.getSoftwareVersion());
        return saleType == SaleType.MamboMT && softwareCode >= 60
                || saleType == SaleType.MamboGold && softwareCode >= 60;
    }

    /**
     * Gated on firmwareVersion rather than the parsed software code. MamboGold or MamboMT at 47 or
     * above return true, and every other sale type returns false.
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
     * Builds the expected default list for the device, then returns either that list or the
     * caller's list. A null or empty input always gets the defaults.
     */
    @Override
    public List<SreenContentInfo> filterScreenContents(List<SreenContentInfo> infos) {
        boolean useDefault = infos == null || infos.size() == 0;
        int softwareCode = HexUtils.parseCode(device.getSoftwareVersion());
        List<SreenContentInfo> defaultList = new ArrayList<>();
        switch (device.getSaleType()) {
            case MamboGold:
            case MamboMT:
                defaultList.add(new SreenContentInfo(0, true));
                defaultList.add(new SreenContentInfo(1, true));
                defaultList.add(new SreenContentInfo(4, true));
                defaultList.add(new SreenContentInfo(3, true));
                defaultList.add(new SreenContentInfo(2, true));
                // The defaults grow with version: five entries below code 47, six from 47, and
                // seven from 60, where entry 14 starts disabled.
                if (softwareCode >= 47) defaultList.add(new SreenContentInfo(5, true));
                if (softwareCode >= 60) defaultList.add(new SreenContentInfo(14, false));
                // Example for MamboGold with a caller list of types 0,1,2,3,4. At code 60 the
                // sizes 7 and 5 differ, so entries for 5 and 14 are appended disabled when
                // contains finds no match. At code 50 the list differs from the six defaults and
                // the defaults are returned. At code 40 the sizes match and the list is kept.
                if (!useDefault) {
                    if (softwareCode >= 60) {
                        // The caller's list is mutated in place: each missing default is appended
                        // as disabled, matched through SreenContentInfo.equals. From code 60 a
                        // non-empty list is always returned.
                        if (defaultList.size() != infos.size()) {
                            // keep the given list and append the missing defaults as disabled
                            List<SreenContentInfo> newList = new ArrayList<>();
                            for (SreenContentInfo info:defaultList) {
                                if (!infos.contains(info)){
                                    newList.add(new SreenContentInfo(info.getType(), false));
                                }
                            }
                            infos.addAll(newList);
                            useDefault = false;
                        } else {
                            useDefault = false;
                        }
                    } else {
                        // Below code 60 only the sizes are compared, not the contents, so a list
                        // of the right length comes back unchanged.
                        if (defaultList.size() != infos.size()) {
                            useDefault = true;
                        }
                    }
                }
                break;
            // Other sale types get five enabled defaults. A non-empty caller list is returned
            // untouched, because useDefault stays false.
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
     * Each call returns a new default object, so a caller can change it without affecting later
     * calls.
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
     * Uses firmwareVersion with threshold 64, unlike the software-code threshold of 60 in
     * supportsAdvancedSetup. This result decides getScreenContentLimit.
     */
    public boolean supportsNewFirmwareFeatures() {
        return saleType == SaleType.MamboMT && firmwareVersion >= 64 || saleType == SaleType.MamboGold && firmwareVersion >= 64;
    }

    /**
     * Returns 1 only for MamboGold or MamboMT with firmware from 45 to 66 inclusive. Firmware 67
     * or any other sale type gives 0.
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

    @Override
    public int getUnitMode() {
        return 1;
    }

    /**
     * For example, MamboGold at firmware 64 allows 5 entries, and at 63 only 3.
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
     * The Weak2Strong mode and the intensities 6 and 9 are fixed; only delay and duration vary.
     * MamboGold or MamboMT at firmware 63 or above get delay 6 and duration 14, and everything
     * else gets 3 and 8.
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
                if (firmwareVersion >= 63) {
                    config.setDelay(6);
                    config.setDuration(14);
                } else {
                    config.setDelay(3);
                    config.setDuration(8);
                }
                break;
            default:
                config.setDelay(3);
                config.setDuration(8);
                break;
        }
        return config;
    }
}
