/*
 * Decodes notification-related packets into call or message data objects, and holds the codes for
 * three push commands. parse marks a null or empty list as Error and everything else as Perfect.
 * It then hands the list to parseCommand, which picks a builder from the package type; an unknown
 * type throws IllegalArgumentException out of parse.
 */
package com.calrovia.ble.protocol.command;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.packet.PacketStatus;
import com.calrovia.ble.protocol.packet.call.CallControlData;
import com.calrovia.ble.protocol.packet.ancs.CallMessageDetailData;
import com.calrovia.ble.protocol.packet.call.CallMsgRespondData;

import java.util.List;
import java.util.Map;

/**
 * Parses ANCS call and message packets; like the other encoders it reads only the first map.
 */
class AncsEncoder extends CommandEncoder {

	/**
	 * 0x01 and 0x04 are also the incoming package types that parseCommand sends to parseRemind,
	 * while 0xc1 has no incoming case.
	 */
	@Override
	protected void fillCommandCodes(Map<CommandType, Integer> commandCodes) {
		commandCodes.put(CommandType.PushCallRemind, 0x01);
		commandCodes.put(CommandType.PushMsgNotify, 0x04);
		commandCodes.put(CommandType.PushMsgDetail, 0xc1);
	}

	@Override
	public PacketData parse(List<Map<String, Object>> commandInfoList) {
		PacketData packetData = new PacketData();
		if (commandInfoList == null || commandInfoList.isEmpty()) {
			packetData.setPacketStatus(PacketStatus.Error);
		} else {
			packetData.setPacketStatus(PacketStatus.Perfect);
			this.parseCommand(packetData, commandInfoList);
		}
		return packetData;
	}

	private void parseCommand(PacketData packetData,
                               List<Map<String, Object>> commandInfoList) {
		int packageType = ((Integer) commandInfoList.get(0).get("packageType")).intValue();
		packetData.setPackageType(packageType);
		switch (packageType) {
			// Call-remind and message-notify replies are decoded by one builder; only the package
			// type stored above tells them apart.
			case 0x01:
			case 0x04:
				this.parseRemind(packetData, commandInfoList.get(0));
				break;

			case 0xa0:
				this.parseMessageType(packetData, commandInfoList.get(0));
				break;

			case 0xa1:
				this.parseMessageDetailRequest(packetData, commandInfoList.get(0));
				break;

			default:
				throw new IllegalArgumentException("unknown command: " + packageType);
		}
	}

	private void parseRemind(PacketData packetData,
                              Map<String, Object> commandInfo) {
		CallMsgRespondData callMsgRespondData = new CallMsgRespondData();
		callMsgRespondData.setActionType((Integer) commandInfo.get("actionType"));
		callMsgRespondData.setResult((Integer) commandInfo.get("result"));
		// The null check covers both a missing 'messageID' key and a null value, leaving the
		// message ID unset. 'actionType' and 'result' are passed on without such a check.
		Integer messageId = (Integer) commandInfo.get("messageID");
		if (messageId != null)
			callMsgRespondData.setMessageId(messageId);
		packetData.setData(callMsgRespondData);
	}

	private void parseMessageType(PacketData packetData,
                                   Map<String, Object> commandInfo) {
		CallControlData callControlData = new CallControlData();
		callControlData.setMessageType((Integer) commandInfo.get("messageType"));
		callControlData.setControlType((Integer) commandInfo.get("controlType"));
		packetData.setData(callControlData);
	}

	private void parseMessageDetailRequest(PacketData packetData,
                                            Map<String, Object> commandInfo) {
		CallMessageDetailData callMessageDetailData = new CallMessageDetailData();
		// 'messageID' and 'subTitleLen' are unboxed, so both must be present; 'contentLen' is
		// passed on as its Integer.
		callMessageDetailData.setMessageId(((Integer) commandInfo.get("messageID")).intValue());
		callMessageDetailData.setSubTitleLen(((Integer) commandInfo
				.get("subTitleLen")).intValue());
		callMessageDetailData.setContentLen((Integer) commandInfo
				.get("contentLen"));
		packetData.setData(callMessageDetailData);
	}
}
