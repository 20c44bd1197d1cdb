/*
 * Sends phone call and message alerts to the device over the ANCS write characteristic and handles
 * the device's replies that arrive on the ANCS notify characteristic. A single codec built for
 * DeviceModel.ANCS encodes every outgoing packet and parses every reply. The two subscriber
 * methods run on the event bus background thread, and each sends nothing unless the product
 * supports the matching function. Replies go through onAncsPacket to handleAncsResponse, which can
 * hang up the phone's call or send the detail of a message back to the device.
 */
package com.calrovia.sdk.ble.device.session;

import com.calrovia.ble.protocol.ProtocolCodecDelegate;
import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.message.MessageParam;
import com.calrovia.ble.protocol.message.SendCallParam;
import com.calrovia.ble.protocol.message.SendMsgParam;
import com.calrovia.ble.protocol.model.DeviceModel;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.packet.PacketStatus;
import com.calrovia.ble.protocol.packet.call.CallControlData;
import com.calrovia.ble.protocol.packet.call.CallMsgRespondData;
import com.calrovia.ble.protocol.packet.call.MessageActionData;
import com.calrovia.sdk.ble.connect.packet.DataChangePacket;
import com.calrovia.sdk.ble.connect.packet.PushPacket;
import com.calrovia.sdk.ble.device2.ConnectableDevice;
import com.calrovia.sdk.ble.c.a.monitor.PhoneAddressEvent;
import com.calrovia.sdk.ble.c.a.monitor.PhoneEvent;
import com.calrovia.sdk.ble.model.constant.LSBDeviceFunction;
import com.calrovia.sdk.ble.monitor.phone.CallState;
import com.calrovia.sdk.ble.monitor.phone.PhoneCentre;
import com.calrovia.sdk.ble.monitor.phone.PhoneMessage;
import com.calrovia.sdk.ble.product.LSBProductTools;
import com.calrovia.sdk.ble.util.BleLogger;
import com.calrovia.sdk.ble.util2.ByteUtils;
import com.calrovia.sdk.ble.gatt2.GattUuids;
import com.calrovia.sdk.eventbus.LSSubscribe;
import com.calrovia.sdk.eventbus.LSThreadMode;

import java.util.List;
import java.util.UUID;

/**
 * Function: 用于处理某些设备需要通过ANCS Characteristic 向设备发送消息或通话提示
 */
public abstract class AncsPushWorker extends GattDeviceHandler {
    /**
     * 协议处理代理类
     */
    private ProtocolCodecDelegate ancsProtocol = new ProtocolCodecDelegate(DeviceModel.ANCS);

    protected AncsPushWorker(ConnectableDevice device, String logTag) {
        super(device, logTag);
    }

    /**
     * True only when the packet targets the ANCS notify characteristic, the same test onAncsPacket
     * uses to claim incoming data.
     */
    protected final boolean isAncsCommand(PushPacket packet) {
        return findCharacteristic(packet.getUuid());
    }

    private boolean findCharacteristic(UUID uuid) {
        return uuid.equals(GattUuids.Ancs.NOTIFY);
    }


    /**
     * 接收并处理ANCS Characteristic 返回的数据
     *
     * @param packet 数据包
     * @return 是否处理了该指令
     */
    protected final boolean onAncsPacket(DataChangePacket packet) {
        // Any packet from the notify characteristic is claimed (returns true) whatever its parse
        // status, so callers stop routing it. Packets from any other characteristic return false
        // and are left untouched.
        if (findCharacteristic(packet.getUuid())) {
            PacketData packetData = ancsProtocol.parse(packet.getData());
            PacketStatus packetStatus = packetData.getPacketStatus();
            // Only a Perfect parse carries data to act on. Imperfect is consumed with no action,
            // Error is logged as hex chunks, and any other status throws.
            if (packetStatus.equals(PacketStatus.Perfect)) {
                handleAncsResponse(packetData);
            } else if (packetStatus.equals(PacketStatus.Imperfect)) {
                // nothing
            } else if (packetStatus.equals(PacketStatus.Error)) {
                BleLogger.debug(macAddress, "parse error: " + ByteUtils.toHexStringList(packetData.getChunks()));
            } else {
                throw new IllegalArgumentException("unknown packet status: " + packetStatus.name());
            }
            return true;
        } else
            return false;
    }

