/*
 * Converts a command type and its payload object into a map of named parameters for the device
 * protocol. encode switches on the command type, casts the payload to the class that command
 * expects, and hands it to that case's private builder; any other type yields null. Replies to
 * device packets (login, pair login, user info, data respond, phone function detect, pair random,
 * pair result) copy the incoming packet's index into the map. Builders for scheduled items share a
 * weekday-string loop that turns '1' positions into day numbers 1..7, and all of them merge in
 * vibrationStyleParams. respondUserInfoParams also reads deviceInfo from the encoder when that
 * encoder is a SelfDataParser.
 */
package com.calrovia.ble.protocol.command;

import android.support.annotation.NonNull;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.command2.settings.Switch;
import com.calrovia.ble.protocol.command2.settings.Toggle;
import com.calrovia.ble.protocol.command2.settings.StepEncourage;
import com.calrovia.ble.protocol.model.DialStyle;
import com.calrovia.ble.protocol.model.DistanceUnit;
import com.calrovia.ble.protocol.model.HandSide;
import com.calrovia.ble.protocol.model.ScreenOrientation;
import com.calrovia.ble.protocol.model.SportType2;
import com.calrovia.ble.protocol.model.SwitchMode;
import com.calrovia.ble.protocol.model2.DeviceInfo2;
import com.calrovia.ble.protocol.model2.UserGoal;
import com.calrovia.ble.protocol.model2.UserInfo2;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.packet.TextValue;
import com.calrovia.ble.protocol.settings.AlarmClock;
import com.calrovia.ble.protocol.settings.Encourage;
import com.calrovia.ble.protocol.settings.Forecast;
import com.calrovia.ble.protocol.settings.HeartRateAlert;
import com.calrovia.ble.protocol.settings.HeartRateRange;
import com.calrovia.ble.protocol.settings.HeartRateSwitch;
import com.calrovia.ble.protocol.settings.IntHolder;
import com.calrovia.ble.protocol.settings.IntPair;
import com.calrovia.ble.protocol.settings.NightMode;
import com.calrovia.ble.protocol.settings.NoticeConfig;
import com.calrovia.ble.protocol.settings.PhoneFunctionDetect;
import com.calrovia.ble.protocol.settings.Reminder;
import com.calrovia.ble.protocol.settings.Sedentary;
import com.calrovia.ble.protocol.settings.VibrationStyle;
import com.calrovia.ble.protocol.settings.Weather;
import com.calrovia.ble.protocol.utils.TimeUtils;
import com.calrovia.ble.protocol.weightunit.IntValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The encoder passed to the constructor goes to ResponseParser and is read back through
 * getEncoder() only in respondUserInfoParams.
 */
class ParamMapper extends ResponseParser {
	ParamMapper(CommandEncoder encoder) {
		super(encoder);
	}

