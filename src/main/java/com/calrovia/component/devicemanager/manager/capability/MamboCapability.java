/*
 * Answers, for one device, which settings it supports and which defaults it starts with, judging
 * by its sale type, product type code and parsed firmware version. The base constructor fills
 * saleType and firmwareVersion once, and most checks here read those fields together with the
 * device's product type code. isSettingSupported is the main gate, and the inherited defaults for
 * call reminders, alarm limit and heart rate switch go through it. filterScreenContents builds a
 * default screen list for each sale type, then either keeps the caller's list or replaces it. Most
 * other getters return fixed values.
 */
package com.calrovia.component.devicemanager.manager.capability;

import com.calrovia.component.device.constant.setting.LSVibrationMode;
import com.calrovia.component.device.model.config.VibrationStyle;
import com.calrovia.component.devicemanager.bean.SportType;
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
 * Package-private, so callers get it through DeviceCapability.create, which returns it for every
 * non-foreign device.
 */
class MamboCapability extends DeviceCapability {

	public MamboCapability(Device device) {
		super(device);
	}

	/**
	 * Nearly every branch requires product type code "04". The message branch defers that check to
	 * isMessageTypeSupported, the weight branch requires "01" instead, and any type not listed
	 * falls to false. Example: a MamboWatch at firmware 810 passes HEART_RATE_RANGE but fails
	 * HEARTRATE_MEATURE, which needs 827.
	 */
	@Override
	public boolean isSettingSupported(DeviceSettingType type) {
		boolean supported = false;
		switch(type) {
			case ALARM_CLOCK:
			// ALARM_CLOCK and CALL share one rule that excludes only Bonbon, BonbonC and Mambo, so
			// getAlarmClockLimit (5 or 0) and getDefaultCallReminderEnable follow it too.
			case CALL:
				supported = device.getProductTypeCode().equals("04") && (!SaleType.Bonbon.equals(saleType)
						&&  !SaleType.BonbonC.equals(saleType) && !SaleType.Mambo.equals(saleType));
				break;
			case SEDENTARY:
				// Stricter than the alarm and call rule: MamboCall and MamboHR are excluded as
				// well.
				supported = device.getProductTypeCode().equals("04") && (!SaleType.Bonbon.equals(saleType)
						&&  !SaleType.BonbonC.equals(saleType) && !SaleType.Mambo.equals(saleType)
						&&  !SaleType.MamboCall.equals(saleType) && !SaleType.MamboHR.equals(saleType));
				break;
			case MESSAGE:
			case MSG_WECHAT:
			case MSG_SMS:
				// The three message types share one rule; the helper also returns false when the
				// device is null.
				supported = isMessageTypeSupported(type);
				break;
			case WEATHER:
			case DIAL_STYLE:
			case HEARTRATE_ALERT:
				supported = device.getProductTypeCode().equals("04") && (SaleType.MamboMid.equals(saleType) || SaleType.Mambo3.equals(saleType));
				break;
			case HEART_RATE_RANGE:
				// MamboWatch needs firmware 810 or later, while MamboMid passes at any version.
				supported = device.getProductTypeCode().equals("04") && ((SaleType.MamboWatch.equals(saleType)&& firmwareVersion >= 810) || SaleType.MamboMid.equals(saleType));
				break;
			case SPORTS_INFO:
				// SPORTS_INFO and SWIMMING_INFO use the same rule: MamboMid from firmware 18,
				// Mambo3 at any version.
				supported = device.getProductTypeCode().equals("04") && ((SaleType.MamboMid.equals(saleType)&& firmwareVersion >= 18) || SaleType.Mambo3.equals(saleType));
				break;
			case SWIMMING_INFO:
				supported = device.getProductTypeCode().equals("04") && ((SaleType.MamboMid.equals(saleType)&& firmwareVersion >= 18) || SaleType.Mambo3.equals(saleType));
				break;
			case ENCOURAGE_STEP:
				supported = device.getProductTypeCode().equals("04") && (SaleType.MamboWatch.equals(saleType) ||
						SaleType.MamboMT.equals(saleType) ||
						SaleType.MamboGold.equals(saleType) ||
						SaleType.MamboDD.equals(saleType) ||
						SaleType.MamboMid.equals(saleType)||
						SaleType.MamboAir.equals(saleType)||
						SaleType.Mambo3.equals(saleType));
				break;
			case ENCOURAGE_CALORIE:
			case ENCOURAGE_DISTANCE:
				supported = device.getProductTypeCode().equals("04")
						&& (SaleType.MamboMid.equals(saleType)||SaleType.MamboAir.equals(saleType)||SaleType.Mambo3.equals(saleType));
				break;
			case HEARTRATE_MEATURE:
				// This also decides getDefaultHeartrateSwitchType: a MamboWatch at firmware 826
				// starts with 0, and at 827 it starts with 1.
				supported = device.getProductTypeCode().equals("04") && (SaleType.MamboGold.equals(saleType) ||
						SaleType.MamboMT.equals(saleType) ||
						SaleType.MamboMid.equals(saleType)||
						(SaleType.MamboWatch.equals(saleType) && firmwareVersion >= 827)||
						SaleType.Mambo3.equals(saleType));
 				break;
			case WEIGHT_TARGET:
			case WEIGHT_UNIT:
				// The only branch tied to product type code "01", and only with sale type
				// InterConnection.
				supported = device.getProductTypeCode().equals("01") && SaleType.InterConnection.equals(saleType);
				break;
			case MEASURE_UNIT:
				supported = device.getProductTypeCode().equals("04") && (
						SaleType.MamboGold.equals(saleType) ||
						SaleType.MamboMT.equals(saleType));
				break;
			case NIGHT_MODE:
			case SCREEN_CONTENT:
				supported = device.getProductTypeCode().equals("04") && (SaleType.MamboGold.equals(saleType) ||
						SaleType.MamboMT.equals(saleType) ||SaleType.MamboDD.equals(saleType) ||
						SaleType.MamboMid.equals(saleType)||
						SaleType.Mambo3.equals(saleType));
				break;
			case WRIST_WAY:
			case SCREEN_DIRECTION:
				supported = device.getProductTypeCode().equals("04") &&(SaleType.MamboGold.equals(saleType) ||
						SaleType.MamboMT.equals(saleType)||SaleType.MamboDD.equals(saleType));
				break;
			case TIME_FORMAT:
				supported = device.getProductTypeCode().equals("04") &&(SaleType.MamboGold.equals(saleType) ||
						SaleType.MamboMT.equals(saleType));
				break;
			case SPORT_TYPE:
				supported = device.getProductTypeCode().equals("04") && SaleType.Mambo3.equals(saleType);
				break;
			default:
				supported = false;
		}
		return supported;
	}

