/*
 * Maps firmware command types to numeric codes and turns the device's list of response maps into a
 * PacketData. parse checks the list and marks the packet, then fillResponse reads only the first
 * map and switches on its "packageType". Codes 1, 3 and 4 store a SettingOption holding the
 * command and "result". Code 8 stores a SettingState whose status is "firmwareRecvSize". Code 153
 * stores the bare Integer "fileSize".
 */
package com.calrovia.ble.protocol.command;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.packet.PacketStatus;
import com.calrovia.ble.protocol.packet.setting.SettingState;
import com.calrovia.ble.protocol.packet.setting.option.SettingOption;

import java.util.List;
import java.util.Map;

class FirmwareEncoder extends CommandEncoder {

    @Override
    protected void fillCommandCodes(Map<CommandType, Integer> commands) {
	commands.put(CommandType.EnterOTA, 1);
	commands.put(CommandType.SendFileSize, 2);
	commands.put(CommandType.RecvBin, 3);
	commands.put(CommandType.CheckOTAResult, 4);
	commands.put(CommandType.OTAUpgradeCode, 5);
	commands.put(CommandType.SendBin, 6);
	commands.put(CommandType.InitOTA, 8);
	// ClearOTAFile and GetOtaFileSize share 153, so fillResponse reads any 153 response as a file
	// size.
	commands.put(CommandType.ClearOTAFile, 153);
	commands.put(CommandType.GetOtaFileSize, 153);
    }

    @Override
    public PacketData parse(List<Map<String, Object>> items) {
	PacketData packet = new PacketData();

	// assert data is valid
	if (items == null || items.isEmpty()) {
	    // A null or empty list returns an Error packet with no data and no package type, before
	    // any key is read.
	    packet.setPacketStatus(PacketStatus.Error);
	    return packet;
	}

	// mark packet is valid
	packet.setPacketStatus(PacketStatus.Perfect);

	// if reach here then fulfill the response
	fillResponse(packet, items);

	return packet;
    }

    private void fillResponse(PacketData packet, List<Map<String, Object>> items) {
	// Only the first map is read and any further maps are ignored; a missing "packageType" throws
	// NullPointerException on unboxing, and a non-Integer value throws ClassCastException.
	final int command = (Integer) items.get(0).get("packageType");
	packet.setPackageType(command);
	switch (command) {
	case 1:
	    fillResultCode(packet, CommandType.EnterOTA, items.get(0));
	    break;
	case 3:
	    fillResultCode(packet, CommandType.RecvBin, items.get(0));
	    break;
	case 4:
	    fillResultCode(packet, CommandType.CheckOTAResult, items.get(0));
	    break;
	case 8:
	    fillFirmwareSize(packet, items.get(0));
	    break;
	case 153:
	    fillFileSize(packet, items.get(0));
	    break;
	default:
	    // Any other code, such as 2 or 5, throws after the status is already Perfect and the
	    // package type is set, so the caller gets the exception and not the packet.
	    throw new IllegalArgumentException("unknown command: " + command);
	}
    }

    private void fillFirmwareSize(PacketData packet, Map<String, Object> item) {
	SettingState ss = new SettingState();
	ss.setStatus((Integer) item.get("firmwareRecvSize"));
	// Only status carries the received size here; enabled is always false for this response.
	ss.setEnabled(false);
	packet.setData(ss);
    }

    private void fillResultCode(PacketData packet, CommandType command, Map<String, Object> item) {
	SettingOption so = new SettingOption();
	so.setCommand(command);
	so.setFlag((Integer) item.get("result"));
	packet.setData(so);
    }

    // for command: get file size
    private void fillFileSize(PacketData packet, Map<String, Object> item) {
	// The packet data is a bare Integer rather than a settings object, so code reading a 153
	// packet must expect that type.
	packet.setData((Integer)item.get("fileSize"));
    }
}
