/*
 * Bridges Android GATT callbacks and the SDK event bus, and runs at most one GATT operation at a
 * time per device. Connections are kept in connectedGatts by address. Once services are
 * discovered, a PacketBuffer is created for that address, and read, write and descriptor requests
 * that arrive as ServiceChange events are queued there. dequeueEvent starts the queue head, and
 * each GATT callback goes through notifyCharacteristicResult and finishPacket, which post a
 * ServiceStatus result and start the next packet. A 15 s timeout fails a head that gets no
 * callback. Discovery must come before requests are accepted, because handleGattWrite only logs
 * requests for addresses that have no buffer.
 */
package com.calrovia.sdk.ble.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calrovia.sdk.ble.device.DeviceManager;
import com.calrovia.sdk.ble.device.session.GattDeviceHandler;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.connect.packet.BasePacket;
import com.calrovia.sdk.ble.connect.packet.DataChangePacket;
import com.calrovia.sdk.ble.connect.packet.PushPacket;
import com.calrovia.sdk.ble.connect.packet.ReadPacket;
import com.calrovia.sdk.ble.connect.packet.WriteDescriptorPacket;
import com.calrovia.sdk.ble.util.AppExecutors;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.response.FlagResponse;
import com.calrovia.sdk.ble.event.connection.ConnectionState;
import com.calrovia.sdk.ble.event.push.PushKey;
import com.calrovia.sdk.ble.event.service.ServiceAddress;
import com.calrovia.sdk.ble.event.service.ServiceChange;
import com.calrovia.sdk.ble.event.service.ServiceId;
import com.calrovia.sdk.ble.event.service.ServiceList;
import com.calrovia.sdk.ble.event.service.ServiceStatus;
import com.calrovia.sdk.ble.util2.BluetoothUtils;
import com.calrovia.sdk.ble.util2.ByteUtils;
import com.calrovia.sdk.eventbus.LSSubscribe;
import com.calrovia.sdk.eventbus.LSThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Gatt回调处理器
 * <ul>
 * <li> 1、连接设备</li>
 * <li> 2、发现服务</li>
 * <li> 3、读取</li>
 * <li> 4、写入</li>
 * <li> 5、写入描述</li>
 * <li> 6、获取推送数据</li>
 * </ul>
 *
 */
public final class GattCallbackManager extends BluetoothGattCallback {

    //connect
    private GattConnector connector;
    /**
     * Starts from the adapter state at construction. A Bluetooth-on event sets it back to true and
     * clearAllPackets sets it to false, so repeated off events clear the buffers only once.
     */
    private AtomicBoolean bluetoothEnabled;
    //管理存储的gatt连接,线程安全
    private Map<String, BluetoothGatt> connectedGatts;
    //标记需要刷新服务的设备地址
    private Set<String> pendingRefreshAddresses;

    //communicate
    //communication 数据包包装器
    private Map<String, PacketBuffer> packetBuffers;

    public GattCallbackManager(Context context) {
        // Subscribes this instance to the ServiceChange, ServiceAddress, FlagResponse and
        // ServiceId events handled by the LSSubscribe methods below.
        BleEventBus.getInstance().register(this);
        connectedGatts = new ConcurrentHashMap<>();
        pendingRefreshAddresses = new HashSet<>();
        packetBuffers = new ConcurrentHashMap<>();
        connector = new GattConnector(context);
        bluetoothEnabled = new AtomicBoolean(BluetoothUtils.isBluetoothEnabled());
    }

