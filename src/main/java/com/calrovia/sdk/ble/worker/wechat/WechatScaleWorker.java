/*
 * Runs the WeChat-protocol handshake and data upload for a scale. After discovery it enables
 * notifications on characteristic1, reassembles each notification with the Wechat codec, and
 * answers each complete packet with a reply written to characteristic2. Login and init requests
 * are acknowledged, and init also reports the LOGIN status. Device info updates the device and is
 * answered with the user info, and measurement lists are posted to BleEventBus and then
 * acknowledged. Push commands are ignored, and a disconnect is followed at once by a reconnect
 * request.
 */
package com.calrovia.sdk.ble.worker.wechat;

import com.calrovia.ble.protocol.ProtocolCodecDelegate;
import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.model2.DeviceInfo2;
import com.calrovia.ble.protocol.healthdata.LoginInfo;
import com.calrovia.ble.protocol.healthdata.MeasureData;
import com.calrovia.ble.protocol.model.DeviceModel;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.packet.PacketStatus;
import com.calrovia.ble.protocol.packet.wechat.WechatDevInitData;
import com.calrovia.sdk.ble.connect.task.ConnectStatus;
import com.calrovia.sdk.ble.connect.packet.DataChangePacket;
import com.calrovia.sdk.ble.connect.packet.PushPacket;
import com.calrovia.sdk.ble.device.session.DeviceCallback;
import com.calrovia.sdk.ble.device.session.GattDeviceHandler;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.dispatch.BleEventBus;
import com.calrovia.sdk.ble.event.device.DeviceFound;
import com.calrovia.sdk.ble.event.push.PushCmdEvent;
import com.calrovia.sdk.ble.event.response.ItemsResponse;
import com.calrovia.sdk.ble.model.constant.LSBDeviceType;
import com.calrovia.sdk.ble.gatt2.GattUuids;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.ble.util2.ByteUtils;
import com.calrovia.sdk.ble.device2.UuidFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WechatScaleWorker extends GattDeviceHandler implements DeviceCallback {
    /**
     * parse can report Imperfect until every chunk of a packet has arrived, so the worker keeps
     * one codec instance for its whole lifetime.
     */
    private ProtocolCodecDelegate wechatCodec;

    public WechatScaleWorker(final ConnectableDevice device) {
        super(device, "WechatScaleWorker");
        wechatCodec = new ProtocolCodecDelegate(DeviceModel.Wechat);
    }

    /**
     * The empty body means a push command is neither written nor answered with a result.
     */
    @Override
    protected void onPushCommand(final PushCmdEvent pushCmdEvent) {
        //not support push to scale
    }


    @Override
    protected void disconnect() {
        super.disconnect();
        // A reconnect is requested right after the base class disconnects.
        requestConnect();
    }

    @Override
    protected void onServicesDiscovered(final List<UUID> services) {
        super.onServicesDiscovered(services);
        List<UuidFlag> uuidFlags = new ArrayList<>();
        // Only characteristic1 is enabled for incoming traffic; replies go out on characteristic2
        // through newDataCommand.
        uuidFlags.add(new UuidFlag(GattUuids.WechatService.characteristic1, true));
        enableDefaultChannels(uuidFlags);
    }
    @Override
    protected void onNotifyPacket(final DataChangePacket packet) {
        super.onNotifyPacket(packet);
        // Every notification is fed to the codec, and the packet status decides whether a full
        // packet is ready to handle.
        PacketData pkt = wechatCodec.parse(packet.getData());
        PacketStatus packetStatus = pkt.getPacketStatus();
        if (packetStatus.equals(PacketStatus.Perfect)) { // 正确的报文
            handleParsedPacket(pkt);
        } else if (packetStatus.equals(PacketStatus.Imperfect)) { // 拆包还未接收全
            // do noting
        } else if (packetStatus.equals(PacketStatus.Error)) { // 错误的报文
            BleLogger.error(macAddress, "parse error: " + ByteUtils.toHexStringList(pkt.getChunks()));
        } else {
            // Any status other than the three handled above fails loudly rather than being
            // skipped.
            throw new IllegalArgumentException("unknown packet status: " + packetStatus.name());
        }
    }
    private void handleParsedPacket(PacketData pkt) {
        BleLogger.info(macAddress, pkt.getData().toString());
        Object payload = pkt.getData();
        // The reply is created first, and each branch fills in its data and command type.
        PushPacket packet = newDataCommand();
        if (payload instanceof LoginInfo) {
            packet.setDatas(wechatCodec.encode(CommandType.Login, pkt, null));
            packet.setCommand(CommandType.Login);
        } else if (payload instanceof WechatDevInitData) {
            // LOGIN is reported as soon as the init request arrives, before the init reply is
            // encoded.
            onConnectStatus(ConnectStatus.LOGIN);
            packet.setDatas(wechatCodec.encode(CommandType.Init, pkt, null));
            packet.setCommand(CommandType.Init);
        } else if (payload instanceof DeviceInfo2) {
            updateDeviceInfo((DeviceInfo2) payload);
            // The device's user info is passed as the encoding parameter, so the reply to device
            // info carries the user profile.
            packet.setDatas(wechatCodec.encode(CommandType.PushUserInfo, pkt, device.getUserInfo()));
            packet.setCommand(CommandType.PushUserInfo);
        } else if (payload instanceof List) {
            List<MeasureData> datas = (List<MeasureData>) payload;
            // Only a non-empty list whose first element is a MeasureData is treated as readings,
            // and every item is then stamped with the MAC address.
            if (!datas.isEmpty() && datas.get(0) instanceof MeasureData) {
                for (MeasureData item : datas) {
                    item.setDeviceAddress(device.getMacAddress());
                }
                BleEventBus.getInstance().post(new ItemsResponse((List<MeasureData>) payload));
                // Readings are acknowledged with Boolean.TRUE only after they have been posted.
                packet.setDatas(wechatCodec.encode(CommandType.DataRespond, pkt, Boolean.TRUE));
                packet.setCommand(CommandType.DataRespond);
            }
        } else {
            BleLogger.error(macAddress, "unknown data type: " + pkt.getData().getClass().toString());
        }
        writePacket(packet);
    }

    private void updateDeviceInfo(DeviceInfo2 info) {
        // The scale's type, versions and model are copied from the device-info packet before
        // DeviceFound is posted, so listeners see the filled-in device.
        device.setDeviceType(LSBDeviceType.WEIGHT_SCALE);
        device.setSoftVersion(info.getSoftVer());
        device.setHardwareVersion(info.getHardVer());
        device.setModel(info.getModel());
        BleEventBus.getInstance().post(new DeviceFound(device));
    }

    private PushPacket newDataCommand() {
        // Every reply and command packet is addressed to this device and written to
        // characteristic2.
        return new PushPacket(device.getMacAddress(), GattUuids.WechatService.characteristic2);
    }
}
