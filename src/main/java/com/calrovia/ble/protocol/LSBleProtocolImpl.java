/*
 * Turns raw BLE byte chunks into PacketData and commands into byte packets, with the framing and
 * byte work done in native code. parse(byte[]) buffers chunks in pendingPackets until
 * getProtocolData reports a whole message, then decodes it and lets the CommandEncoder build the
 * packet. encode maps the command to a protocol id, has the ResponseParser build a field map and
 * hands that map to native encode. protocolVersion starts at the device model's value and follows
 * any version the device reports.
 */
package com.calrovia.ble.protocol;

import com.calrovia.ble.protocol.command.CommandEncoder;
import com.calrovia.ble.protocol.command.ResponseParser;
import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.model.DeviceModel;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.packet.PacketStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class LSBleProtocolImpl implements ProtocolCodec {

    private final DeviceModel device;
    private List<byte[]> pendingPackets;
    private int protocolVersion;
    private CommandEncoder parser;
    private ResponseParser encoder;

    static {
        // Must load before any native method below runs.
        System.loadLibrary("lsbleprotocol");
    }

    LSBleProtocolImpl(DeviceModel device) {
        this.device = device;
        protocolVersion = device.value;
        pendingPackets = new ArrayList<>();
        parser = CommandEncoder.forDevice(device);
        encoder = ResponseParser.create(device, parser);
    }

    @Override
    public PacketData parse(byte[] data) {
        pendingPackets.add(data);

        // Code 0 (error) and code 1 (complete) both attach the buffered chunks and clear the
        // buffer, code 2 keeps the chunks for the next call, and any other code throws. Example:
        // chunk A gives 2, so Imperfect is returned; chunk B then gives 1, and the packet carries
        // both A and B.
        Map<String, Object> ret = getProtocolData(pendingPackets, device.value);
        int code = (int) ret.get("code");
        // Updating before decoding lets a complete message be decoded with the version it reports.
        if (ret.containsKey("ver")) {
            protocolVersion = (int) ret.get("ver");
        }

        PacketData packet;

        // error
        if (code == 0) {
            packet = new PacketData();
            packet.setPacketStatus(PacketStatus.Error);
            packet.addChunks(pendingPackets);
            pendingPackets.clear();
        }
        // complete
        else if (code == 1) {
            byte[] protocolData = (byte[]) ret.get("data");
            List<Map<String, Object>> list = decode(protocolData, 0, protocolVersion);
            packet = parser.parse(list);
            packet.addChunks(pendingPackets);

            pendingPackets.clear();
        }
        // imperfect
        else if (code == 2) {
            packet = new PacketData();
            packet.setPacketStatus(PacketStatus.Imperfect);
        } else {
            throw new IllegalArgumentException("unknown code: " + code);
        }

        return packet;
    }

    @Override
    public List<byte[]> encode(CommandType commandType, PacketData values, Object param) {
        int protoId = parser.getCode(commandType);
        Map<String, Object> map = encoder.encode(commandType, protoId, values, param);
        return encode(map, protoId, protocolVersion);
    }

    @Override
    public List<byte[]> encode(CommandType commandType, Object param) {
        return encode(commandType, null, param);
    }

    /**
     * Decodes one payload with the command's protocol id, and neither reads nor changes the chunk
     * buffer.
     */
    @Override
    public PacketData parse(byte[] data, CommandType type) {

        int protoId = parser.getCode(type);

        List<Map<String, Object>> list = decode(data, protoId, protocolVersion);
        return parser.parse(list);
    }

    private native List<Map<String, Object>> decode(byte[] data, int protoId, int version);

    private native List<byte[]> encode(Map<String, Object> map, int protoId, int version);

    private native Map<String, Object> getProtocolData(List<byte[]> chunks, int deviceVersion);
}
