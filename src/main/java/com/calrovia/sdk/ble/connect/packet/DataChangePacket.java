/*
 * Holds the bytes received for one characteristic on one device, keyed like every packet by
 * address and UUID; toString prints the bytes as a decimal array, or null when unset.
 */
package com.calrovia.sdk.ble.connect.packet;

import android.support.annotation.NonNull;

import java.util.Arrays;
import java.util.UUID;

public class DataChangePacket extends BasePacket {
    private byte[] data;

    public DataChangePacket(@NonNull String address, @NonNull UUID uuid) {
        super(address, uuid);
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DataChangePacket{" +
                "data=" + Arrays.toString(data) +
                '}';
    }
}
