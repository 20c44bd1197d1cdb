/*
 * Base for the packets queued against one device characteristic. Each packet records the device
 * address and characteristic UUID, and gets a process-wide sequence id when it is built. It also
 * carries a volatile completion flag that callers toggle with markCompleted and markIncomplete, so
 * a change made on one thread is seen on another.
 */
package com.calrovia.sdk.ble.connect.packet;

import android.bluetooth.BluetoothGattCharacteristic;
import android.support.annotation.NonNull;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class BasePacket {
    /**
     * Shared by every subclass, so ids are unique across all packet types in the process; the
     * first packet built gets 1.
     */
    private final static AtomicLong SEQUENCE = new AtomicLong(0);
    private final long id;//序号
    private String address;
    private UUID uuid;//Characteristic UUID
    private volatile boolean completed = false;
    BluetoothGattCharacteristic characteristic;

    public BasePacket(@NonNull String address, @NonNull UUID uuid) {
        this.id = SEQUENCE.incrementAndGet();
        this.address = address;
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    public String getAddress() {
        return address;
    }

    public final boolean isCompleted() {
        return completed;
    }

    public final void markIncomplete() {
        completed = false;
    }

    public final void markCompleted() {
        completed = true;
    }

    public long getId() {
        return id;
    }
}
