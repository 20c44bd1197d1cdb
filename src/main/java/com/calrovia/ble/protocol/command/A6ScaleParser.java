/*
 * Builds the key/value maps that describe outgoing A6 scale messages, one builder per command
 * type. encode chooses a builder by CommandType and casts the message object to the class that
 * builder expects, so a message of the wrong class fails with ClassCastException. A command type
 * with no case returns null. Each builder fills a fresh HashMap; ackMap, bindMap and loginMap
 * start from resultMap, so they share the 'result' key.
 */
package com.calrovia.ble.protocol.command;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.command2.responses.AckMsg;
import com.calrovia.ble.protocol.command2.responses.BindMsg;
import com.calrovia.ble.protocol.command2.responses.InitMsg;
import com.calrovia.ble.protocol.command2.responses.LoginMsg2;
import com.calrovia.ble.protocol.command2.responses.RegisterMsg;
import com.calrovia.ble.protocol.command2.responses.ResponseMsg;
import com.calrovia.ble.protocol.command2.responses.SetTimeMsg;
import com.calrovia.ble.protocol.command2.responses.SetWeightGoalMsg;
import com.calrovia.ble.protocol.command2.responses.SyncMsg;
import com.calrovia.ble.protocol.command2.responses.UnbindMsg;
import com.calrovia.ble.protocol.weightunit.WeightUnitParam;
import com.calrovia.ble.protocol.model2.UserInfo2;
import com.calrovia.ble.protocol.packet.PacketData;

import java.util.HashMap;
import java.util.Map;

class A6ScaleParser extends ResponseParser {
	A6ScaleParser(CommandEncoder encoder) {
		super(encoder);
	}

	@Override
	public Map<String, Object> encode(CommandType command, int packageType,
									 PacketData packetData, Object msg) {
		Map<String, Object> responseInfo = null;
		switch (command) {
			case ACK:
				responseInfo = this.ackMap((AckMsg) msg);
				break;

			case Register:
				responseInfo = this.registerMap((RegisterMsg) msg);
				break;

			case Bind:
				responseInfo = this.bindMap((BindMsg) msg);
				break;

			case Unbind:
				responseInfo = this.unbindMap((UnbindMsg) msg);
				break;

			case Login:
				responseInfo = this.loginMap((LoginMsg2) msg);
				break;

			case Init:
				responseInfo = this.initMap((com.calrovia.ble.protocol.command2.responses.InitMsg) msg);
				break;

			case PushUserInfo:
				responseInfo = this.userInfoMap((UserInfo2) msg);
				break;

			case UpdateTime:
				responseInfo = this.timeMap((SetTimeMsg) msg);
				break;

			case WeightTarget:
				responseInfo = this.weightTargetMap((SetWeightGoalMsg) msg);
				break;

			case WeightUnit:
				responseInfo = this.weightUnitMap((WeightUnitParam) msg);
				break;

			case SyncNotify:
				responseInfo = this.syncNotifyMap((SyncMsg) msg);
				break;

		}
		return responseInfo;
	}

	/**
	 * Base map for replies that report a status. It holds only 'result'; bindMap and loginMap
	 * extend it and ackMap returns it as is.
	 */
	private Map<String, Object> resultMap(ResponseMsg respondMsg) {
		Map<String, Object> responseInfo = new HashMap<String, Object>();
		responseInfo.put("result", respondMsg.getResult());
		return responseInfo;
	}

	private Map<String, Object> ackMap(AckMsg ackMsg) {
		return this.resultMap(ackMsg);
	}

	/**
	 * Unlike bind and login, the register reply carries no 'result', only the device ID and
	 * status.
	 */
	private Map<String, Object> registerMap(RegisterMsg registerMsg) {
		Map<String, Object> responseInfo = new HashMap<String, Object>();
		responseInfo.put("deviceID", registerMsg.getDeviceId());
		responseInfo.put("status", registerMsg.getStatus());
		return responseInfo;
	}

	private Map<String, Object> bindMap(BindMsg bindMsg) {
		Map<String, Object> responseInfo = this.resultMap(bindMsg);
		responseInfo.put("userNum", bindMsg.getUserNum());
		return responseInfo;
	}

