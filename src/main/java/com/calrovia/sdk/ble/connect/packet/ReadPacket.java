/*
 * Describes one read from a device characteristic. It pairs the request's InfoParams and a
 * DeviceInfoType with the bytes read back, which are stored through setData; it keeps these values
 * and does no parsing of its own.
 */
package com.calrovia.sdk.ble.connect.packet;

import android.support.annotation.NonNull;

import com.calrovia.sdk.ble.channel.data.DeviceInfoType;
import com.calrovia.sdk.ble.event.info.InfoParams;

import java.util.Arrays;
import java.util.UUID;

public class ReadPacket extends BasePacket {
    private InfoParams readEvent;//读取的事件
    private byte[] data;
    private DeviceInfoType dataType;

    public ReadPacket(@NonNull String address, @NonNull UUID uuid) {
        super(address, uuid);
    }

    public InfoParams getReadEvent() {
        return readEvent;
    }

    public void setReadEvent(InfoParams readEvent) {
        this.readEvent = readEvent;
    }

    public void setDataType(DeviceInfoType dataType) {
        this.dataType = dataType;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // BasePacket does not override toString, so the suffix after the closing brace is the
        // default class name and hash code.
        return "ReadPacket{" +
                "readEvent=" + readEvent +
                ", dataType=" + dataType +
                ", data=" + Arrays.toString(data) +
                '}' + super.toString();
    }
}
