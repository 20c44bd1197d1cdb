/*
 * Mutable message-send parameters: message type, count, id and title, plus an action code fixed at
 * 0. That code has a getter but no setter, so every instance reports 0.
 */
package com.calrovia.ble.protocol.message;

public class SendMsgParam {
    /**
     * Only this initialiser assigns it, and nothing in the class changes it afterward.
     */
    private int actionType = 0;

    private int messageType;

    private int messageCount;

    private int messageId;

    private String title;

    public int getActionType() {
        return actionType;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints messageId under the label messageID, so the log text differs from the field name.
     */
    @Override
    public String toString() {
        return "SendMsgParam{" +
                "actionType=" + actionType +
                ", messageType=" + messageType +
                ", messageCount=" + messageCount +
                ", messageID=" + messageId +
                ", title=" + title +
                '}';
    }
}
