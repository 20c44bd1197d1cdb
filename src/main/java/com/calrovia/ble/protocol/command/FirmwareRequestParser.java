/*
 * Builds the request parameter map for a firmware command from a data object whose type depends on
 * the command. EnterOTA, SendFileSize and ClearOTAFile take a File, InitOTA an Integer packet
 * count, and SendBin a DeviceInfo2. RecvBin, CheckOTAResult and OTAUpgradeCode get an empty map.
 * The direction and packet arguments are not read.
 */
package com.calrovia.ble.protocol.command;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.command.model.DeviceInfo2;
import com.calrovia.ble.protocol.packet.PacketData;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Parse request parameter for encoder.
 */
class FirmwareRequestParser extends ResponseParser {

    FirmwareRequestParser(CommandEncoder encoder) {
	super(encoder);
    }

    @Override
    public Map<String, Object> encode(CommandType command, int direction, PacketData packet, Object data) {
	// This stays null for any command without a case, such as GetOtaFileSize, so the caller
	// receives null.
	Map<String, Object> params = null;
	switch (command) {
	case EnterOTA:
	case SendFileSize:
	case ClearOTAFile:
	    // The cast throws ClassCastException if data is not a File; a null data passes the cast
	    // and then fails in getAbsolutePath.
	    params = buildFileParams((File) data);
	    break;
	case RecvBin:
	case CheckOTAResult:
	case OTAUpgradeCode:
	    params = new HashMap<String, Object>();
	    break;
	case InitOTA:
	    // A null data throws NullPointerException at intValue.
	    params = buildPacketsParams(((Integer) data).intValue());
	    break;
	case SendBin:
	    params = buildSendParams((DeviceInfo2) data);
	    break;
	}
	return params;
    }

    private Map<String, Object> buildFileParams(File file) {
	Map<String, Object> params = new HashMap<String, Object>();
	params.put("filePath", file.getAbsolutePath());
	return params;
    }

    private Map<String, Object> buildPacketsParams(int packets) {
	Map<String, Object> params = new HashMap<String, Object>();
	params.put("packetsCount", packets);
	return params;
    }

    private Map<String, Object> buildSendParams(DeviceInfo2 fileInfo) {
	Map<String, Object> params = new HashMap<String, Object>();
	// DeviceInfo2 fields are reused here: name carries the file path, type the current send offset
	// and count the packet count.
	params.put("filePath", fileInfo.getName());
	params.put("curSendOffset", fileInfo.getType());
	params.put("packetsCount", fileInfo.getCount());
	return params;
    }
}
