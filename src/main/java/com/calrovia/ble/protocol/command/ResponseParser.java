/*
 * Base for builders that turn an outgoing command and its message object into a key/value map.
 * Each builder keeps the CommandEncoder it was given, which subclasses reach through getEncoder.
 * create picks the builder class for a DeviceModel.
 */
package com.calrovia.ble.protocol.command;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.model.DeviceModel;
import com.calrovia.ble.protocol.packet.PacketData;

import java.util.Map;

public abstract class ResponseParser {
    private CommandEncoder encoder;

    ResponseParser(CommandEncoder encoder) {
        this.encoder = encoder;
    }

    /**
     * Returns null for a model with no branch; the encoder is stored as given, with no check.
     */
    public static ResponseParser create(DeviceModel deviceModel, CommandEncoder encoder) {
        ResponseParser parser = null;
        if (deviceModel.equals(DeviceModel.A5))
            parser = new ParamMapper(encoder);
        else if (deviceModel.equals(DeviceModel.Wechat))
            parser = new PayloadMapper(encoder);
        else if (deviceModel.equals(DeviceModel.ANCS))
            parser = new AncsParser(encoder);
        else if (deviceModel.equals(DeviceModel.A5CacheUpgrade)) {
            parser = new OtaRequestParser(encoder);
        } else if (deviceModel.equals(DeviceModel.A5Upgrade)) {
            parser = new FirmwareRequestParser(encoder);
        } else if (deviceModel.equals(DeviceModel.A6_SCALE)) {
            parser = new A6ScaleParser(encoder);
        } else if(deviceModel.equals(DeviceModel.StandardBlood)){
            parser = new ClockMapperA(encoder);
        }else if(deviceModel.equals(DeviceModel.Standard)){
            parser = new TimeAndControlMapper(encoder);
        }else if(deviceModel.equals(DeviceModel.StandardWeightScale)){
            parser = new ClockMapperB(encoder);
        }

        return parser;
    }

    final CommandEncoder getEncoder() {
        return this.encoder;
    }

    public abstract Map<String, Object> encode(CommandType commandType, int protoId, PacketData packetData, Object param);
}
