/*
 * Holds a response's action type, message id and result code, all write-only; toString is the only
 * way the values are read.
 */
package com.calrovia.ble.protocol.packet.call;

public class CallMsgRespondData {

    private int actionType;

    private int messageId;

    private int result;

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Labels messageId as messageID in the text.
     */
    @Override
    public String toString() {
        return "CallMsgRespondData{" +
                "actionType=" + actionType +
                ", messageID=" + messageId +
                ", result=" + result +
                '}';
    }
}