	/**
	 * Returns false for a null device or any code other than "04". The five listed sale types
	 * support all three message types. MamboWatch supports only plain MESSAGE, and only when its
	 * freshly parsed software version is 810 or later.
	 */
	boolean isMessageTypeSupported(DeviceSettingType type) {
		boolean supported = false;
		if (device != null) {
			if (!"04".equals(device.getProductTypeCode())) {
				supported = false;
			}
			else if (SaleType.MamboGold == saleType || SaleType.MamboMT == saleType
					|| SaleType.MamboMid == saleType||SaleType.MamboDD == saleType||SaleType.Mambo3 == saleType) {
				supported = true;
			}
			else if (SaleType.MamboWatch == saleType && type == DeviceSettingType.MESSAGE) {
				int version = HexUtils.parseCode(device.getSoftwareVersion());
				supported = version >= 810;
			}
			else {
				supported = false;
			}
		}

		return supported;
	}

	/**
	 * Same condition as isMamboPremium. MamboMT and MamboGold need firmware 59, while MamboMid and
	 * Mambo3 pass at any version.
	 */
	@Override
	public boolean supportsAdvancedSetup() {
		return (SaleType.MamboMT == saleType && firmwareVersion >= 59)
				|| (SaleType.MamboGold == saleType && firmwareVersion >= 59) || SaleType.MamboMid == saleType || SaleType.Mambo3 == saleType;
	}

	/**
	 * The bar for MamboMT and MamboGold is lower here (47), so one of them at firmware 50 supports
	 * legacy setup but not advanced setup. Other sale types return false.
	 */
	@Override
	public boolean supportsLegacySetup() {
		boolean supported = false;
		switch (saleType) {
			case MamboMT:
			case MamboGold:
				supported = firmwareVersion >= 47;
				break;
			case MamboMid:
			case Mambo3:
				supported = true;
				break;
			default:
		}

		return supported;
	}

