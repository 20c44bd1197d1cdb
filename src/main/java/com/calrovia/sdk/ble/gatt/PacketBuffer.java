/*
 * Holds one device's FIFO queue of pending GATT packets along with the services found at
 * discovery, which are used to bind each queued packet to its characteristic. The head packet's
 * completed flag serves as the in-flight marker behind the caller's busy check.
 */
package com.calrovia.sdk.ble.gatt;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.support.annotation.NonNull;

import com.calrovia.sdk.ble.connect.packet.BasePacket;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.ble.util2.ByteUtils;

import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

class PacketBuffer {

    private String macAddress;
    private List<BluetoothGattService> services;
    //包装类队列
    private Queue<BasePacket> packetQueue;

    public PacketBuffer(String macAddress, List<BluetoothGattService> services) {
        this.macAddress = macAddress;
        this.services = services;
        packetQueue = new ConcurrentLinkedQueue<>();
    }

    public void addPacket(@NonNull BasePacket packet) {
        // A packet whose UUID matches no characteristic in any service is logged and not queued.
        BluetoothGattCharacteristic characteristic = findCharacteristic(packet.getUuid());
        if (characteristic != null) {
            packet.setCharacteristic(characteristic);
            packetQueue.add(packet);
        } else {
            BleLogger.error(ByteUtils.shortUuidHex(packet.getUuid()) + " not found! macAddress: " + macAddress);
        }
    }

    public BasePacket peekPacket() {
        return packetQueue.peek();
    }

    public BasePacket pollPacket() {
        return packetQueue.poll();
    }

    public boolean isQueueEmpty() {
        return packetQueue.isEmpty();
    }

    public void clearPackets() {
        packetQueue.clear();
    }

    public boolean isBusy() {
        // True only while the head has been started and not reset; an empty queue is never busy.
        return !packetQueue.isEmpty() && packetQueue.peek().isCompleted();
    }

    /**
     * 开始处理传递的数据包
     */
    public void startCurrentPacket() {
        // Callers invoke this only with a non-empty queue; it marks the head as in flight.
        packetQueue.peek().markCompleted();
    }

    private BluetoothGattCharacteristic findCharacteristic(UUID uuid) {
        BluetoothGattCharacteristic characteristic = null;
        // The first service that contains the UUID wins; if none does, the result is null.
        for (BluetoothGattService service : services) {
            characteristic = service.getCharacteristic(uuid);
            if (characteristic != null) {
                break;
            }
        }
        return characteristic;
    }
}
