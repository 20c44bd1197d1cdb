/*
 * Holds one stored message as plain fields, with a no-argument constructor and a full constructor
 * taking all seven fields in declaration order. CommonMessageDbManager reads these fields to drop
 * duplicates, pick unread messages and mark them read.
 */
package gz.calrovia.weidong.logic.message.database.module;

/**
 * A stored message: its server id, the user it is for, its view type, the message as JSON text,
 * whether it was read and when it came.
 */
public class CommonMessageData {
    private Long id;
    /**
     * CommonMessageDbManager.saveMessage rejects a message whose msgId equals a stored one for the
     * same user. A stored null msgId never matches, so messages without one are each stored again.
     */
    private String msgId;
    /**
     * In CommonMessageDbManager a null userId matches only stored messages whose userId is also
     * null, never every user.
     */
    private Long userId;
    private String type;
    private String content;
    /**
     * Only Boolean.TRUE counts as read in getUnreadMessages, so null and false both leave the
     * message unread. markRead sets it to true and writes the row back.
     */
    private Boolean isRead;
    private Long created;

    public CommonMessageData() {
    }

    public CommonMessageData(Long id, String msgId, Long userId, String type, String content, Boolean isRead, Long created) {
        this.id = id;
        this.msgId = msgId;
        this.userId = userId;
        this.type = type;
        this.content = content;
        this.isRead = isRead;
        this.created = created;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }
}
