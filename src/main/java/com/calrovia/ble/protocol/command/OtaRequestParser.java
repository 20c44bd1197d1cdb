/*
 * Builds the request parameter map for an OTA command from the supplied data. ClearOTAFile and
 * EnterOTA get a File's absolute path. CheckOTAResult, OTANoMean and OTAUpgradeCode get an empty
 * map. SendBin gets the path, offset and frame count from a DeviceInfo2. The direction and packet
 * arguments are unused.
 */
package com.calrovia.ble.protocol.command;

import com.calrovia.ble.protocol.command.model.DeviceInfo2;
import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.packet.PacketData;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Parse request parameter for encoder.
 */
class OtaRequestParser extends ResponseParser {

    OtaRequestParser(CommandEncoder encoder) {
	super(encoder);
    }

    @Override
    public Map<String, Object> encode(CommandType command, int direction, PacketData packet, Object data) {
	// Commands without a case, such as InitOTA, leave this null.
	Map<String, Object> params = null;
	switch (command) {
	case ClearOTAFile:
	case EnterOTA:
	    params = buildFileParams((File) data);
	    break;
	case CheckOTAResult:
	case OTANoMean:
	case OTAUpgradeCode:
	    params = new HashMap<String, Object>();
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

    private Map<String, Object> buildSendParams(DeviceInfo2 fileInfo) {
	Map<String, Object> params = new HashMap<String, Object>();
	// Unlike the firmware parser, count goes to maxCacheFrameCount and not to packetsCount; name
	// is the file path and type the current send offset.
	params.put("filePath", fileInfo.getName());
	params.put("curSendOffset", fileInfo.getType());
	params.put("maxCacheFrameCount", fileInfo.getCount());
	return params;
    }
}