	/**
	 * Only MamboMT and MamboGold can reject or extend a non-empty caller list. For every other
	 * sale type, a non-empty list comes back unchanged and the default list is discarded.
	 */
	@Override
	public List<SreenContentInfo> filterScreenContents(List<SreenContentInfo> contents) {
		// Null or empty input always yields the default list.
		boolean shouldReset = contents == null || contents.size() == 0;
		List<SreenContentInfo> list = new ArrayList<SreenContentInfo>();
		switch (saleType) {
			case MamboMT:
			case MamboGold:  {
				list.add(new SreenContentInfo(0x00, true));
				list.add(new SreenContentInfo(0x01, true));
				list.add(new SreenContentInfo(0x04, true));
				list.add(new SreenContentInfo(0x03, true));
				list.add(new SreenContentInfo(0x02, true));
				// The default list grows with firmware: 5 entries below 47, 6 from 47 and 7 from
				// 59. The 0x0E entry is enabled only for firmware 59 to 61.
				if(firmwareVersion >= 47) {
					list.add(new SreenContentInfo(0x05, true));
				}
				if (firmwareVersion >= 59) {
					list.add(new SreenContentInfo(0x0E, firmwareVersion < 62));
				}
				if(!shouldReset) {
					// from firmware 62 on, missing screen contents are appended as disabled instead of resetting
					if(firmwareVersion >= 62) {
						// When the sizes differ, each default type missing from contents is added
						// disabled. The caller's list is changed in place and returned, so it must
						// be modifiable. Example: at firmware 62, saved contents of 6 entries
						// against 7 defaults gets the missing entry appended.
						if(list.size() != contents.size()) {
							List<SreenContentInfo> additional = new ArrayList<SreenContentInfo>();
							for(SreenContentInfo info : list) {
								// Depends on SreenContentInfo.equals; entries are appended
								// disabled so the user's existing choice is preserved.
								if(!contents.contains(info)) {
									additional.add(new SreenContentInfo(info.getType(), false));
								}
							}
							contents.addAll(additional);
							shouldReset = false;
						}
					}
					else {
						// Below firmware 62, any size mismatch drops the caller's list for the
						// defaults. Example: at firmware 50, 5 saved entries against 6 defaults
						// causes a reset.
						if(list.size() != contents.size()) {
							shouldReset = true;
						}
					}
				}
				break;
			}
			case MamboMid: {
				list.add(new SreenContentInfo(0x00, true));
				list.add(new SreenContentInfo(0x0B, true));
				list.add(new SreenContentInfo(0x04, true));
				list.add(new SreenContentInfo(0x06, true));
				list.add(new SreenContentInfo(0x05, true));
				// 0x0C starts enabled only from firmware 20; this list is used only when the input
				// is null or empty.
				if(firmwareVersion >= 20){
					list.add(new SreenContentInfo(0x0C, true));
				}else{
					list.add(new SreenContentInfo(0x0C, false));
				}
				list.add(new SreenContentInfo(0x0D, false));
				list.add(new SreenContentInfo(0x0E, false));
				break;
			}
			case Mambo3: {
				list.add(new SreenContentInfo(0x00, true));
				list.add(new SreenContentInfo(0x01, true));
				list.add(new SreenContentInfo(0x02, false));
				list.add(new SreenContentInfo(0x03, false));
				list.add(new SreenContentInfo(0x04, true));
				list.add(new SreenContentInfo(0x05, true));
				list.add(new SreenContentInfo(0x06, true));
				list.add(new SreenContentInfo(0x07, true));
				list.add(new SreenContentInfo(0x0D, true));
				list.add(new SreenContentInfo(0x0C, true));
				list.add(new SreenContentInfo(0x0E, false));
				break;
			}
			case MamboDD:
				list.add(new SreenContentInfo(0x00, true));
				list.add(new SreenContentInfo(0x01, true));
				list.add(new SreenContentInfo(0x02, true));
				list.add(new SreenContentInfo(0x03, true));
				break;
			default: {
				list.add(new SreenContentInfo(0x00, true));
				list.add(new SreenContentInfo(0x01, true));
				list.add(new SreenContentInfo(0x04, true));
				list.add(new SreenContentInfo(0x03, true));
				list.add(new SreenContentInfo(0x02, true));
				break;
			}
		}
		// The default list is returned only on reset. Otherwise the caller's own object is
		// returned, including any entries appended above.
		return shouldReset ? list : contents;
	}

