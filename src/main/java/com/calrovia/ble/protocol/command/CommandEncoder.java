/*
 * Base for per-device decoders: each subclass turns a list of decoded maps into a PacketData and
 * supplies a table from CommandType to numeric code. forDevice chooses the subclass for a
 * DeviceModel, and the constructor fills the table through the subclass's fillCommandCodes.
 */
package com.calrovia.ble.protocol.command;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.model.DeviceModel;
import com.calrovia.ble.protocol.packet.PacketData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CommandEncoder {
	private Map<CommandType, Integer> commandCodes;

	/**
	 * fillCommandCodes runs inside this constructor, before any subclass field initializers, so
	 * overrides must work only on the map passed in.
	 */
	CommandEncoder() {
		this.commandCodes = new HashMap<CommandType, Integer>();
		this.fillCommandCodes(this.commandCodes);
	}

	/**
	 * Returns null for a model with no branch.
	 */
	public static CommandEncoder forDevice(DeviceModel deviceModel) {
		CommandEncoder encoder = null;
		if (deviceModel.equals(DeviceModel.A5))
			encoder = new SelfDataParser();
		else if (deviceModel.equals(DeviceModel.Wechat))
			encoder = new PacketMapper();
		else if (deviceModel.equals(DeviceModel.ANCS))
			encoder = new AncsEncoder();
		else if (deviceModel.equals(DeviceModel.A5CacheUpgrade)) {
			encoder = new OtaEncoder();
		} else if (deviceModel.equals(DeviceModel.A5Upgrade)) {
			encoder = new FirmwareEncoder();
		} else if (deviceModel.equals(DeviceModel.A6_SCALE)) {
			encoder = new A6ScaleEncoder();
		} else if(deviceModel.equals(DeviceModel.StandardWeightScale)){
			encoder = new ScaleDataMapper();
		}else if(deviceModel.equals(DeviceModel.Standard)){
			encoder = new DeviceInfoMapper();
		}else if (deviceModel.equals(DeviceModel.StandardBlood))
			encoder = new StandardBloodEncoder();
		return encoder;
	}

	void putCode(CommandType type, int code) {
		this.commandCodes.put(type, code);
	}

	/**
	 * Unboxing the lookup throws NullPointerException for a type the table lacks.
	 */
	public final int getCode(CommandType type) {
		return this.commandCodes.get(type);
	}

	protected abstract void fillCommandCodes(
            Map<CommandType, Integer> commandCodes);

	public abstract PacketData parse(
            List<Map<String, Object>> items);
}
