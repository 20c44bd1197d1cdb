package com.calrovia.ble.protocol.packet.call;

/**
 * What the user did with a message on the band (answer, reject, read) and its id.
 */
public class MessageActionData {

    /**
     * Kept as the band's raw int code; nothing here maps it to answer, reject or read.
     */
    private int actionType;
    private int messageId;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }
}
