/*
 * Contract for turning bytes into PacketData and commands into byte packets, in two parse and two
 * encode forms.
 */
package com.calrovia.ble.protocol;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.packet.PacketData;

import java.util.List;

interface ProtocolCodec {

    PacketData parse(byte[] data);

    PacketData parse(byte[] data, CommandType type);

    List<byte[]> encode(CommandType commandType, PacketData values, Object param);

    List<byte[]> encode(CommandType commandType, Object param);

}
