package com.calrovia.businesslogic.base.model;

/**
 * A message for the user as a push or the server hands it over: its id, title and text, the view
 * type that says which part of the app it is for, the record it is about, and whether it was read.
 */
public class CommonMessageInfo {
    /**
     * msgId and recordId are strings, so ids are kept exactly as given.
     */
    private String msgId;
    private String title;
    private String content;
    /**
     * Kept as a string, so which part of the app opens is decided by whoever reads it.
     */
    private String viewType;
    private String recordId;
    /**
     * An int flag rather than a boolean, and 0 when never set.
     */
    private int isRead;
    /**
     * userId and created are longs and are 0 until set.
     */
    private long userId;
    private long created;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
