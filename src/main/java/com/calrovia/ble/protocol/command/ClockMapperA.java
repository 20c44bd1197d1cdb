package com.calrovia.ble.protocol.command;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.packet.PacketData;

import java.util.Map;

/**
 * Adds nothing of its own; every result comes straight from TimeAndControlMapper.encode, so only
 * CurrentTime and UserControlPoint yield a map.
 */
class ClockMapperA extends TimeAndControlMapper {

    public ClockMapperA(CommandEncoder commandBuilder) {
        super(commandBuilder);
    }

    @Override
    public Map<String, Object> encode(CommandType commandType, int messageType, PacketData packetData, Object data) {
        return super.encode(commandType, messageType, packetData, data);
    }

}