	/**
	 * Each case casts data to a fixed class, so a payload of another class throws
	 * ClassCastException before any builder runs. Builders read fields without null checks unless
	 * noted, so a null payload mostly ends in NullPointerException.
	 */
	@Override
	public Map<String, Object> encode(CommandType commandType, int requestId, PacketData packet, Object data) {

		Map<String, Object> map;
		switch (commandType) {

		// Login and PairLogin differ only in the "state" value: Login always sends 1, PairLogin
		// sends the value carried by the IntValue.
		case Login:
			map = loginParams(packet.getPackageIndex());
			break;
		case PairLogin:
			map = pairLoginParams(packet.getPackageIndex(), (IntValue) data);
			break;
		case RespondUserInfo:
			map = respondUserInfoParams((UserInfo2) data, packet.getPackageIndex());
			break;
		case DataRespond:
			// The payload must be a non-null Boolean, because unboxing a null throws
			// NullPointerException.
			map = dataRespondParams(packet, ((Boolean) data).booleanValue());
			break;

		case PushUserInfo:
			map = pushUserInfoParams((UserInfo2) data);
			break;

		case AlarmClock:
			map = alarmClockParams((AlarmClock) data);
			break;
		case SetRemind:
			map = setRemindParams((Reminder) data);
			break;
		case Sedentary:
			map = sedentaryParams((Sedentary) data);
			break;
		case AntiLost:
			map = antiLostParams((Switch) data);
			break;
		case HeartRateRange:
			map = heartRateRangeParams((HeartRateRange) data);
			break;
		case SportHeartRateRange:
			map = sportHeartRateRangeParams((HeartRateRange.Range) data);
			break;
		case HeartRateSwitch:
			map = heartRateSwitchParams((HeartRateSwitch) data);
			break;
		case StepEncourage:
			map = stepEncourageParams((StepEncourage) data);
			break;
		case Encourage:
			map = encourageParams((Encourage) data);
			break;
		case NightMode:
			map = nightModeParams((NightMode) data);
			break;
		case WearingStyle:
			map = wearingStyleParams((HandSide) data);
			break;
		case ScreenDirection:
			map = screenDirectionParams((ScreenOrientation) data);
			break;
		case ScreenContent:
			map = screenContentParams((com.calrovia.ble.protocol.command2.settings.ScreenContent) data);
			break;
		case HeartRateDetectMode:
			map = heartRateDetectModeParams((SwitchMode) data);
			break;
		case HeartRateAlert:
			map = heartRateAlertParams((HeartRateAlert) data);
			break;
		case PhoneFunctionDetect:
			map = phoneFunctionDetectParams((PhoneFunctionDetect) data, packet.getPackageIndex());
			break;

		case UpdateGPSStatus:
			map = updateGpsStatusParams((Switch) data);
			break;
		case HourSystem:
			map = hourSystemParams((Toggle) data);
			break;
		case DistanceUnit:
			map = distanceUnitParams((DistanceUnit) data);
			break;
		case DialStyle:
			map = dialStyleParams((DialStyle) data);
			break;
		case SportDetectSwitch:
			map = sportDetectSwitchParams((NoticeConfig) data);
			break;
		case EventRemind:
			map = eventRemindParams((AlarmClock) data);
			break;
		case Weather:
			map = weatherParams((Weather) data);
			break;

		case SendPairRandom:
			map = sendPairRandomParams(packet, (TextValue) data);
			break;
		case CheckPairResult:
			map = checkPairResultParams(packet, (UserInfo2) data);
			break;
		case PaceParam:
			map = paceParams((IntPair) data);
			break;
		case SwimParam:
			map = swimParams((IntHolder) data);
			break;

		// Callers get null for any command type not listed above and must check for it.
		default:
			map = null;
			break;
		}

		return map;
	}

	/**
	 * "time" is the current time in seconds and "gmtOffset" the zone offset in seconds, both from
	 * TimeUtils. "platform" is the constant 2 here and in the other handshake builders.
	 */
	private Map<String, Object> loginParams(int packageIndex) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("state", 1);
		map.put("time", TimeUtils.getNowSeconds());
		map.put("gmtOffset", TimeUtils.getTimeZoneOffsetSeconds());
		map.put("platform", 2);
		map.put("packageIndex", packageIndex);