	/**
	 * Only the user number is sent for unbind; no 'result' key is included.
	 */
	private Map<String, Object> unbindMap(UnbindMsg unbindMsg) {
		Map<String, Object> responseInfo = new HashMap<String, Object>();
		responseInfo.put("userNum", unbindMsg.getUserNum());
		return responseInfo;
	}

	private Map<String, Object> loginMap(LoginMsg2 loginMsg) {
		Map<String, Object> responseInfo = this.resultMap(loginMsg);
		responseInfo.put("verifyCode", loginMsg.getVerifyCode());
		responseInfo.put("type", loginMsg.getType());
		// 'platform' is always 0x02, whatever the message holds.
		responseInfo.put("platform", 0x02);
		return responseInfo;
	}

	/**
	 * All seven values are copied as they are, including 'timezone' in lower case. That differs
	 * from the 'timeZone' key timeMap writes, so each must be read with its own spelling.
	 */
	private Map<String, Object> initMap(InitMsg initMsg) {
		Map<String, Object> responseInfo = new HashMap<String, Object>();
		responseInfo.put("type", initMsg.getType());
		responseInfo.put("mtu", initMsg.getMtu());
		responseInfo.put("sl", initMsg.getSl());
		responseInfo.put("sto", initMsg.getSto());
		responseInfo.put("utc", initMsg.getUtc());
		responseInfo.put("timezone", initMsg.getTimezone());
		responseInfo.put("date", initMsg.getDate());
		return responseInfo;
	}

	/**
	 * A null user gives a map built from a fresh UserInfo2's defaults rather than failing.
	 */
	private Map<String, Object> userInfoMap(UserInfo2 userInfo) {
		Map<String, Object> responseInfo = new HashMap<String, Object>();
		UserInfo2 userInfo2 = userInfo;
		if (userInfo2 == null)
			userInfo2 = new UserInfo2();
		responseInfo.put("userNum", userInfo2.getUserNo());
		// Gender is inverted for the outgoing value: a UserInfo2 gender of 1 becomes 0, and every
		// other value, e.g. 0 or 2, becomes 1.
		responseInfo.put("gender", userInfo2.getGender() == 1 ? 0 : 1);
		responseInfo.put("age", userInfo2.getAge());
		responseInfo.put("height", userInfo2.getHeight());
		responseInfo.put("peopleType", userInfo2.getPeopleType());
		responseInfo.put("sportLevel", userInfo2.getSportLevel());
		responseInfo.put("weight", userInfo2.getWeight());
		return responseInfo;
	}

	private Map<String, Object> timeMap(SetTimeMsg timeMsg) {
		Map<String, Object> responseInfo = new HashMap<String, Object>();
		// The key here is upper-case 'UTC', unlike 'utc' in initMap.
		responseInfo.put("UTC", timeMsg.getUtc());
		responseInfo.put("timeZone", timeMsg.getTimeZone());
		responseInfo.put("dateString", timeMsg.getDateString());
		return responseInfo;
	}

	private Map<String, Object> weightTargetMap(SetWeightGoalMsg weightTargetMsg) {
		Map<String, Object> responseInfo = new HashMap<String, Object>();
		responseInfo.put("userNum", weightTargetMsg.getUserNum());
		// 'targetType' is fixed at 1; only the user number and goal weight come from the message.
		responseInfo.put("targetType", 1);
		responseInfo.put("targetWeight", weightTargetMsg.getGoalWeight());
		return responseInfo;
	}

	private Map<String, Object> weightUnitMap(WeightUnitParam weightUnitParam) {
		Map<String, Object> responseInfo = new HashMap<String, Object>();
		responseInfo.put("unitType", weightUnitParam.getUnitType());
		return responseInfo;
	}

	private Map<String, Object> syncNotifyMap(SyncMsg syncMsg) {
		Map<String, Object> responseInfo = new HashMap<String, Object>();
		responseInfo.put("userNum", syncMsg.getUserNum());
		responseInfo.put("status", syncMsg.getStatus());
		return responseInfo;
	}
}
