/*
 * Maps OTA command types to numeric codes and converts the device's response maps into a
 * PacketData. parse rejects a null or empty list with an Error packet; otherwise it marks the
 * packet Perfect and lets fillResponse read the first map's "packageType". Code 2 fills a
 * SettingsData with send-progress fields. Code 3 fills a SettingState with the bin offset, result
 * and finish flag. Codes 4 to 6 fill a SettingInfo holding the command and the raw result.
 */
package com.calrovia.ble.protocol.command;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.packet.PacketStatus;
import com.calrovia.ble.protocol.packet.setting.SettingInfo;
import com.calrovia.ble.protocol.packet.setting.SettingState;
import com.calrovia.ble.protocol.packet.setting.SettingsData;

import java.util.List;
import java.util.Map;

/**
 * OTA upgrade encoder
 */
class OtaEncoder extends CommandEncoder {

    @Override
    protected void fillCommandCodes(Map<CommandType, Integer> commands) {
	commands.put(CommandType.EnterOTA, 2);
	commands.put(CommandType.SendBin, 3);
	commands.put(CommandType.CheckOTAResult, 4);
	commands.put(CommandType.OTANoMean, 5);
	commands.put(CommandType.OTAUpgradeCode, 6);
	commands.put(CommandType.ClearOTAFile, 153);
    }

    @Override
    public PacketData parse(List<Map<String, Object>> items) {
	PacketData packet = new PacketData();

	// assert data is valid
	if (items == null || items.isEmpty()) {
	    // The Error packet carries no data or package type.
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
	// Only the first map is read; a missing or non-Integer packageType throws before
	// setPackageType is reached.
	final int command = (Integer) items.get(0).get("packageType");
	packet.setPackageType(command);
	switch (command) {
	case 2:
	    fillSendProgress(packet, items.get(0));
	    break;
	case 3:
	    fillBinResult(packet, items.get(0));
	    break;
	case 4:
	    fillResultCode(packet, CommandType.CheckOTAResult, items.get(0));
	    break;
	case 5:
	    fillResultCode(packet, CommandType.OTANoMean, items.get(0));
	    break;
	case 6:
	    fillResultCode(packet, CommandType.OTAUpgradeCode, items.get(0));
	    break;
	default:
	    // Any other code, including the registered 153, throws IllegalArgumentException after the
	    // status has already been set to Perfect.
	    throw new IllegalArgumentException("unknown command: " + command);
	}
    }

    private void fillSendProgress(PacketData packet, Map<String, Object> item) {
	// SettingsData fields are reused by position: timeout holds curSendOffset, interval
	// hexFileOffset, level maxCacheFrameCount, volume maxRecvFrameCount, threshold needSendSize
	// and mode the result. Every key must be present, because a null value throws
	// NullPointerException on unboxing.
	SettingsData sd = new SettingsData();
	sd.setTimeout((Integer) item.get("curSendOffset"));
	sd.setInterval((Integer) item.get("hexFileOffset"));
	sd.setLevel((Integer) item.get("maxCacheFrameCount"));
	sd.setVolume((Integer) item.get("maxRecvFrameCount"));
	sd.setThreshold((Integer) item.get("needSendSize"));
	sd.setMode((Integer) item.get("result"));
	packet.setData(sd);
    }

    private void fillBinResult(PacketData packet, Map<String, Object> item) {
	SettingState se = new SettingState();
	se.setStatus((Integer) item.get("hexOffset"));
	se.setMode((Integer) item.get("result"));
	// isFinish becomes a boolean, where 0 gives false and any other value, such as 1, gives true.
	// Status holds hexOffset and mode holds the result.
	se.setEnabled(((Integer) item.get("isFinish")) != 0);
	packet.setData(se);
    }

    /**
     * The state is the raw "result"; a missing key throws during unboxing.
     */
    private void fillResultCode(PacketData packet, CommandType command, Map<String, Object> item) {
	SettingInfo si = new SettingInfo();
	si.setCommand(command);
	si.setState((Integer) item.get("result"));
	packet.setData(si);
    }
}
