package com.calrovia.ble.protocol.packet.ancs;

/**
 * A band's request for the rest of a message: its id and how many bytes of subtitle and content it takes.
 */
public class CallMessageDetailData {

    private int messageId;
    private int subTitleLen;
    /**
     * Boxed, so a request without a content length can leave it null. subTitleLen, by contrast,
     * reads 0 when unset.
     */
    private Integer contentLen;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getSubTitleLen() {
        return subTitleLen;
    }

    public void setSubTitleLen(int subTitleLen) {
        this.subTitleLen = subTitleLen;
    }

    public Integer getContentLen() {
        return contentLen;
    }

    public void setContentLen(Integer contentLen) {
        this.contentLen = contentLen;
    }
}
