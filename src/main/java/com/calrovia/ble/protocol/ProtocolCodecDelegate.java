/*
 * Public entry to the package-private codec: the constructor always builds an LSBleProtocolImpl
 * for the given device model, and every method forwards to it unchanged. That impl buffers chunks
 * between parse(byte[]) calls and tracks the protocol version, so the chunks of one message are
 * joined only when they reach the same instance.
 */
package com.calrovia.ble.protocol;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.model.DeviceModel;
import com.calrovia.ble.protocol.packet.PacketData;

import java.util.List;

public class ProtocolCodecDelegate implements ProtocolCodec {

    private ProtocolCodec delegate;

    public ProtocolCodecDelegate(DeviceModel device) {
        delegate = new LSBleProtocolImpl(device);
    }

    @Override
    public PacketData parse(byte[] data) {
        return delegate.parse(data);
    }

    @Override
    public List<byte[]> encode(CommandType commandType, PacketData values, Object param) {
        return delegate.encode(commandType, values, param);
    }

    @Override
    public List<byte[]> encode(CommandType commandType, Object param) {
        return delegate.encode(commandType, param);
    }

    @Override
    public PacketData parse(byte[] data, CommandType type) {
        return delegate.parse(data, type);
    }
}
