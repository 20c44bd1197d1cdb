/*
 * Mutable holder for one message's fields: action and message type codes, an id, title, subtitle
 * and content strings, and two separate length ints. The lengths are stored on their own, and
 * nothing here derives them from the strings they sit beside.
 */
package com.calrovia.ble.protocol.message;

public class MessageParam {

    private int actionType;
    private int messageType;
    private String title;
    private int messageId;
    private String content;
    private String subTitle;
    /**
     * Set on its own and not computed from subTitle, so the two can disagree unless the caller
     * keeps them in step.
     */
    private int subTitleLen;
    private int contentLen;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getTitle() {
        return title;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String mContent) {
        this.content = mContent;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getSubTitleLen() {
        return subTitleLen;
    }

    public void setSubTitleLen(int subTitleLen) {
        this.subTitleLen = subTitleLen;
    }

    public int getContentLen() {
        return contentLen;
    }

    public void setContentLen(int contentLen) {
        this.contentLen = contentLen;
    }
}
