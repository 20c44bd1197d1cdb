/*
 * Turns an outgoing command type, its packet and an untyped argument into a flat map of named
 * fields, with one builder per supported command. encode picks the builder from the CommandType,
 * takes the package index from the PacketData and casts the value to the model that command
 * expects. Types with no case fall through and yield null. Alarms and reminders share one helper,
 * so both emit the same vibration keys.
 */
package com.calrovia.ble.protocol.command;

import android.support.annotation.NonNull;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.model2.UserGoal;
import com.calrovia.ble.protocol.model2.UserInfo2;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.packet.wechat.WechatDevRespondData;
import com.calrovia.ble.protocol.settings.AlarmClock;
import com.calrovia.ble.protocol.settings.Reminder;
import com.calrovia.ble.protocol.settings.VibrationStyle;
import com.calrovia.ble.protocol.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PayloadMapper extends ResponseParser {
	PayloadMapper(CommandEncoder encoder) {
		super(encoder);
	}

	@Override
	public Map<String, Object> encode(CommandType type, int respondCode, PacketData result, Object value) {
		// Stays null for every CommandType not listed below, so callers get null rather than an
		// empty map.
		Map<String, Object> data = null;
		switch (type) {
			case Login:
				data = buildLoginMap(result.getPackageIndex());
				break;
			case UpgradeLogin:
				data = buildUpgradeLoginMap(result.getPackageIndex());
				break;
			case Init:
				data = buildInitMap(result.getPackageIndex());
				break;
			case DataRespond:
				// value must be a Boolean here; a null value fails on unboxing with a
				// NullPointerException.
				boolean success = (Boolean) value;
				data = buildDataRespondMap(result, success);
				break;
			case Encourage:
				UserInfo2 info = (UserInfo2) value;
				data = buildBodyStatusMap(info, result.getPackageIndex());
				break;
			case PushUserInfo:
				// Code 204 sends the full profile; any other code reuses the weight-and-goal map
				// built for Encourage.
				if (respondCode == 204) {
					data = buildUserProfileMap((UserInfo2) value, result.getPackageIndex());
				} else {
					UserInfo2 info2 = (UserInfo2) value;
					data = buildBodyStatusMap(info2, result.getPackageIndex());
				}
				break;
			case SetRemind:
				data = buildRemindMap((Reminder) value);
				break;
			case AlarmClock:
				data = buildAlarmClockMap((AlarmClock) value);
				break;
			case WechatRespond:
				data = buildWechatMap((WechatDevRespondData) value, result.getPackageIndex());
				break;
		}
		return data;
	}

	private Map<String, Object> buildLoginMap(int packageIndex) {
		Map<String, Object> map = new HashMap<>();
		map.put("packageIndex", packageIndex);
		return map;
	}

	private Map<String, Object> buildUpgradeLoginMap(int packageIndex) {
		Map<String, Object> map = new HashMap<>();
		// Differs from the plain login map only by this fixed type marker.
		map.put("type", 1);
		map.put("packageIndex", packageIndex);
		return map;
	}

	private Map<String, Object> buildInitMap(int packageIndex) {
		Map<String, Object> map = new HashMap<>();
		map.put("packageIndex", packageIndex);
		// Time and offset are read when the map is built, so the device receives the phone's clock
		// as of this call.
		map.put("time", TimeUtils.getNowSeconds());
		map.put("gmtOffset", TimeUtils.getTimeZoneOffsetSeconds());
		return map;
	}

	private Map<String, Object> buildDataRespondMap(PacketData result, boolean success) {
		Map<String, Object> map = new HashMap<>();
		map.put("packageIndex", result.getPackageIndex());
		map.put("packageType", result.getPackageType());
		// The flag is sent as 1 or 0 rather than as a boolean.
		map.put("result", success ? 1 : 0);
		return map;
	}

	private Map<String, Object> buildBodyStatusMap(UserInfo2 info2, int packageIndex) {
		Map<String, Object> map = new HashMap<>();
		map.put("isDelete", false);
		map.put("packageIndex", packageIndex);
		map.put("time", TimeUtils.getNowSeconds());
		// A null user is replaced by a default UserInfo2, so its fields come from that object's
		// defaults instead of failing.
		if (info2 == null) {
			info2 = new UserInfo2();
		}
		map.put("weight", info2.getWeight());
		map.put("height", info2.getHeight());
		UserGoal userGoal = info2.getGoal();
		// A missing goal likewise falls back to a default UserGoal before its target and value are
		// read.
		if (userGoal == null) {
			userGoal = new UserGoal();
		}

		map.put("target", userGoal.getGoal());
		map.put("targetValue", userGoal.getValue());
		return map;
	}

	private Map<String, Object> buildUserProfileMap(UserInfo2 user, int packageIndex) {
		Map<String, Object> map = new HashMap<>();
		map.put("packageIndex", packageIndex);
		map.put("time", TimeUtils.getNowSeconds());
		if (user == null) {
			user = new UserInfo2();
		}
		map.put("userID", user.getUserNo());
		map.put("sex", user.getGender());
		map.put("age", user.getAge());
		map.put("height", user.getHeight());
		// Length unit and sport level are fixed at 1 regardless of the user.
		map.put("lengthUnit", 1);
		map.put("sportLevel", 1);

		// Waistline is derived, not stored: height times 100, halved, minus 11 when gender is 1
		// and minus 14 otherwise. A height of 1.7 gives 85 - 11 = 74. The float literals keep the
		// arithmetic in floating point.
		if (user.getGender() == 1) {
			map.put("waistline", user.getHeight() * 100f / 2f - 11f);
		} else {
			map.put("waistline", user.getHeight() * 100f / 2f - 14f);
		}

		map.put("isDelete", false);
		return map;
	}

	private Map<String, Object> buildAlarmClockMap(AlarmClock a5AlarmClock) {
		Map<String, Object> map = new HashMap<>();
		// The outer flag is always 1 and the list always holds exactly one clock; each alarm's own
		// on/off state goes in its entry.
		map.put("isOpen", 1);
		List<Map<String, Object>> clocks = new ArrayList<>();
		Map<String, Object> alarmClock = new HashMap<>();
		// Converts the 1-based index to 0-based and clamps zero or negative values to 0: index 3
		// becomes 2, and index 0 stays 0.
		alarmClock.put("index", a5AlarmClock.getIndex() > 0 ? a5AlarmClock.getIndex() - 1 : 0);
		alarmClock.put("isOpen", a5AlarmClock.getEnable() ? 1 : 0);
		alarmClock.put("hour", a5AlarmClock.getStartHour());
		alarmClock.put("minute", a5AlarmClock.getStartMin());
		List<Integer> weeks = new ArrayList<>();
		String weekBits = a5AlarmClock.getWeeks();
		// weekBits needs at least seven characters. A '1' at position i adds day i+1, so "1010000"
		// yields [1, 3]. A shorter or null string throws.
		for (int i = 0; i < 7; i++) {
			if (weekBits.charAt(i) == '1') {
				weeks.add(i + 1);
			}
		}
		alarmClock.put("weeks", weeks);
		VibrationStyle style = a5AlarmClock.getVibrationStyle();
		if (style == null) {
			// Alarms fall back to the weak-to-strong style when none is set.
			style = VibrationStyle.createWeak2Strong();
		}
		alarmClock.putAll(buildShockMap(style));
		clocks.add(alarmClock);
		map.put("clocks", clocks);
		return map;
	}

	private Map<String, Object> buildRemindMap(Reminder reminder) {
		Map<String, Object> map = new HashMap<>();
		// The reminder and its target must be non-null, or this line throws.
		map.put("type", reminder.getTarget().value);
		map.put("isOpen", reminder.getEnable() ? 1 : 0);
		VibrationStyle style = reminder.getVibrationStyle();
		if (style == null) {
			// Reminders default to the cyclic style, unlike alarms.
			style = VibrationStyle.createCycle();
		}
		// 自定义震动
		map.putAll(buildShockMap(style));
		return map;
	}

	private Map<String, Object> buildWechatMap(WechatDevRespondData data, int packageIndex) {
		Map<String, Object> map = new HashMap<>();
		map.put("packageIndex", packageIndex);
		map.put("pushCmd", data.getPushCmd());
		map.put("remindType", data.getRemindType());
		// The result is always reported as 1.
		map.put("result", 1);
		return map;
	}

	/**
	 * Copies the five vibration settings under fixed key names. Callers merge this map into their
	 * own with putAll, which overwrites any keys already there that share these names.
	 */
	private Map<String, Object> buildShockMap(@NonNull VibrationStyle style) {
		Map<String, Object> map = new HashMap<>();
		// 震动样式
		map.put("shockDelay", style.getLevel());
		map.put("shockType", style.getMode().value);
		map.put("shockTime", style.getDuration());
		map.put("shockLevel1", style.getFirstIntensity());
		map.put("shockLevel2", style.getSecondIntensity());
		return map;
	}
}