	@Override
	public NightModeCfg getNightModeCfg() {
		NightModeCfg cfg = new NightModeCfg();
		return cfg;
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
	 * Drives getScreenContentLimit: 5 for these devices, 3 for all others.
	 */
	public boolean isMamboPremium() {
		return (SaleType.MamboMT == saleType && firmwareVersion >= 59)
				|| (SaleType.MamboGold == saleType && firmwareVersion >= 59) || SaleType.MamboMid == saleType || SaleType.Mambo3 == saleType;
	}


	/**
	 * Returns 1 for MamboMT and MamboGold from firmware 45 and for MamboDD at any version. Every
	 * other sale type, or a null device, gives 0.
	 */
	@Override
	public int getDialStyleMode() {
		boolean isSupport = false;
		if (device != null) {
			switch (saleType) {
				case MamboMT:
				case MamboGold:
					isSupport = (firmwareVersion >= 45);
					break;
				case MamboDD:
					isSupport = true;
					break;
			}
		}
		return isSupport ? 1 : 0;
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

	@Override
	public int getScreenContentLimit() {
		return isMamboPremium() ? 5 : 3;
	}

	@Override
	public boolean supportsAlarmClock() {
		return false;
	}

	/**
	 * Returns null rather than an empty list, so callers must check for null before iterating.
	 */
	@Override
	public List<AlarmClockCfg> getAlarmClockCfgs() {
		return null;
	}

	/**
	 * A new style is built on each call, so changes to the returned object do not carry over to
	 * later calls.
	 */
	@Override
	public VibrationStyle getVibrationCfg() {
		VibrationStyle style = new VibrationStyle();
		style.setMode(LSVibrationMode.Weak2Strong);
		style.setIntensity1(6);
		style.setIntensity2(9);
		style.setDelay(3);
		style.setDuration(8);
		return style;
	}

	/**
	 * Unlike the base list of 12, Mambo3 gets 14 sport types (0 to 13), with only the first three
	 * enabled. Every other sale type gets an empty list.
	 */
	@Override
	public List<SportType> getSportTypes(){
		List<SportType> list = new ArrayList<SportType>();
		switch (saleType) {
			case Mambo3: {
				list.add(new SportType(0, true));
				list.add(new SportType(1, true));
				list.add(new SportType(2, true));
				list.add(new SportType(3, false));
				list.add(new SportType(4, false));
				list.add(new SportType(5, false));
				list.add(new SportType(6, false));
				list.add(new SportType(7, false));
				list.add(new SportType(8, false));
				list.add(new SportType(9, false));
				list.add(new SportType(10, false));
				list.add(new SportType(11, false));
				list.add(new SportType(12, false));
				list.add(new SportType(13, false));
				break;
			}
			default:
				break;
		}
		return list;
	}

    /**
     * Differs from isMessageTypeSupported: MamboHRPlus is also accepted, and MamboWatch plain
     * MESSAGE is measured against 0x05 rather than 810. A null device or a code other than "04"
     * still gives false.
     */
    boolean isMessageSupported(DeviceSettingType settingType) {
        boolean isSupported=true;
        if (device != null && "04".equals(device.getProductTypeCode())){
            if(SaleType.MamboGold != saleType && SaleType.MamboMT != saleType && SaleType.MamboDD != saleType
            && SaleType.MamboMid != saleType && SaleType.Mambo3 != saleType && SaleType.MamboHRPlus != saleType){
                if (SaleType.MamboWatch == saleType && settingType ==DeviceSettingType.MESSAGE) {
                    //MamboWatch 需要特殊判断
                    int firmwareVersion = HexUtils.parseCode(device.getSoftwareVersion());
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
     * MamboMT and MamboGold qualify from firmware 67, while MamboMid, Mambo3 and MamboHRPlus
     * qualify at any version.
     */
    public boolean hasExtendedScreenLimit() {
        boolean isSupport = false;
        if((saleType == SaleType.MamboMT && firmwareVersion >= 67)|| (saleType == SaleType.MamboGold && firmwareVersion >= 67)
                || (saleType == SaleType.MamboMid) || SaleType.Mambo3.equals(saleType) || SaleType.MamboHRPlus.equals(saleType)) {
            isSupport=true;
        }
        return isSupport;
    }
}
