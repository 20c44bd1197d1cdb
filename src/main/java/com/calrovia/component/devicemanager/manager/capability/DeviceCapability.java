package com.calrovia.component.devicemanager.manager.capability;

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
 * Base for per-device capability queries; subclasses answer which settings a device accepts and
 * which default configs to push, keyed on sale type and parsed firmware version.
 */
public abstract class DeviceCapability {

	protected Device device;
	protected SaleType saleType;
	protected int firmwareVersion;

	/**
	 * Foreign devices are routed by model suffix; order matters because "-F-JP" also ends
	 * differently from "-F", and any unmatched foreign model falls back to BasicDeviceCapability.
	 * Non-foreign devices always get MamboCapability.
	 */
	public static DeviceCapability create(Device device) {
		// non-foreign devices use the default capability
		DeviceCapability capability = new MamboCapability(device);
		if (device.isForeign()) {
			String model = device.getModel();
			// A null model on a foreign device throws here.
			if (model.endsWith("-F-JP")) {
				capability = new MamboDeviceCapability(device);
			}
			else if (model.endsWith("-F") || model.endsWith("-F1")) {
				capability = new MamboDeviceCapability(device);
			}
			else if (model.endsWith("-F0008") || model.endsWith("-F0002")) {
				capability = new BasicDeviceCapability(device);
			}
			else if (model.endsWith("-F001")) {
				capability = new DeviceSettingSupport(device);
			}
			else if (model.endsWith("-C")) {
				capability = new MamboDeviceCapability(device);
			}
			else {
				capability = new BasicDeviceCapability(device);
			}
		}
		return capability;
	}
	protected DeviceCapability(Device device) {
		this.device = device;
		saleType = device.getSaleType();
		// Parsed once at construction, so a firmware update needs a new capability instance to be
		// seen.
		firmwareVersion = HexUtils.parseCode(device.getSoftwareVersion());
	}

	public List<SportType> getSportTypes() {
		List<SportType> list = new ArrayList<SportType>();
		// Only Mambo3 yields sport types here; every other sale type gets an empty list.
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
				break;
			}
			default:
				break;
		}
		return list;
	}

	public abstract List<SreenContentInfo> filterScreenContents(List<SreenContentInfo> settings);
	public abstract boolean supportsAdvancedSetup();
	public abstract boolean isSettingSupported(DeviceSettingType type);

	public abstract boolean supportsLegacySetup();

	public abstract NightModeCfg getNightModeCfg();

	public abstract int getWristMode();

	public abstract int getWearMode();

	public abstract boolean supportsHeartRateRange();

	public abstract int getDialStyleMode();

	public abstract int getCallMode();

	public abstract LSEHRRemindCfg getHeartRateRemindCfg();

	public abstract int getSedentaryMode();

	public abstract SedentaryCfg getSedentaryCfg();

	public abstract int getUnitMode();

	public abstract int getScreenContentLimit();

	public abstract boolean supportsAlarmClock();

	public abstract List<AlarmClockCfg> getAlarmClockCfgs();

	public abstract VibrationStyle getVibrationCfg();

	/** Call reminders start on for devices that can show them. */
	public boolean getDefaultCallReminderEnable() {
		return isSettingSupported(DeviceSettingType.CALL);
	}

	/** Message reminders start off until the user turns them on. */
	public boolean getDefaultMessageReminderEnable() {
		return false;
	}

	/** How many alarm clocks the device keeps; 0 when it has none. */
	public int getAlarmClockLimit() {
		return isSettingSupported(DeviceSettingType.ALARM_CLOCK) ? 5 : 0;
	}

	/** Heart rate measuring starts on (1) for devices that measure it, else off (0). */
	public int getDefaultHeartrateSwitchType() {
		return isSettingSupported(DeviceSettingType.HEARTRATE_MEATURE) ? 1 : 0;
	}

	/** Time shown in 24-hour format (0) until the user picks 12-hour. */
	public int getDefaultTimeFormatType() {
		return 0;
	}

	/** Whether the battery level the device reports is exact, not to be rounded to tens. */
	public boolean supportsExactBattery() {
		return false;
	}
}
