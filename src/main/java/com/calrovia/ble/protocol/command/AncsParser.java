/*
 * Builds the maps for three outgoing pushes: an incoming call, a message notification and a
 * message's detail. encode casts the message to the parameter class its command expects, and
 * returns null for any other command type.
 */
package com.calrovia.ble.protocol.command;

import com.calrovia.ble.protocol.command2.CommandType;
import com.calrovia.ble.protocol.message.MessageParam;
import com.calrovia.ble.protocol.message.SendCallParam;
import com.calrovia.ble.protocol.message.SendMsgParam;
import com.calrovia.ble.protocol.packet.PacketData;
import com.calrovia.ble.protocol.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

class AncsParser extends ResponseParser {
    AncsParser(CommandEncoder encoder) {
        super(encoder);
    }

    @Override
    public Map<String, Object> encode(CommandType command, int packageType, PacketData packetData, Object msg) {
        Map<String, Object> responseInfo = null;
        switch (command) {
            case PushCallRemind:
                responseInfo = callRemindMap((SendCallParam) msg);
                break;
            case PushMsgNotify:
                responseInfo = messageNotifyMap((SendMsgParam) msg);
                break;
            case PushMsgDetail:
                responseInfo = messageDetailMap((MessageParam) msg);
                break;
        }
        return responseInfo;
    }

    private Map<String, Object> callRemindMap(SendCallParam param){
        Map<String, Object> responseInfo = new HashMap<String, Object>();
        // SendCallParam's actionType and content are read as fields directly, not through getters.
        responseInfo.put("actionType", param.actionType);
        responseInfo.put("content", param.content);
        return responseInfo;
    }

    private Map<String, Object> messageNotifyMap(SendMsgParam param){
        Map<String, Object> responseInfo = new HashMap<String, Object>();
        responseInfo.put("actionType", param.getActionType());
        responseInfo.put("messageType", param.getMessageType());
        responseInfo.put("messageCount", param.getMessageCount());
        responseInfo.put("messageID", param.getMessageId());
        responseInfo.put("title", param.getTitle());
        return responseInfo;
    }

    private Map<String, Object> messageDetailMap(MessageParam param){
        Map<String, Object> responseInfo = new HashMap<String, Object>();
        responseInfo.put("messageID",param.getMessageId());
        responseInfo.put("subTitleLen",param.getSubTitleLen());
        responseInfo.put("subTitle",param.getSubTitle());
        responseInfo.put("contentLen",param.getContentLen());
        // The content goes through StringUtils.truncateToByteLength with the same contentLen
        // placed under 'contentLen', so both entries come from one value of the parameter.
        responseInfo.put("content", StringUtils.truncateToByteLength(param.getContent(),param.getContentLen()));
        return responseInfo;
    }
}
