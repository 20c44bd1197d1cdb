/*
 * Runs the WeChat-protocol handshake and data upload for a wristband while leaving ANCS traffic to
 * the base class, and sends app push commands one at a time through a FIFO of
 * WechatPendingCommand. onPushCommand enqueues a command; sendNextCommand writes the head only
 * while busy is false and arms a 5-second timeout on handler. onWriteFinished passes each non-ANCS
 * write result to the head and dequeues it once it has completed, while the timeout fails and
 * dequeues it instead. Device info also records the GMT offsets and the sync time that are later
 * used to stamp measurement records.
 */
package com.calrovia.sdk.ble.worker.wechat;

import android.support.annotation.NonNull;

import com.calrovia.ble.protocol.ProtocolCodecDelegate;
import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.model2.DeviceInfo2;
import com.calrovia.ble.protocol.healthdata.LoginInfo;
import com.calrovia.ble.protocol.healthdata.MeasureData;
import com.calrovia.ble.protocol.model.DeviceModel;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.packet.PacketStatus;
import com.calrovia.ble.protocol.packet.wechat.WechatDevInitData;
import com.calrovia.ble.protocol.packet.wechat.WechatDevRespondData;
import com.calrovia.ble.protocol.utils.TimeUtils;
import com.calrovia.sdk.ble.connect.task.ConnectStatus;
import com.calrovia.sdk.ble.connect.packet.DataChangePacket;
import com.calrovia.sdk.ble.connect.packet.PushPacket;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.device2.UuidFlag;
import com.calrovia.sdk.ble.device.session.AncsPushWorker;
import com.calrovia.sdk.ble.device.session.DeviceCallback;
import com.calrovia.sdk.ble.device.session.DeviceListener;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.device.DeviceFound;
import com.calrovia.sdk.ble.event.push.PushCmdEvent;
import com.calrovia.sdk.ble.event.response.ItemsResponse;
import com.calrovia.sdk.ble.model.constant.LSBDeviceType;
import com.calrovia.sdk.ble.model.constant.LSBStatusCode;
import com.calrovia.sdk.ble.gatt2.GattUuids;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.ble.util2.ByteUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class WechatWristBandWorker extends AncsPushWorker implements DeviceListener, DeviceCallback {
    private ProtocolCodecDelegate wechatCodec;
    /**
     * Only the head entry is ever in flight; it stays at the head until it completes, times out,
     * or the link disconnects.
     */
    private Queue<WechatPendingCommand> pendingCommands;
    /**
     * Set when the head is written and cleared when it is dequeued, which keeps sendNextCommand
     * from writing a second command.
     */
    private boolean busy;
    /**
     * These three values are zero until a DeviceInfo2 packet arrives; until then every record gets
     * phoneGmtOffset, since a measurement time is not below zero.
     */
    private int deviceGmtOffset;
    private int phoneGmtOffset;
    private long syncTimeSeconds;

    public WechatWristBandWorker(final ConnectableDevice device) {
        super(device, "WechatWristBandWorker");
        wechatCodec = new ProtocolCodecDelegate(DeviceModel.Wechat);
        pendingCommands = new LinkedList<>();
    }

    @Override
    protected void onPushCommand(final PushCmdEvent pushCmdEvent) {
        // The timeout polls the head without checking which entry it is; this relies on only the
        // head's timeout being armed and on that timeout being removed whenever the head is
        // dequeued.
        pendingCommands.add(new WechatPendingCommand(pushCmdEvent, new Runnable() {
            @Override
            public void run() {
                WechatPendingCommand pendingCommand = pendingCommands.poll();
                // no response in time: report failure and move on
                pendingCommand.complete(LSBStatusCode.FAIL);
                busy = false;
                sendNextCommand();
            }
        }));
        // The command is written now if nothing is in flight; otherwise it waits for the head to
        // finish.
        sendNextCommand();
    }

    @Override
    protected void onWriteFinished(@NonNull PushPacket packet, boolean isWriteSuccess) {
        super.onWriteFinished(packet, isWriteSuccess);
        // ANCS writes belong to the base class; only other writes are passed to the head pending
        // command.
        if (!isAncsCommand(packet)) {
            if (!pendingCommands.isEmpty()) {
                WechatPendingCommand pendingCommand = pendingCommands.peek();
                // Every non-ANCS write result goes to the head, which decides from the command
                // type whether it is finished.
                pendingCommand.onResponse(packet, isWriteSuccess);
                if (pendingCommand.isCompleted()) {
                    // The timeout is removed before the poll so that it cannot later fail the next
                    // head instead.
                    handler.removeCallbacks(pendingCommand.getTimeoutTask());
                    pendingCommands.poll();
                    busy = false;
                    sendNextCommand();
                }
            }
        }
    }

    @Override
    protected void disconnect() {
        super.disconnect();
        // Only the head can have a timeout armed, so cancelling its timeout is enough before the
        // queue is cleared.
        if (!pendingCommands.isEmpty()) {
            WechatPendingCommand pendingCommand = pendingCommands.poll();
            handler.removeCallbacks(pendingCommand.getTimeoutTask());
        }
        // Queued commands are dropped without posting a result. busy is reset so later commands
        // can be sent.
        pendingCommands.clear();
        busy = false;
        requestConnect();
    }

    @Override
    public void close() {
        super.close();
        // Queued commands are discarded on close without posting a result.
        pendingCommands.clear();
    }


    @Override
    protected void onServicesDiscovered(final List<UUID> services) {
        super.onServicesDiscovered(services);
        List<UuidFlag> uuidFlags = new ArrayList<>();
        // Incoming WeChat traffic uses characteristic1, as on the scale, and replies go out on
        // characteristic2.
        uuidFlags.add(new UuidFlag(GattUuids.WechatService.characteristic1, true));
        enableDefaultChannels(uuidFlags);
    }

    @Override
    protected void onNotifyPacket(final DataChangePacket packet) {
        super.onNotifyPacket(packet);
        // onAncsPacket returning true means the base class consumed the notification, so it is not
        // fed to the Wechat codec.
        if (!onAncsPacket(packet)) {
            PacketData pkt = wechatCodec.parse(packet.getData());
            PacketStatus packetStatus = pkt.getPacketStatus();
            if (packetStatus.equals(PacketStatus.Perfect)) { // 正确的报文
                handleParsedPacket(pkt);
            } else if (packetStatus.equals(PacketStatus.Imperfect)) { // 拆包还未接收全
                // do noting
            } else if (packetStatus.equals(PacketStatus.Error)) { // 错误的报文
                BleLogger.error(macAddress, "parse error: " + ByteUtils.toHexStringList(pkt.getChunks()));
            } else {
                throw new IllegalArgumentException("unknown packet status: " + packetStatus.name());
            }
        }
    }

    private void handleParsedPacket(PacketData pkt) {
        BleLogger.info(macAddress, pkt.getData().toString());
        Object data = pkt.getData();
        PushPacket packet = newDataCommand();
        if (data instanceof LoginInfo) {
            packet.setDatas(wechatCodec.encode(CommandType.Login, pkt, null));
            packet.setCommand(CommandType.Login);
        } else if (data instanceof WechatDevInitData) {
            onConnectStatus(ConnectStatus.LOGIN);
            packet.setDatas(wechatCodec.encode(CommandType.Init, pkt, null));
            packet.setCommand(CommandType.Init);
        } else if (data instanceof DeviceInfo2) {
            // The device's own GMT offset and the phone's offset are recorded, along with the sync
            // time in whole seconds; for example, 5,250 ms becomes 5 s.
            deviceGmtOffset = ((DeviceInfo2) data).getGmtOffset();
            phoneGmtOffset = TimeUtils.getTimeZoneOffsetSeconds();
            syncTimeSeconds = System.currentTimeMillis() / 1000;
            updateDeviceInfo((DeviceInfo2) data);
            packet.setDatas(wechatCodec.encode(CommandType.PushUserInfo, pkt, device.getUserInfo()));
            packet.setCommand(CommandType.PushUserInfo);
        } else if (data instanceof WechatDevRespondData) {
            // peek() returns null if no command is pending; the respond is then sent without one.
            WechatPendingCommand headCommand = pendingCommands.peek();
            if (headCommand != null) {
                // Attaching the head's event lets WechatPendingCommand.onResponse match the key
                // when this reply's write finishes and complete the command.
                packet.setPushEvent(headCommand.getCommand());
            }
            // The parsed respond data is passed to the encoder as its parameter.
            packet.setDatas(wechatCodec.encode(CommandType.WechatRespond, pkt, data));
            packet.setCommand(CommandType.WechatRespond);
        } else if (data instanceof List) {
            List<MeasureData> datas = (List<MeasureData>) data;
            if (!datas.isEmpty() && datas.get(0) instanceof MeasureData) {
                for (MeasureData item : datas) {
                    // records measured before the sync use the device's offset, later ones the phone's
                    if (item.getMeasurementTime() < syncTimeSeconds) {
                        item.setGmtOffset(deviceGmtOffset);
                    } else {
                        item.setGmtOffset(phoneGmtOffset);
                    }
                    item.setDeviceAddress(device.getMacAddress());
                }
                BleEventBus.getInstance().post(new ItemsResponse((List<MeasureData>) data));
                packet.setDatas(wechatCodec.encode(CommandType.DataRespond, pkt, Boolean.TRUE));
                packet.setCommand(CommandType.DataRespond);
            } else {
                // A list that is empty or not made of MeasureData gets no reply at all.
                return;
            }
        } else {
            BleLogger.error(macAddress, "unknown data type: " + pkt.getData().getClass().toString());
            // An unknown payload is logged and not answered.
            return;
        }
        writePacket(packet);
    }

    private void updateDeviceInfo(DeviceInfo2 data) {
        // The wristband is typed as a pedometer, and its versions and model are copied in before
        // DeviceFound is posted.
        device.setDeviceType(LSBDeviceType.PEDOMETER);
        device.setSoftVersion(data.getSoftVer());
        device.setHardwareVersion(data.getHardVer());
        device.setModel(data.getModel());
        BleEventBus.getInstance().post(new DeviceFound(device));
    }


    private void sendNextCommand() {
        // The guard makes sure at most one command is in flight and that nothing happens when the
        // queue is empty.
        if (!busy && !pendingCommands.isEmpty()) {
            busy = true;
            WechatPendingCommand pendingCommand = pendingCommands.peek();
            PushCmdEvent cmdEvent = pendingCommand.getCommand();
            PushPacket packet = newDataCommand();
            packet.setCommand(cmdEvent.command);
            packet.setPushEvent(cmdEvent);
            // The command is encoded from the event's own command type and parameter, and the
            // event goes on the packet so that its write result can be matched.
            packet.setDatas(wechatCodec.encode(cmdEvent.command, cmdEvent.param));
            writePacket(packet);
            // The 5000 ms timeout is armed after the write and is removed in onWriteFinished if
            // the command completes first.
            handler.postDelayed(pendingCommand.getTimeoutTask(), 5000);
        }
    }

    private PushPacket newDataCommand() {
        // Every reply and command packet is addressed to this device and written to
        // characteristic2.
        return new PushPacket(device.getMacAddress(), GattUuids.WechatService.characteristic2);
    }
}