		return map;
	}

	private Map<String, Object> pairLoginParams(int packageIndex, IntValue result) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("state", result.value);
		map.put("time", TimeUtils.getNowSeconds());
		map.put("gmtOffset", TimeUtils.getTimeZoneOffsetSeconds());
		map.put("platform", 2);
		map.put("packageIndex", packageIndex);

		return map;
	}

	/**
	 * Builds the user-info reply from body data, goal and a heart-rate schedule. The schedule
	 * defaults to on from 8:00 to 22:00 and is then overwritten from the encoder's device info
	 * when that info is available.
	 */
	private Map<String, Object> respondUserInfoParams(UserInfo2 info, int packageIndex) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("packageIndex", packageIndex);
		map.put("time", TimeUtils.getNowSeconds());
		// The assignment inside the expression swaps a null info for a default UserInfo2, so
		// height and goal below read from the same non-null object.
		map.put("weight", ((info = info != null ? info : new UserInfo2()).getWeight()));
		map.put("height", info.getHeight());
		UserGoal goal = info.getGoal();
		// A missing goal falls back to a default UserGoal, so "target" and "targetValue" are
		// always present in the map.
		goal = goal != null ? goal : new UserGoal();
		map.put("target", goal.getGoal());
		map.put("targetValue", goal.getValue());
		map.put("isOpenHR", 1);
		map.put("hrStartHour", 8);
		map.put("hrStartMin", 0);
		map.put("hrEndHour", 22);
		map.put("hrEndMin", 0);

		// This block runs after the defaults are put, so its puts replace them. If the encoder is
		// not a SelfDataParser or its deviceInfo is null, the 8:00–22:00 schedule with isOpenHR 1
		// is sent.
		if (getEncoder() instanceof SelfDataParser) {
			DeviceInfo2 deviceInfo = ((SelfDataParser) getEncoder()).deviceInfo;
			if (deviceInfo != null) {
				map.put("isOpenHR", deviceInfo.isOpenHR() ? 1 : 0);
				map.put("hrStartHour", deviceInfo.getHrStartHour());
				map.put("hrStartMin", deviceInfo.getHrStartMin());
				map.put("hrEndHour", deviceInfo.getHrEndHour());
				map.put("hrEndMin", deviceInfo.getHrEndMin());
			}
		}

		return map;
	}

	/**
	 * Acknowledges a received packet by echoing its index and type, with result 1 for success and
	 * 0 otherwise.
	 */
	private Map<String, Object> dataRespondParams(PacketData packet, boolean ok) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("packageIndex", packet.getPackageIndex());
		map.put("packageType", packet.getPackageType());
		map.put("result", ok ? 1 : 0);

		return map;
	}

	/**
	 * Same body and goal fields and null defaults as the user-info reply, but with no packet
	 * index, time or heart-rate schedule.
	 */
	private Map<String, Object> pushUserInfoParams(UserInfo2 info) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("weight", ((info = info != null ? info : new UserInfo2()).getWeight()));
		map.put("height", info.getHeight());
		UserGoal goal = info.getGoal();
		goal = goal != null ? goal : new UserGoal();
		map.put("target", goal.getGoal());
		map.put("targetValue", goal.getValue());

		return map;
	}

	/**
	 * Sends a single alarm wrapped in a one-element "clocks" list. The outer "isOpen" is always 1;
	 * the clock's own flag goes into the inner map.
	 */
	private Map<String, Object> alarmClockParams(AlarmClock clock) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("isOpen", 1);
		List<Object> clocks = new ArrayList<Object>();

		Map<String, Object> clockMap = new HashMap<String, Object>();
		// Turns the 1-based index into a 0-based one: index 3 becomes 2, while 0 or a negative
		// index becomes 0.
		clockMap.put("index", clock.getIndex() > 0 ? clock.getIndex() - 1 : 0);
		clockMap.put("isOpen", clock.getEnable() ? 1 : 0);
		clockMap.put("hour", clock.getStartHour());
		clockMap.put("minute", clock.getStartMin());
		List<Object> weeks = new ArrayList<Object>();
		// The weeks string needs at least seven characters, or charAt throws
		// StringIndexOutOfBoundsException. Position i maps to day i + 1, and only '1' counts:
		// "1000001" gives [1, 7].
		String weeksStr = clock.getWeeks();
		for (int i = 0; i < 7; i++) {
			char w = weeksStr.charAt(i);
			if (w == '1') {
				weeks.add(i + 1);
			}
		}
		clockMap.put("weeks", weeks);

		VibrationStyle vibrationStyle = clock.getVibrationStyle();
		// Alarms without a vibration style use the weak-to-strong preset. Reminders, sedentary
		// alerts and events use the cycle preset.
		vibrationStyle = vibrationStyle == null ? VibrationStyle.createWeak2Strong() : vibrationStyle;
		clockMap.putAll(vibrationStyleParams(vibrationStyle));

		clocks.add(clockMap);
		map.put("clocks", clocks);

		return map;
	}

	/**
	 * "type" is the reminder target's protocol value. Vibration keys are merged into the top-level
	 * map, not into a nested list.
	 */
	private Map<String, Object> setRemindParams(Reminder reminder) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", reminder.getTarget().value);
		map.put("isOpen", reminder.getEnable() ? 1 : 0);

		VibrationStyle vibrationStyle = reminder.getVibrationStyle();
		vibrationStyle = vibrationStyle == null ? VibrationStyle.createCycle() : vibrationStyle;
		map.putAll(vibrationStyleParams(vibrationStyle));

		return map;
	}

	/**
	 * Same nesting as alarms, but the index is sent unchanged and the clock has an end time plus
	 * an "interval" taken from the sedentary time.
	 */
	private Map<String, Object> sedentaryParams(Sedentary sedentary) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("isOpen", 1);
		List<Object> clocks = new ArrayList<Object>();

		Map<String, Object> clockMap = new HashMap<String, Object>();
		clockMap.put("index", sedentary.getIndex());
		clockMap.put("isOpen", (sedentary.getEnable() == true) ? 1 : 0);
		clockMap.put("startHour", sedentary.getStartHour());
		clockMap.put("startMinute", sedentary.getStartMin());
		clockMap.put("endHour", sedentary.getEndHour());
		clockMap.put("endMinute", sedentary.getEndMin());
		clockMap.put("interval", sedentary.getSedentaryTime());

		List<Object> weeks = new ArrayList<Object>();
		String weeksStr = sedentary.getWeeks();
		// Same weekday decoding as the alarm: position i set to '1' adds day i + 1.
		for (int i = 0; i < 7; i++) {
			char w = weeksStr.charAt(i);
			if (w == '1') {
				weeks.add(i + 1);
			}

		}
		clockMap.put("weeks", weeks);

		VibrationStyle vibrationStyle = sedentary.getVibrationStyle();
		vibrationStyle = vibrationStyle == null ? VibrationStyle.createCycle() : vibrationStyle;
		clockMap.putAll(vibrationStyleParams(vibrationStyle));

		clocks.add(clockMap);

		map.put("clocks", clocks);
		return map;
	}

	private Map<String, Object> antiLostParams(Switch antiLost) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("isOpen", antiLost.isOpen ? 1 : 0);

		return map;
	}

	/**
	 * At most three ranges are sent, each as a [min, max] pair in list order. Five ranges send
	 * only the first three, and an empty list sends an empty "sections".
	 */
	private Map<String, Object> heartRateRangeParams(HeartRateRange range) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("age", range.getAge());

		int size = range.getRanges().size();
		size = Math.min(3, size);

		List<Object> sections = new ArrayList<Object>();

		for (int i = 0; i < size; i++) {
			List<Object> section = new ArrayList<Object>();
			HeartRateRange.Range r = range.getRanges().get(i);
			section.add(r.min);
			section.add(r.max);
			sections.add(section);
		}
		map.put("sections", sections);

		return map;
	}

	/**
	 * Sends the on/off flag and the measuring window's start and end times as given, with no range
	 * checks.
	 */
	private Map<String, Object> heartRateSwitchParams(HeartRateSwitch heartRateSwitch) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("isOpen", heartRateSwitch.getEnable() ? 1 : 0);
		map.put("startHour", heartRateSwitch.getStartHour());
		map.put("startMinute", heartRateSwitch.getStartMin());
		map.put("endHour", heartRateSwitch.getEndHour());
		map.put("endMinute", heartRateSwitch.getEndMin());

		return map;
	}

	private Map<String, Object> stepEncourageParams(StepEncourage stepEncourage) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("isOpen", stepEncourage.enabled ? 1 : 0);
		map.put("step", stepEncourage.step);

		return map;
	}

	private Map<String, Object> encourageParams(Encourage encourage) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("isOpen", encourage.getEnable() ? 1 : 0);
		map.put("type", encourage.getType());
		map.put("value", encourage.getValue());

		return map;
	}

	/**
	 * A single range is sent as separate "min" and "max" keys, not as the pair list used by
	 * heartRateRangeParams.
	 */
	private Map<String, Object> sportHeartRateRangeParams(HeartRateRange.Range range) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("min", range.min);
		map.put("max", range.max);

		return map;
	}

	private Map<String, Object> nightModeParams(NightMode nightMode) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("isOpen", nightMode.getOpen() ? 1 : 0);
		map.put("startHour", nightMode.getStartHour());
		map.put("startMinute", nightMode.getStartMinute());
		map.put("endHour", nightMode.getEndHour());
		map.put("endMinute", nightMode.getEndMinute());

		return map;
	}

	/**
	 * The next few builders each send one enum or field value under a single key.
	 */
	private Map<String, Object> wearingStyleParams(HandSide handSide) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("wear", handSide.value);

		return map;
	}

	private Map<String, Object> screenDirectionParams(ScreenOrientation orientation) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("direct", orientation.value);

		return map;
	}

	private Map<String, Object> screenContentParams(
			com.calrovia.ble.protocol.command2.settings.ScreenContent screenContent) {

		Map<String, Object> map = new HashMap<String, Object>();

		List<Object> pages = new ArrayList<Object>();
		for (SportType2 sportType : screenContent.contentList) {
			pages.add(sportType.value);
		}
		map.put("pages", pages);

		return map;
	}

	private Map<String, Object> heartRateDetectModeParams(SwitchMode heartRateDetectMode) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", heartRateDetectMode.value);

		return map;
	}

	/**
	 * "max" and "min" are ordered here, so reversed input is corrected: max 60 with min 120 is
	 * sent as max 120, min 60. "type" is always 0.
	 */
	private Map<String, Object> heartRateAlertParams(HeartRateAlert heartRateAlert) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", 0);
		map.put("isOpen", heartRateAlert.getEnable() ? 1 : 0);
		map.put("max", Math.max(heartRateAlert.getMax(), heartRateAlert.getMin()));
		map.put("min", Math.min(heartRateAlert.getMax(), heartRateAlert.getMin()));

		return map;
	}

	/**
	 * Echoes the packet index and sends the detected function type with state 1 for on, 0 for off.
	 */
	private Map<String, Object> phoneFunctionDetectParams(PhoneFunctionDetect detect, int packageIndex) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("packageIndex", packageIndex);
		map.put("type", detect.getType());
		map.put("state", detect.getEnable() ? 1 : 0);

		return map;
	}

	/**
	 * "type" is always 1; only the on/off state comes from the switch.
	 */
	private Map<String, Object> updateGpsStatusParams(Switch gpsSwitch) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", 1);
		map.put("state", gpsSwitch.isOpen ? 1 : 0);

		return map;
	}

	/**
	 * The mapping is inverted: an enabled toggle sends type 0 and a disabled one sends 1.
	 */
	private Map<String, Object> hourSystemParams(Toggle toggle) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", toggle.enabled ? 0 : 1);

		return map;
	}

	private Map<String, Object> distanceUnitParams(DistanceUnit distanceUnit) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", distanceUnit.value);

		return map;
	}

	private Map<String, Object> dialStyleParams(DialStyle dialStyle) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", dialStyle.style);

		return map;
	}

	/**
	 * Each notice becomes a key in "sports" named by its text. Two notices with the same text
	 * leave only the later one's flag, because HashMap.put overwrites.
	 */
	private Map<String, Object> sportDetectSwitchParams(NoticeConfig noticeConfig) {

		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> sports = new HashMap<String, Object>();
		for (NoticeConfig.Notice notice : noticeConfig.getItems()) {
			sports.put(notice.text, notice.enabled ? 1 : 0);
		}
		map.put("sports", sports);

		return map;
	}

	/**
	 * Sends a single event with "count" fixed at 1. Unlike the alarm index, this index is not
	 * shifted but raised to at least 1: 0 becomes 1 and 5 stays 5.
	 */
	private Map<String, Object> eventRemindParams(AlarmClock event) {

		Map<String, Object> map = new HashMap<String, Object>();

		Map<String, Object> eventMap = new HashMap<String, Object>();
		int eventIndex = event.getIndex();
		eventIndex = eventIndex < 1 ? 1 : eventIndex;
		eventMap.put("index", eventIndex);
		// The event's label is sent as "desc".
		eventMap.put("desc", event.getLabel());
		eventMap.put("isOpen", event.getEnable() ? 1 : 0);
		eventMap.put("hour", event.getStartHour());
		eventMap.put("minute", event.getStartMin());
		List<Object> weeks = new ArrayList<Object>();
		String weeksStr = event.getWeeks();
		for (int i = 0; i < 7; i++) {
			char w = weeksStr.charAt(i);
			if (w == '1') {
				weeks.add(i + 1);
			}
		}
		eventMap.put("weeks", weeks);
		// Vibration fields go into the nested event map, next to the time and weekdays.
		VibrationStyle vibrationStyle = event.getVibrationStyle();
		vibrationStyle = vibrationStyle == null ? VibrationStyle.createCycle() : vibrationStyle;
		eventMap.putAll(vibrationStyleParams(vibrationStyle));

		map.put("count", 1);
		map.put("event", eventMap);

		return map;
	}

	/**
	 * Each forecast becomes one map in list order, with "temperature1" the lowest and
	 * "temperature2" the highest temperature. An empty forecast list sends an empty "weathers"
	 * with the update time.
	 */
	private Map<String, Object> weatherParams(Weather weather) {

		Map<String, Object> map = new HashMap<String, Object>();

		List<Object> weathers = new ArrayList<Object>();
		for (Forecast forecast : weather.getWeathers()) {
			Map<String, Object> weatherMap = new HashMap<String, Object>();
			weatherMap.put("type", forecast.getWeatherState());
			weatherMap.put("temperature1", forecast.getLowestTemp());
			weatherMap.put("temperature2", forecast.getHighestTemp());
			weatherMap.put("AQI", forecast.getAqi());
			weathers.add(weatherMap);
		}
		map.put("time", weather.getUpdateTime());
		map.put("weathers", weathers);

		return map;
	}

	/**
	 * Answers the pairing request with "result" fixed at 0 and the pairing number taken as text.
	 */
	private Map<String, Object> sendPairRandomParams(PacketData packet, TextValue textValue) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("packageIndex", packet.getPackageIndex());
		map.put("result", 0);
		map.put("pairNum", textValue.text);

		return map;
	}

	/**
	 * Combines the handshake time fields with the user's weight and height. A null user falls back
	 * to a default UserInfo2; "result" is always 0 and no goal is sent.
	 */
	private Map<String, Object> checkPairResultParams(PacketData packet, UserInfo2 userInfo) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("packageIndex", packet.getPackageIndex());
		map.put("result", 0);
		map.put("time", TimeUtils.getNowSeconds());
		map.put("gmtOffset", TimeUtils.getTimeZoneOffsetSeconds());
		map.put("platform", 2);
		map.put("weight", ((userInfo = userInfo != null ? userInfo : new UserInfo2()).getWeight()));
		map.put("height", userInfo.getHeight());

		return map;
	}

	/**
	 * The pair's first value is sent as "speedValue" and its second as "distance".
	 */
	private Map<String, Object> paceParams(IntPair pace) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("speedValue", pace.first);
		map.put("distance", pace.second);

		return map;
	}

	private Map<String, Object> swimParams(IntHolder swim) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("length", swim.value);

		return map;
	}

	/**
	 * Keys do not follow the getter names: the level goes to "shockDelay", the mode's value to
	 * "shockType" and the duration to "shockTime". A null mode throws NullPointerException.
	 */
	private Map<String, Object> vibrationStyleParams(@NonNull VibrationStyle vibrationStyle) {

		Map<String, Object> map = new HashMap<String, Object>();

		map.put("shockDelay", vibrationStyle.getLevel());
		map.put("shockType", vibrationStyle.getMode().value);
		map.put("shockTime", vibrationStyle.getDuration());
		map.put("shockLevel1", vibrationStyle.getFirstIntensity());
		map.put("shockLevel2", vibrationStyle.getSecondIntensity());

		return map;
	}

}