    private void handleAncsResponse(PacketData packetData) {
        Object data = packetData.getData();
        // CallControlData from the device hangs up the phone's call; CallMsgRespondData is
        // accepted with no action.
        if (data instanceof CallControlData) {
            PhoneCentre.getInstance().hangUpCall();
        } else if(data instanceof CallMsgRespondData) {
            // nothing
        } else if(data instanceof MessageActionData) {
            // MessageActionData asks for one message's detail: the reply repeats its action type
            // and message id, adds the content, and goes out as PushMsgDetail on the write
            // characteristic.
            PushPacket ancsPacket = createAncsCommand();
            // 创建发送参数
            MessageParam parameter = new MessageParam();
            int actionType = ((MessageActionData)data).getActionType();
            parameter.setActionType(actionType);
            parameter.setMessageId(((MessageActionData)data).getMessageId());
            // The message is looked up by message id. When nothing matches,
            // "unknown" is sent as the content.
            PhoneMessage phoneMessage = PhoneCentre.getInstance().getMessage(((MessageActionData)data).getMessageId());
            String content = "unknown";
            if(phoneMessage!=null){
                content = phoneMessage.getContent();
            }
            parameter.setContent(content);
            ancsPacket.setDatas(ancsProtocol.encode(CommandType.PushMsgDetail,parameter));
            ancsPacket.setCommand(CommandType.PushMsgDetail);
            writePacket(ancsPacket);
        }
    }

    /**
     * Every outgoing ANCS packet is addressed to this device's MAC on the write characteristic;
     * replies come back on the notify characteristic.
     */
    private PushPacket createAncsCommand() {
        return new PushPacket(device.getMacAddress(), GattUuids.Ancs.WRITE);
    }

    /**
     * 处理电话的推送
     *
     * @param event
     */
    @LSSubscribe(threadMode = LSThreadMode.BACKGROUND)
    public void onCallState(PhoneAddressEvent event) {
        // A ringing state carries the caller address; every other state sends an empty
        // SendCallParam under the same PushCallRemind command.
        if(LSBProductTools.isSupportFunction(LSBDeviceFunction.Call,device)){
            PushPacket packet = createAncsCommand();
            if (event.state.equals(CallState.CALL_STATE_RINGING)) {
                packet.setDatas(ancsProtocol.encode(CommandType.PushCallRemind, new SendCallParam(event.address)));
            } else {
                packet.setDatas(ancsProtocol.encode(CommandType.PushCallRemind, new SendCallParam()));
            }
            packet.setCommand(CommandType.PushCallRemind);
            writePacket(packet);
        }
    }

    /**
     * 处理消息的推送
     *
     * @param event
     */
    @LSSubscribe(threadMode = LSThreadMode.BACKGROUND)
    public void onMsgReceived(PhoneEvent event) {
        // The unread count becomes the message count and only the title is sent; the content goes
        // out only when the device asks for it through MessageActionData.
        if(LSBProductTools.isSupportFunction(LSBDeviceFunction.Message,device)){
            PushPacket packet = createAncsCommand();
            SendMsgParam msg = new SendMsgParam();
            msg.setMessageId(event.message.getMessageId());
            msg.setMessageCount(event.message.getUnreadCount());
            int messageType;
            // Maps the phone's message type to the numeric code the codec expects, e.g. WHATSAPP
            // becomes 11 and FACEBOOK 7; any type not listed becomes 0.
            switch (event.message.getMessageType()) {
                case WECHAT:
                    messageType = 1;
                    break;
                case QQ:
                    messageType = 2;
                    break;
                case FACEBOOK:
                    messageType = 7;
                    break;
                case TWITTER:
                    messageType = 8;
                    break;
                case LINE:
                    messageType = 9;
                    break;
                case GMAIL:
                    messageType = 10;
                    break;
                case WHATSAPP:
                    messageType = 11;
                    break;
                case SE_WELLNESS:
                    messageType = 0xFFFD;
                    break;
                case KAKAO:
                    messageType = 0xFFFE;
                    break;
                default:
                    messageType = 0;
                    break;
            }
            msg.setMessageType(messageType);
            msg.setTitle(event.message.getTitle());
            packet.setDatas(ancsProtocol.encode(CommandType.PushMsgNotify,msg));
            packet.setCommand(CommandType.PushMsgNotify);
            writePacket(packet);
        }
    }
}