    /**
     * 蓝牙连接状态发生改变时的回调方法
     * 状态码：gattSuccess==0
     * (BluetoothGatt.GATT_SUCCESS)
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int gattStatus, int newState) {
        super.onConnectionStateChange(gatt, gattStatus, newState);
        // Any state other than STATE_CONNECTED, including intermediate ones, is handled as a
        // disconnect, which drops the buffer and closes the gatt. The ConnectionState event is
        // posted after either branch with the raw status and state.
        String macAddress = gatt.getDevice().getAddress();
        BleLogger.info(macAddress, "gattStatus=" + gattStatus + "; newState=" + newState
                + "; obj=" + gattToString(gatt));

        //连接成功
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            //缓存到map
            saveGatt(gatt);
        } else {
            //连接断开,内部有close
            disconnect(macAddress, "state change");
        }
        //发送连接状态事件
        BleEventBus.getInstance().post(new ConnectionState(macAddress, gattStatus, newState));
    }

    /**
     * 蓝牙服务发现结果回调方法
     *
     * @param gattStatus 状态码：gattSuccess==0
     */
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int gattStatus) {
        super.onServicesDiscovered(gatt, gattStatus);
        //1、缓存到map
        saveGatt(gatt);
        // A new PacketBuffer replaces any earlier one for this address, so packets still queued in
        // the old buffer are dropped. The buffer and the ServiceList event are created whatever
        // gattStatus is, from whatever services the gatt holds.
        String macAddress = gatt.getDevice().getAddress();
        //2、生产packetBuffer
        packetBuffers.put(gatt.getDevice().getAddress(), new PacketBuffer(gatt.getDevice()
                .getAddress(), gatt.getServices()));
        //3、发送服务发现事件
        BleEventBus.getInstance().post(new ServiceList(macAddress, gatt.getServices(), gattStatus));
    }

    /**
     * 蓝牙读特征数据的回调方法
     * 状态码：gattSuccess==0
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int gattStatus) {
        super.onCharacteristicRead(gatt, characteristic, gattStatus);
        String address = gatt.getDevice().getAddress();
        // Read values are always logged, while written values and notifications are logged only
        // when isTraceEnabled holds.
        BleLogger.info(address, buildLogMessage(characteristic.getUuid(), gattStatus, "read", characteristic.getValue()));
        //处理当前数据包的回调结果
        notifyCharacteristicResult(address, characteristic, gattStatus);
    }

    /**
     * 蓝牙写特征数据的回调方法
     * 状态码：gattSuccess==0
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int gattStatus) {
        super.onCharacteristicWrite(gatt, characteristic, gattStatus);
        String address = gatt.getDevice().getAddress();

        if (isTraceEnabled(address)) {
            BleLogger.info(address, buildLogMessage(characteristic.getUuid(), gattStatus,
                    "written", characteristic.getValue()));
        }
        // A write callback may finish just one part of a split PushPacket; finishPacket decides
        // whether the packet leaves the queue.
        notifyCharacteristicResult(address, characteristic, gattStatus);
    }

    /**
     * 特征数据改变的回调方法
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        String address = gatt.getDevice().getAddress();
        //发送数据改变事件
        DataChangePacket packet = new DataChangePacket(address, characteristic.getUuid());
        // Notifications are not tied to the queue. They are wrapped in a fresh DataChangePacket
        // and posted as a successful ServiceStatus without touching any PacketBuffer.
        packet.setCharacteristic(characteristic);
        packet.setData(characteristic.getValue());
        BleEventBus.getInstance().post(new ServiceStatus(packet, true));
        if (isTraceEnabled(address)) {
            BleLogger.info(address, buildLogMessage(characteristic.getUuid(), null, "data changed", characteristic.getValue()));
        }
    }

    /**
     * 写描述的回调方法
     * 状态码：gattSuccess==0
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int gattStatus) {
        super.onDescriptorWrite(gatt, descriptor, gattStatus);
        // The result is matched against the queue head like a characteristic callback, using the
        // descriptor's parent characteristic.
        BleLogger.info(gatt.getDevice().getAddress(), buildLogMessage(descriptor.getCharacteristic().getUuid(),
                gattStatus, "descriptor written " + (gattStatus == BluetoothGatt.GATT_SUCCESS ? "success" : "failed"), null));
        //处理当前数据包的回调结果
        notifyCharacteristicResult(gatt.getDevice().getAddress(), descriptor.getCharacteristic(), gattStatus);
    }


    /**
     * 连接GATT
     */
    public void connect(@NonNull BluetoothDevice device) {
        // The lookup ignores case. With an existing gatt, the old one is closed on an executor and
        // a new connection is made on the main thread 5000 ms later; otherwise the connection is
        // made at once on the main thread.
        final BluetoothGatt existing = findGatt(device.getAddress());
        //如果已存在旧的gatt,先关闭再重新连接
        if (existing != null) {
            //1、先执行close
            AppExecutors.execute(new Runnable() {
                @Override
                public void run() {
                    if (existing != null) {
                        BleLogger.info(device.getAddress(), "close gatt before connect:" + gattToString(existing));
                        // Removed from the map before close, so lookups made after this point no
                        // longer return the closing instance.
                        removeGatt(device.getAddress());
                        try {
                            existing.close();
                        } catch (Exception e) {
                            BleLogger.debug(device.getAddress(), "close gatt exception:" + e.toString());
                        }
                    }
                }
            });
            //2、再在5s后执行connect
            AppExecutors.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    String macAddress = device.getAddress();
                    // A null result is ignored by saveGatt, but the log and the refresh check
                    // still run.
                    BluetoothGatt gatt = connector.connect(device, false, GattCallbackManager.this);
                    saveGatt(gatt);
                    BleLogger.info(macAddress, "connected by handler delay 5s >> " + gatt);
                    // An address flagged by handleRefreshService is passed once to
                    // connector.release along with the new gatt and then unflagged. The set holds
                    // exact strings, unlike the case-insensitive gatt lookup.
                    if (pendingRefreshAddresses.contains(macAddress)) {
                        connector.release(gatt);
                        pendingRefreshAddresses.remove(macAddress);
                    }
                }
            }, 5000L);
        } else {
            //直接执行connect
            AppExecutors.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    String macAddress = device.getAddress();
                    BluetoothGatt gatt = connector.connect(device, false, GattCallbackManager.this);
                    saveGatt(gatt);
                    BleLogger.info(macAddress, "connected by handler >> " + gatt);
                    // Same refresh handling as the delayed path above.
                    if (pendingRefreshAddresses.contains(macAddress)) {
                        connector.release(gatt);
                        pendingRefreshAddresses.remove(macAddress);
                    }
                }
            });
        }

    }

    /**
     * 1、发送PushKey事件并移除packetBuffer
     * 2、断开连接
     * 3、延迟100ms关闭GATT,并从connectedGatts中移除gatt
     */
    public void disconnect(final String macAddress, String reason) {
        BleLogger.info(macAddress, "removed by handler:" + gattToString(findGatt(macAddress)) + "; flag=" + reason);
        BleEventBus.getInstance().post(new PushKey(macAddress));
        removePacketBuffer(macAddress);
        // Gatt work is posted to the main thread, while the PushKey event and the buffer removal
        // above happen at once on the calling thread.
        AppExecutors.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BluetoothGatt gatt = findGatt(macAddress);
                if (gatt != null) {
                    //1、先断开
                    gatt.disconnect();
                    BleLogger.info(macAddress, "gatt disconnect:" + gattToString(gatt));
                    //2、延迟100ms关闭GATT
                    AppExecutors.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BluetoothGatt mBluetoothGatt = findGatt(macAddress);
                            // Close only if the map still holds this same instance. If connect
                            // stored a newer gatt for the address within the 100 ms, that one is
                            // left open and only logged.
                            if (mBluetoothGatt == gatt) {
                                try {
                                    mBluetoothGatt.close();
                                } catch (Exception e) {
                                    BleLogger.debug(macAddress, "close gatt exception:" + e.toString());
                                }
                                //从map中删除该macAddress
                                removeGatt(macAddress);
                                BleLogger.info(macAddress, "gatt close:" + gattToString(mBluetoothGatt));
                            } else if (mBluetoothGatt != null) {
                                BleLogger.debug(macAddress, "newer gatt left open:" + gattToString(mBluetoothGatt) + " >> " + connectedGatts.toString());
                            }
                        }
                    }, 100L);
                } else {
                    BleLogger.debug(macAddress, "failed to disconnect gatt,is nil >> " + connectedGatts.toString());
                }
            }
        });

        if (packetBuffers.containsKey(macAddress)) {
            packetBuffers.get(macAddress).clearPackets();
            packetBuffers.remove(macAddress);
        }
    }


    /**
     * 保存gatt到map
     * Save connected GATT instance, remove it when disconnected
     */
    private void saveGatt(BluetoothGatt gatt) {
        // Keyed by the address exactly as the device reports it, so a later save for the same
        // device replaces the earlier gatt.
        if (gatt != null) {
            String address = gatt.getDevice().getAddress();
            connectedGatts.put(address, gatt);
        }
    }


    /**
     * 处理当前数据包的回调结果
     */
    private void notifyCharacteristicResult(final String macAddress, final BluetoothGattCharacteristic characteristic, final int status) {
        // A missing buffer means services were not discovered yet or the device was disconnected,
        // so the callback is ignored.
        final PacketBuffer packetBuffer = packetBuffers.get(macAddress);
        if (packetBuffer != null) {
            //交给设备的handler处理，没有则直接执行
            runOnDevice(macAddress, new Runnable() {
                @Override
                public void run() {
                    finishPacket(packetBuffer, macAddress, characteristic, status);
                }
            });
        }
    }

    private void finishPacket(final PacketBuffer packetBuffer, final String macAddress, final BluetoothGattCharacteristic characteristic, int status) {
        // The callback is applied to the queue head. dequeueEvent keeps at most one packet in
        // flight per buffer, so the head is the packet this callback answers.
        BasePacket packet = packetBuffer.peekPacket();
        if (packet != null) {
            // The characteristic from the callback carries the value just read or written, so
            // ServiceStatus subscribers see it through the packet.
            packet.setCharacteristic(characteristic);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A PushPacket is written in parts. Each successful write that leaves data unsent
                // clears the in-flight flag with markIncomplete, so the dequeueEvent call below
                // writes the next part. The packet is dequeued and reported as a success only once
                // isAllDataSent holds.
                if (packet instanceof PushPacket) {
                    PushPacket pushPacket = (PushPacket) packet;
                    //分包判断
                    if (pushPacket.isAllDataSent()) {
                        //出队并发送成功事件
                        packetBuffer.pollPacket();
                        BleEventBus.getInstance().post(new ServiceStatus(packet, true));
                    } else {
                        //重置状态，继续发送下一个分包
                        packet.markIncomplete();
                    }
                } else {
                    //读特征或者写描述回调
                    packetBuffer.pollPacket();
                    BleEventBus.getInstance().post(new ServiceStatus(packet, true));
                }
            } else {
                // Any non-success status fails the head at once, even for one part of a split
                // PushPacket, and the queue moves on.
                packetBuffer.pollPacket();
                BleEventBus.getInstance().post(new ServiceStatus(packet, false));
            }
            // Every finished callback, success or failure, tries to start the next operation;
            // dequeueEvent returns early if the head is still in flight.
            dequeueEvent(macAddress);
        } else {
            BleLogger.debug(macAddress, "finish event, packet null, packetBuffer:" + packetBuffer);
        }
    }

    /**
     * 取出队列头部的数据包并执行对应的蓝牙读写操作
     */
    private void dequeueEvent(final String macAddress) {
        // Called after a packet is queued, after each finished callback, and after a timeout or a
        // descriptor failure.
        final PacketBuffer packetBuffer = packetBuffers.get(macAddress);
        if (packetBuffer != null && !packetBuffer.isQueueEmpty()) {
            //01、buffer 队列空闲状态检测
            synchronized (this) {
                // The busy check and startCurrentPacket run under the same monitor as
                // removePacketBuffer, so two threads cannot both start the head. isBusy is true
                // when the head's completed flag is set; startCurrentPacket sets that flag and
                // markIncomplete clears it.
                if (packetBuffer.isBusy()) {
                    BleLogger.info(macAddress, "Busy, Ble Working");
                    return;
                } else {
                    packetBuffer.startCurrentPacket();
                }
            }
            //02、获取蓝牙处理的数据包包装类BasePacket
            BasePacket packet = packetBuffer.peekPacket();
            //03、获取发现服务后Map缓存的gatt连接对象
            BluetoothGatt gatt = connectedGatts.get(packet.getAddress());
            // The gatt is found by the packet's own address with an exact key match, unlike the
            // case-insensitive findGatt.
            if (gatt != null) {
                //04、超时15s
                scheduleTimeout(macAddress, packet, 15000L);
                if (packet instanceof PushPacket) {
                    //写特征操作
                    PushPacket pushPacket = (PushPacket) packet;
                    //分包判断
                    if (!pushPacket.isAllDataSent()) {
                        //写特征
                        BluetoothGattCharacteristic characteristic = pushPacket.nextCharacteristic();
                        if (isTraceEnabled(macAddress)) {
                            BleLogger.info(macAddress, buildLogMessage(characteristic.getUuid(), null, "writing data", characteristic.getValue()));
                        }
                        gatt.writeCharacteristic(characteristic);
                    } else {
                        BleLogger.info(macAddress, "Push packet fail, Reason: push packet is finish, data size:" + pushPacket.getDatas().size());
                    }

                } else if (packet instanceof WriteDescriptorPacket) {
                    //写描述操作（打开或者关闭）
                    WriteDescriptorPacket writeDescriptorPacket = (WriteDescriptorPacket) packet;
                    BluetoothGattCharacteristic characteristic = packet.getCharacteristic();
                    try {
                        // Notification is switched on or off locally first, then the descriptor
                        // from buildDescriptor is written; onDescriptorWrite finishes the packet.
                        gatt.setCharacteristicNotification(characteristic, writeDescriptorPacket.isEnable());
                        String msg = "writing descriptor-->" + (writeDescriptorPacket.isEnable() ? "open" : "close");
                        BleLogger.info(macAddress, buildLogMessage(characteristic.getUuid(), null, msg, null));
                        gatt.writeDescriptor(writeDescriptorPacket.buildDescriptor());
                    } catch (Exception e) {
                        // If either call throws, no callback will come for this packet, so it is
                        // failed and removed here and the next one is started recursively.
                        BleLogger.debug(macAddress, "setCharacteristicNotification exception:" + e.toString());
                        packetBuffer.pollPacket();
                        BleEventBus.getInstance().post(new ServiceStatus(packet, false));
                        dequeueEvent(macAddress);
                    }
                } else if (packet instanceof ReadPacket) {
                    //读取
                    BluetoothGattCharacteristic characteristic = packet.getCharacteristic();
                    BleLogger.info(macAddress, buildLogMessage(characteristic.getUuid(), null, " reading data", null));
                    gatt.readCharacteristic(characteristic);
                }
            } else {
                BleLogger.debug(macAddress, "can not find gatt: " + packet.getAddress() + " on dequeueEvent");
            }
        }
    }

    /**
     * POSTING runs this on the poster's thread. The packet is queued there, while the queue is
     * started on the device handler when one exists.
     */
    @LSSubscribe(threadMode = LSThreadMode.POSTING)
    public final void handleGattWrite(ServiceChange serviceChange) {
        String macAddress = serviceChange.packet.getAddress();
        BluetoothGatt gatt = connectedGatts.get(macAddress);
        PacketBuffer packetBuffer = packetBuffers.get(macAddress);
        if (gatt != null && packetBuffer != null) {
            // A gatt saved on connect before services are discovered has no PacketBuffer yet,
            // so the request is only queued once the buffer exists.
            packetBuffer.addPacket(serviceChange.packet);
            runOnDevice(macAddress, new Runnable() {
                @Override
                public void run() {
                    dequeueEvent(macAddress);
                }
            });
        } else {
            BleLogger.debug(macAddress, "can not find gatt or buffer: " + macAddress + " on handleGattWrite");
        }
    }

    @LSSubscribe(threadMode = LSThreadMode.ASYNC)
    public final void discoverService(ServiceAddress serviceAddress) {
        // ASYNC runs this on a bus worker thread, and the results come back through
        // onServicesDiscovered. The lookup uses the exact address string.
        BluetoothGatt gatt = connectedGatts.get(serviceAddress.address);
        if (gatt != null) {
            gatt.discoverServices();
        } else {
            BleLogger.debug(serviceAddress.address, "can not find gatt: " + serviceAddress.address + " on handleGattWrite");
        }
    }

    /**
     * 蓝牙状态改变时发送的通知
     */
    @LSSubscribe(threadMode = LSThreadMode.BACKGROUND)
    public void onBluetoothStateChange(FlagResponse flagResponse) {
        // Only the off transition clears buffers. Turning on just sets the flag, so the next off
        // event is acted on.
        if (flagResponse.enabled) {
            bluetoothEnabled.compareAndSet(false, true);
        } else {
            clearAllPackets();
        }
    }

    /**
     * 记录需要刷新服务的设备macAddress
     * 下次连接后交由connector处理
     */
    @LSSubscribe(threadMode = LSThreadMode.BACKGROUND)
    public void handleRefreshService(ServiceId serviceId) {
        // Only recorded here; connect consumes and removes the address after the next connection
        // attempt.
        pendingRefreshAddresses.add(serviceId.id);
    }

    private void clearAllPackets() {
        // The compare-and-set clears the buffers once per on/off cycle: if the flag is already
        // false, nothing is done.
        if (!bluetoothEnabled.compareAndSet(true, false)) {
            return;
        }

        // The keys are copied first so removePacketBuffer does not change the map while it is
        // being iterated.
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, PacketBuffer> entrySet : packetBuffers.entrySet()) {
            keys.add(entrySet.getKey());
        }
        for (String key : keys) {
            removePacketBuffer(key);
        }
    }

    /**
     * Synchronized on this, the same monitor as the busy check in dequeueEvent. Only the buffer is
     * dropped, and its queued packets get no failure event.
     */
    private synchronized void removePacketBuffer(String key) {
        packetBuffers.remove(key);
    }

    /**
     * Per-byte logging of writes and notifications depends on the device's isAutoReconnect flag;
     * an address unknown to DeviceManager gives false.
     */
    private boolean isTraceEnabled(String macAddress) {
        final ConnectableDevice connectable = DeviceManager.getInstance().getDevice(macAddress);
        return connectable != null && connectable.isAutoReconnect();
    }

    /**
     * For status 0, info "read" and two data bytes, the result is the short UUID hex, then
     * "|status=0|read-->", then the bytes as hex from ByteUtils with "-" between them. A null
     * status, or null or empty data, leaves that part out.
     */
    private String buildLogMessage(UUID uuid, Integer status, String info, byte[] data) {
        StringBuilder result = new StringBuilder(ByteUtils.shortUuidHex(uuid));
        if (status != null) {
            result.append("|status=").append(status);
        }
        result.append("|").append(info);
        if (data != null && data.length > 0) {
            result.append("-->").append(ByteUtils.toHexStringWithSeparator(data, "-"));
        }
        return result.toString();
    }

    private void scheduleTimeout(final String macAddress, final BasePacket packet, long delay) {
        // Runs on the main thread after the delay. The id check makes a stale timeout do nothing
        // if its packet has already been finished and another packet now heads the queue.
        AppExecutors.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //检查蓝牙回调是否超时没有收到
                PacketBuffer buffer = packetBuffers.get(macAddress);
                if (buffer != null && !buffer.isQueueEmpty()) {
                    BasePacket currentPacket = buffer.peekPacket();
                    if (currentPacket != null && currentPacket.getId() == packet.getId()) {
                        //上面的判断是为了保证现在处理的包 == 接收到超时包
                        BleLogger.debug(macAddress, "ble callback timeout, packet = " + packet);
                        // A write that gets no callback tears down the whole connection through
                        // disconnect. A read or descriptor timeout fails only that packet and
                        // starts the next one.
                        if (packet instanceof PushPacket) {
                            disconnect(macAddress, "write timeout");
                        } else {
                            buffer.pollPacket();
                            BleEventBus.getInstance().post(new ServiceStatus(packet, false));
                            dequeueEvent(macAddress);
                        }
                    }
                }
            }
        }, delay);
    }


    /**
     * When DeviceManager has a GattDeviceHandler for the address, the work is posted to it;
     * otherwise it runs synchronously on the caller's thread.
     */
    private void runOnDevice(String address, Runnable runnable) {
        GattDeviceHandler handler = DeviceManager.getInstance().getProtocol(address);
        if (handler != null) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Shortens the class name in the string form for logs; returns "null" for a null gatt or if
     * toString throws.
     */
    private static String gattToString(BluetoothGatt gatt) {
        String result = "null";
        try {
            result = (gatt == null) ? "null" : gatt.toString().replace("android.bluetooth.BluetoothGatt", "gatt");
        } catch (Exception e) {
            //ignore
        }
        return result;
    }

    /**
     * 从map中找到对应的gatt
     */
    private BluetoothGatt findGatt(String address) {
        // Matches addresses ignoring case over a snapshot of the keys, so "aa:bb" finds an entry
        // saved as "AA:BB". An empty address or an empty map gives null.
        if (TextUtils.isEmpty(address) || connectedGatts == null || connectedGatts.size() == 0) {
            return null;
        }
        Set<String> nameSet = new HashSet<>(connectedGatts.keySet());
        for (String device : nameSet) {
            if (address.equalsIgnoreCase(device)) {
                return connectedGatts.get(device);
            }
        }
        return null;
    }

    /**
     * 从map中删除对应的gatt
     */
    private boolean removeGatt(String address) {
        if (TextUtils.isEmpty(address) || connectedGatts == null || connectedGatts.size() == 0) {
            return false;
        }

        // Same case-insensitive match as findGatt, done over the live key set of the concurrent
        // map. Returns true only if an entry was actually removed.
        Set<String> addresses = connectedGatts.keySet();
        for (String connectedAddress : addresses) {
            if (address.equalsIgnoreCase(connectedAddress)) {
                //返回上一个与此键相关联的值，如果没有发现映射关系则返回null。
                return (connectedGatts.remove(connectedAddress) != null);
            }
        }
        return false;
    }
}
